package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cat.platform.j2me.MainLet;

/**
 * Jobs 10 and 11: a round's bonus adds to the score, the score is uploaded from the win screen
 * through the MBox client, and the score board (排行榜) lists it; empty before any upload.
 */
public class ScoreTest {
    private static final int BOARD = 8;

    @Test
    public void wonLevelScoreIsUploadedAndListedOnTheBoard() throws Exception {
        Table.toMenu();
        GameMain game = GameMain.instance;

        Table.openMenuItem(BOARD, "the board's answer", () -> game.serverStatus == 1);
        assertNull(game.serverRecords);
        Table.pressUntil(Table.RIGHT_SOFT, "the menu", () -> GameScreen.state == 2);

        Table.newGame();
        Table.settlement();
        int bonus = GameLevel.isWinningSide(0) ? 5 : 2;
        Table.clearLevel();
        assertEquals(bonus, GameMain.scoreToUpload);

        // The win screen: confirm the score, then 免费上传 until the "uploaded" panel.
        Table.pressUntil(Table.FIRE, "the upload offer", () -> game.serverState == 1);
        Emu.press(Table.LEFT_SOFT);
        Emu.waitFor("the uploaded panel", () -> game.serverState == 3);
        assertEquals(bonus, game.mboxClient.getUserInfo().score);

        // 返回游戏, then the locked game's unlock offer, declined, leads back to the menu.
        Table.pressUntil(Table.RIGHT_SOFT, "win phase 4", () -> game.serverState == 0);
        Table.pressToForm(Table.RIGHT_SOFT);
        Table.command("\u8fd4\u56de");
        Emu.waitFor("the menu", () -> Table.scene() instanceof GameScreen && Emu.current() == MainLet.instance.canvas);

        Table.openMenuItem(BOARD, "the board's records", () -> game.serverRecords != null);
        assertEquals(1, game.serverRecords.length);
        assertEquals(String.valueOf(bonus), game.serverRecords[0][0]);
        assertTrue(game.serverRecords[0][1].length() > 0);
    }
}
