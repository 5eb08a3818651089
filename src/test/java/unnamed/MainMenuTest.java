package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The main menu's nine items in a ring; 继续 (3) only with a saved game. */
public class MainMenuTest {
    private static String walk(int key, int steps) throws Exception {
        Game.menuReady();
        StringBuffer seen = new StringBuffer().append(GameScreen.state);
        for (int i = 0; i < steps; i++) {
            Game.press(key);
            seen.append(' ').append(GameScreen.state);
        }
        return seen.toString();
    }

    @Test
    public void ringSkipsContinueUntilAGameIsSaved() throws Exception {
        Game.start();
        Game.toMenu();
        assertEquals("2 4 5 6 7 8 9 10 2", walk(Game.RIGHT, 8));
        assertEquals("2 10 9 8 7 6 5 4 2", walk(Game.UP, 8));

        // a saved game, then the next start
        Game.writeProgress(0, 1, 0, false, 250000, 600000, 300000);
        Game.restart();
        Game.toMenu();
        assertEquals("3 4 5 6 7 8 9 10 2 3", walk(Game.DOWN, 9));
        assertEquals("3 2 10", walk(Game.LEFT, 2));
    }
}
