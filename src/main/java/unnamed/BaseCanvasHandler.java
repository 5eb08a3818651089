package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Turns the canvas events into the game's calls: a key press becomes the filtered key in
 * GameState, a release clears it, and the pointer events reach the overridable handlers.
 */
public abstract class BaseCanvasHandler implements CanvasHandler {
    public static boolean dialogOpen;
    public static Vector pendingMessages = new Vector();

    public final void paint(Graphics g) {
        this.paintGame(g);
    }

    public final void tick() {
        this.updateGame();
    }

    public final void pause() {
        this.pauseGame();
    }

    public final void resume() {
        this.resumeGame();
    }

    public final void keyPressed(int keyCode) {
        GameState.setState(GameState.filterKeyCode(keyCode));
        this.handleKey(keyCode);
    }

    public final void keyReleased(int keyCode) {
        GameState.clearState();
    }

    public final void pointerPressed(int x, int y) {
        this.handlePress(x, y);
    }

    public final void pointerReleased(int x, int y) {
        this.handleRelease(x, y);
    }

    public final void pointerDragged(int x, int y) {
        this.handleDrag(x, y);
    }

    public void handlePress(int x, int y) {
    }

    public void handleRelease(int x, int y) {
    }

    public void handleDrag(int x, int y) {
    }

    public void handleKey(int keyCode) {
    }

    public abstract void paintGame(Graphics g);

    public abstract void updateGame();

    public abstract void pauseGame();

    public abstract void resumeGame();
}
