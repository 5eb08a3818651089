package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void startShowsTheMusicPrompt() throws Exception {
        Emu.start();
        Emu.waitFor("the music prompt", () -> GameMain.instance != null && GameScreen.state >= 0);
        Emu.waitFrames(3);
        assertTrue(GameMain.instance.mainScene instanceof GameScreen);
    }
}
