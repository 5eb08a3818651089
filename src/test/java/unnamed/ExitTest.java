/*
 * Walks from the main menu to the exit prompt, declines it once, then confirms it and reaches the
 * recommended-game screen. It checks that the description is drawn across the screen's middle. It
 * then checks that the left soft key closes the game and sends the one platform request.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.device.impl.DeviceImpl;

/** 退出 asks first, then the recommended game: 免费下载 opens Tj1Url and closes. */
public class ExitTest {
    @Test
    public void confirmedExitShowsTheRecommendedGameWhoseDownloadCloses() throws Exception {
        Game.start();
        Game.toMenu();
        Game.press(Game.LEFT);
        Game.press(Game.FIRE);
        // State 14 is the exit prompt; the right soft key answers 否 and returns to menu item 10.
        assertEquals("是否退出游戏?", 14, GameScreen.state);
        Game.press(Game.RSOFT);
        assertEquals("否 goes back to 退出", 10, GameScreen.state);
        Game.press(Game.FIRE);
        Game.press(Game.LSOFT);
        assertSame(GameMain.recommendScreen, Game.scene());
        // the white description text below the icon is centred on the screen
        Game.frames(2);
        // The rows from infoY down to one large-font line above the bottom are scanned, and the
        // leftmost and rightmost white pixels are kept. Text reaching past x 100 and x 140
        // straddles the centre column 120.
        int[] rgb = DeviceImpl.getEmulatorContext().getDisplayComponent().getDisplayImage().getData();
        int left = 240, right = -1;
        for (int y = (Integer) Game.get(Game.scene(), "infoY"); y < 320 - GameState.largeFont.getHeight(); y++) {
            for (int x = 0; x < 240; x++) {
                if ((rgb[y * 240 + x] & 0xFFFFFF) == 0xFFFFFF) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        assertTrue("the description spans the middle: " + left + ".." + right, left < 100 && right > 140);

        Game.display().keyPressed(Game.LSOFT);
        Game.waitFor("the game to close", () -> Game.quit());
        // The request is counted by the message listener Game.start installs.
        Game.waitFor("the platform request", () -> Game.requests.size() == 1);
        assertEquals("http://localhost:8080/tj1", Game.requests.elementAt(0));
    }
}
