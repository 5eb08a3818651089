/*
 * Opens 更多游戏 twice. The first time, 否 returns to the menu and the game does not quit; the second
 * time, a yes closes the game and leaves exactly one platform request.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** 更多游戏 asks first, then the platform opens GameCenterUrl and the game closes. */
public class MoreGamesTest {
    @Test
    public void confirmedMoreGamesOpensTheGameCenterAndCloses() throws Exception {
        Game.start();
        Game.toMenu();
        // On the ring from state 2, four RIGHTs pass 4, 5 and 6 and land on 7.
        for (int i = 0; i < 4; i++) {
            Game.press(Game.RIGHT);
        }
        Game.press(Game.FIRE);
        assertEquals(99, GameScreen.state);
        Game.press(Game.RSOFT);
        assertEquals("否 goes back to the menu", 2, GameScreen.state);
        assertFalse(Game.quit());

        // DOWN walks the ring in the same direction as RIGHT, so four presses again land on 7.
        for (int i = 0; i < 4; i++) {
            Game.press(Game.DOWN);
        }
        Game.press(Game.FIRE);
        assertEquals(99, GameScreen.state);
        Game.display().keyPressed(Game.FIRE);
        Game.waitFor("the game to close", () -> Game.quit());
        // The request is read only after quit, and it must be the only one.
        Game.waitFor("the platform request", () -> Game.requests.size() == 1);
        assertEquals("http://localhost:8080/gamecenter", Game.requests.elementAt(0));
    }
}
