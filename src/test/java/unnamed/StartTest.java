/*
 * Starts the MIDlet through Game and follows the opening. The canvas becomes current with
 * GameMain's mainScene, and state 16 asks about music with no player yet. Accepting starts the
 * intro in state 1 with five animations, and the right soft key skips to the menu in state 2 and
 * drops them. After Game.menuReady, DOWN moves to state 4.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cat.platform.j2me.MainLet;

/** MainLet starts the canvas and GameMain, the music prompt, the intro, the main menu. */
public class StartTest {
    @Test
    public void startAsksForMusicThenTheSkippedIntroOpensTheMenu() throws Exception {
        Game.start();
        assertSame(MainLet.instance.canvas, Game.current());
        assertSame(GameMain.instance.mainScene, Game.scene());
        // no logos here: the music prompt comes first
        assertEquals(16, GameScreen.state);
        assertNull(GameMain.instance.soundPlayer);

        // The touch at (20, 300), near the lower left, is where this test expects the accepting
        // answer; it must both enable audio and create the player.
        Game.tap(20, 300);
        assertTrue("是 (touched) turns the music on", GameState.audioEnabled);
        assertNotNull(GameMain.instance.soundPlayer);
        assertEquals("the intro plays", 1, GameScreen.state);
        assertEquals(5, ((AnimResource[]) Game.get(GameMain.instance.mainScene, "animations")).length);

        Game.press(Game.RSOFT);
        assertEquals("the right soft key skips the intro", 2, GameScreen.state);
        assertNull(Game.get(GameMain.instance.mainScene, "animations"));
        Game.menuReady();
        Game.press(Game.DOWN);
        assertEquals("the menu answers", 4, GameScreen.state);
    }
}
