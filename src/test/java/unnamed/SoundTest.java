/*
 * Starts the game and goes to the main menu, where music is still off, then RIGHT and FIRE open
 * screen state 19. On that screen, FIRE turns music on, DOWN then the left soft key turns it off,
 * and UP then FIRE turns it back on. Each time GameState.audioEnabled and GameMain's soundPlayer
 * must change together, with the player null while off, and the right soft key finally returns to
 * menu state 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The main menu's 声音 turns the music on and off. */
public class SoundTest {
    @Test
    public void soundScreenTurnsMusicOnAndOff() throws Exception {
        Game.start();
        Game.toMenu();
        assertFalse("否 at the prompt", GameState.audioEnabled);
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        assertEquals(19, GameScreen.state);

        Game.press(Game.FIRE);
        assertTrue("开启", GameState.audioEnabled);
        assertNotNull(GameMain.instance.soundPlayer);
        Game.press(Game.DOWN);
        Game.press(Game.LSOFT);
        assertFalse("关闭", GameState.audioEnabled);
        assertNull(GameMain.instance.soundPlayer);
        Game.press(Game.UP);
        Game.press(Game.FIRE);
        assertTrue(GameState.audioEnabled);
        assertNotNull(GameMain.instance.soundPlayer);

        Game.press(Game.RSOFT);
        assertEquals("back to the menu", 2, GameScreen.state);
    }
}
