/*
 * Walks from the main menu into the paged help and the scrolling about text, then back out again.
 * It checks the page bounds, that help reopens on its first page, and that the about text scrolls
 * up and wraps. The helper screen reads a single int field of the menu scene.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** From the main menu: paged help and the scrolling about text (the pause menu's help is PauseMenuTest's). */
public class HelpAboutTest {
    /**
     * Reads an int field of the main scene by reflection; the cast fails if the field is not an
     * Integer.
     */
    private static int screen(String field) {
        return ((Integer) Game.get(GameMain.instance.mainScene, field)).intValue();
    }

    @Test
    public void helpPagesAndAboutScrolls() throws Exception {
        Game.start();
        Game.toMenu();
        // On the menu ring with no saved game, two RIGHTs lead from 2 through 4 to 5, so FIRE
        // opens state 12.
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        assertEquals("帮助", 12, GameScreen.state);
        int pages = ((Integer) Game.get(GameScreen.class, "helpPageCount")).intValue();
        String[] lines = (String[]) Game.get(GameScreen.class, "helpLines");
        assertTrue(lines.length > 10 && pages >= 1);
        // This is one press more than the page count, so the last assertion proves the page stops
        // at pages - 1 instead of wrapping.
        for (int i = 0; i < pages + 1; i++) {
            Game.press(Game.DOWN);
        }
        assertEquals("stops on the last page", pages - 1, screen("helpPage"));
        Game.press(Game.UP);
        // Math.max covers a single page, where UP from page 0 stays at 0.
        assertEquals(Math.max(0, pages - 2), screen("helpPage"));
        Game.press(Game.RSOFT);
        assertEquals("back on 帮助", 5, GameScreen.state);
        assertEquals("help opens on page 1 next time", 0, screen("helpPage"));

        // One RIGHT from 帮助 (5) reaches 关于 (6).
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        assertEquals("关于", 13, GameScreen.state);
        int top = screen("scrollOffset");
        Game.frames(10);
        assertTrue("the text rises", screen("scrollOffset") < top);
        // The offset is only ever rechecked against its first value, so going above it means the
        // text has started over.
        Game.waitFor("the text to start over from below", () -> screen("scrollOffset") > top);
        Game.press(Game.RSOFT);
        assertEquals("back on 关于", 6, GameScreen.state);
    }
}
