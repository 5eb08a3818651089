package unnamed;

final class LaunchThread extends Thread {
    private final GameScreen owner;

    LaunchThread(GameScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        // Switches the owner's game to its table scene on this thread, not the caller's.
        this.owner.game.setScene(this.owner.game.tableScene, -1, true, true, false);
    }
}
