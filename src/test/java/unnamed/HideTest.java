/*
 * Hides the game canvas behind a Form and then shows the canvas again. It checks that the intro
 * stops on the any-key prompt, that its stage does not move, and that one key resumes without
 * skipping ahead. The helper waiting reads the canvas flag that the later assertions depend on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

import cat.platform.j2me.MainLet;

/** Hidden (a call, another app) and shown again, the game waits on "按任意键继续" until a key. */
public class HideTest {
    private static boolean waiting() {
        return ((Boolean) Game.get(MainLet.instance.canvas, "waitingForKey")).booleanValue();
    }

    @Test
    public void hiddenGameWaitsForAnyKey() throws Exception {
        Game.start();
        Game.press(Game.FIRE);
        assertEquals("the intro plays", 1, GameScreen.state);
        Object music = GameMain.instance.soundPlayer;

        // Making another Displayable current hides the canvas, which is what sets waitingForKey.
        Game.display().setCurrent(new Form("call"));
        Game.waitFor("the pause", () -> waiting());
        Thread.sleep(100);
        Game.display().setCurrent(MainLet.instance.canvas);
        Game.waitFor("the canvas", () -> Game.current() == MainLet.instance.canvas);
        // The stage is captured only after the canvas is back, so the 60 frames that follow show
        // the intro frozen.
        Object stage = Game.get(GameMain.instance.mainScene, "stage");
        Game.frames(60);
        assertTrue("按任意键继续", waiting());
        assertEquals("the intro holds", 1, GameScreen.state);
        assertEquals(stage, Game.get(GameMain.instance.mainScene, "stage"));

        // Any key resumes play, and the state is unchanged, so the key is used only to resume.
        Game.press(Game.RSOFT);
        assertFalse(waiting());
        assertEquals("the key only resumes", 1, GameScreen.state);
        // A new player object, compared by identity, shows the music was restarted.
        assertNotSame("the music starts again", music, GameMain.instance.soundPlayer);
        Game.waitFor("the intro to go on", () -> GameScreen.state == 2);
    }
}
