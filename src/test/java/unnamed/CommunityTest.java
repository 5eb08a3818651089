package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cat.platform.j2me.MainLet;

/** Job 12: QQ社区, from the main menu and from the pause menu in game, hands the screen to the MBox client and back. */
public class CommunityTest {
    /** The community screen is up; its back command gives the display back, and a key only resumes the game. */
    private static void backToGame() throws Exception {
        assertTrue(Game.formText().startsWith("QQ\u793e\u533a"));
        Game.command("\u8fd4\u56de");
        Game.waitFor("the game canvas", () -> Game.current() == MainLet.instance.canvas);
        Game.press(Game.FIRE);
        Game.waitFor("the game resumed", () -> Game.get(GameMain.instance, "suspended").equals(false));
        Game.frames(3);
        assertTrue(Game.current() == MainLet.instance.canvas);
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
