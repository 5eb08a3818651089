package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job 14: 退出 asks first, then the recommended game: 免费下载 opens Tj1Url and closes. */
public class ExitTest {
    @Test
    public void confirmedExitShowsTheRecommendedGameWhoseDownloadCloses() throws Exception {
        Game.start();
        Game.toMenu();
        Game.press(Game.LEFT);
        Game.press(Game.FIRE);
        assertEquals("是否退出游戏?", 14, GameScreen.state);
        Game.press(Game.RSOFT);
        assertEquals("否 goes back to 退出", 10, GameScreen.state);
        Game.press(Game.FIRE);
        Game.press(Game.LSOFT);
        assertSame(GameMain.gameMenu, Game.scene());

        Game.display().keyPressed(Game.LSOFT);
        Game.waitFor("the game to close", () -> Game.quit());
        Game.waitFor("the platform request", () -> Game.requests.size() == 1);
        assertEquals("http://localhost:8080/tj1", Game.requests.elementAt(0));
    }
}
