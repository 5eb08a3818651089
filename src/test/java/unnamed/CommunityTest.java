package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cat.platform.j2me.MainLet;

/** QQ社区, from the main menu and from the pause menu in game, hands the screen to the MBox client and back. */
public class CommunityTest {
    /**
     * The community screen is up: its back command fires on the soft key's press, as on the
     * device, and the key's release then reaches the game canvas.
     */
    private static void backToGame() throws Exception {
        Game.command("\u8fd4\u56de");
        Game.waitFor("the game canvas", () -> Game.current() == MainLet.instance.canvas);
        Game.display().keyReleased(Game.LSOFT);
    }

    @Test
    public void communityOpensFromMenuAndGameAndComesBack() throws Exception {
        Game.start();
        Game.toMenu();
        Game.pressUntil(Game.DOWN, "menu item 9", () -> GameScreen.state == 9);
        Game.toForm(Game.FIRE);
        backToGame();
        assertEquals(9, GameScreen.state);

        Game.pressUntil(Game.UP, "menu item 2", () -> GameScreen.state == 2);
        Game.newGameToItems();
        Game.playUntil(9);
        Game.pressUntil(Game.FIRE, 15);
        Game.pressUntil(Game.DOWN, "pause menu item 1", () -> Game.get(Game.table(), "menuIndex").equals(1));
        Game.toForm(Game.FIRE);
        backToGame();
        assertEquals(15, Game.state());
        Game.pressUntil(Game.UP, "pause menu item 0", () -> Game.get(Game.table(), "menuIndex").equals(0));
        Game.pressUntil(Game.FIRE, 9);
    }
}
