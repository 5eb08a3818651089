package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cat.platform.j2me.MainLet;

/**
 * A round's bonus adds to the score, the score is uploaded from the win screen
 * through the MBox client, and the score board (排行榜) lists it; empty before any upload.
 */
public class ScoreTest {
    /** Opens the score board (menu item 8) and waits for what it shows. */
    private static void board(String what, Game.Cond shown) throws Exception {
        Game.pressUntil(Game.DOWN, "menu item 8", () -> GameScreen.state == 8);
        Game.pressUntil(Game.FIRE, what, shown);
    }

    @Test
    public void wonLevelScoreIsUploadedAndListedOnTheBoard() throws Exception {
        Game.start();
        Game.toMenu();
        GameMain game = GameMain.instance;

        board("the board's answer", () -> game.serverStatus == 1);
        assertNull(game.serverRecords);
        Game.pressUntil(Game.RSOFT, "the menu", () -> GameScreen.state == 2);

        Game.newGameToItems();
        Game.playUntil(12);
        Game.settled();
        int bonus = GameLevel.isWinningSide(0) ? 5 : 2;
        Game.clearLevel();
        assertEquals(bonus, GameMain.scoreToUpload);

        // The win screen: confirm the score, then 免费上传 until the "uploaded" panel.
        Game.pressUntil(Game.FIRE, "the upload offer", () -> game.serverState == 1);
        Game.press(Game.LSOFT);
        Game.waitFor("the uploaded panel", () -> game.serverState == 3);
        assertEquals(bonus, game.mboxClient.getUserInfo().score);

        // 返回游戏, then the locked game's unlock offer, declined, leads back to the menu.
        Game.pressUntil(Game.RSOFT, "win phase 4", () -> game.serverState == 0);
        Game.toForm(Game.RSOFT);
        Game.command("\u8fd4\u56de");
        Game.waitFor("the menu", () -> Game.scene() instanceof GameScreen && Game.current() == MainLet.instance.canvas);

        board("the board's records", () -> game.serverRecords != null);
        assertEquals(1, game.serverRecords.length);
        assertEquals(String.valueOf(bonus), game.serverRecords[0][0]);
        assertTrue(game.serverRecords[0][1].length() > 0);
    }
}
