package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The exit's other answer: 退出 on the recommended game closes without a platform request. */
public class ExitCloseTest {
    @Test
    public void recommendedGameExitCloses() throws Exception {
        Game.start();
        Game.toMenu();
        Game.press(Game.UP);
        Game.press(Game.FIRE);
        Game.press(Game.FIRE);
        assertSame(GameMain.recommendScreen, Game.scene());
        Game.display().keyPressed(Game.RSOFT);
        Game.waitFor("the game to close", () -> Game.quit());
        assertEquals(0, Game.requests.size());
    }
}
