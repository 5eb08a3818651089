/*
 * Plays an unlocked game and reads each record store back to check the values saved along the way.
 * It then clears the values held in memory and restarts, so the assertions after restart can only
 * pass if the stores restore them. The helper read wraps a store's bytes, and progress decodes the
 * "DouDizhu" record in the order the fields are written.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

/**
 * The unlock ("zbyz"), level and money ("DouDizhu"), items ("DaoJu") and score
 * ("propmt_H") are saved as the game goes and restored at the next start.
 */
public class SavedProgressTest {
    /**
     * Game.record returns null for a store that does not exist yet, which the first assertion
     * relies on.
     */
    private static DataInputStream read(String store) throws Exception {
        return new DataInputStream(new ByteArrayInputStream(Game.record(store)));
    }

    /** level, seat1Character, seat2Character, extraLevelUnlocked, money of the three seats. */
    private static String progress() throws Exception {
        // The reads must follow the write order exactly: three ints, a boolean, then three ints. A
        // different order would misread every later field.
        DataInputStream in = read("DouDizhu");
        return in.readInt() + " " + in.readInt() + " " + in.readInt() + " " + in.readBoolean() + " " + in.readInt() + " "
                + in.readInt() + " " + in.readInt();
    }

    @Test
    public void progressIsSavedAndRestoredAtTheNextStart() throws Exception {
        Game.start();
        Game.toMenu();
        assertEquals(null, Game.record("DouDizhu"));
        // the story unlock, paid (only a test can pay here): saved in "zbyz"
        GameMain.paymentPoint = 0;
        PaymentDialog.state = 2;
        // Setting the point, the paid state and the pending flag makes the game process a payment
        // for point 0, and the flag clearing marks that it was handled.
        GameMain.paymentPending = true;
        Game.waitFor("the unlock", () -> !GameMain.paymentPending);
        assertArrayEquals(new byte[] {1, 0, 0, 0, 0, 0, 0, 0}, Game.record("zbyz"));

        Game.press(Game.FIRE);
        Game.entered(-1);
        assertEquals("a new unlocked game is saved at once", "0 1 0 false 250000 600000 300000", progress());
        // Purses of 500 (that is, 5000000 each) keep the round from emptying any seat, so play
        // goes on to the next round.
        GameLevel.setScores(500, 500, 500);
        Game.press(Game.RSOFT);
        Game.fireUntil(5);
        Game.settle();
        int[] items = {1, 2, 3, 4, 5};
        System.arraycopy(items, 0, ItemManager.itemCounts, 0, 5);
        Game.dealAndBid3();
        DataInputStream daoJu = read("DaoJu");
        for (int i = 0; i < 5; i++) {
            assertEquals("item counts are saved at the deal", items[i], daoJu.readInt());
        }
        // Zeroing the in-memory counts means the check at 657 can only pass if the counts are read
        // back from "DaoJu".
        ItemManager.itemCounts = new int[5];

        Game.playRound();
        Game.waitFor("the result", () -> Game.get(Game.table(), "resultPhase").equals(1));
        Game.fireUntil(4);
        assertEquals("level and money after the round", "0 1 0 false " + GameLevel.getMoney(0) + " " + GameLevel.getMoney(1)
                + " " + GameLevel.getMoney(2), progress());
        // The score is 2 after a lost round and 5 after a won one, matching SettlementTest.
        assertTrue(GameMain.scoreToUpload == 2 || GameMain.scoreToUpload == 5);
        assertEquals("the round's score", GameMain.scoreToUpload, read("propmt_H").readInt());
        Game.waitState(5);
        assertArrayEquals("the next round reads the items back", items, ItemManager.itemCounts);

        // the next start: the values come back from the stores alone
        int[] money = {GameLevel.getMoney(0), GameLevel.getMoney(1), GameLevel.getMoney(2)};
        int score = GameMain.scoreToUpload;
        // Each restored value is first reset in memory, so the assertions after restart prove the
        // stores alone restored it.
        GameMain.unlockFlags[0] = false;
        GameMain.scoreToUpload = 0;
        GameLevel.setScores(0, 0, 0);
        Game.restart();
        assertTrue(GameMain.unlockFlags[0]);
        assertEquals(score, GameMain.scoreToUpload);
        Game.toMenu();
        assertEquals("继续 is offered", 3, GameScreen.state);
        Game.press(Game.FIRE);
        Game.entered(2);
        Game.assertMoney(money[0], money[1], money[2]);
        // A continued game is not flagged as new.
        assertFalse(DouDizhuScreen.startNewGame);
    }
}
