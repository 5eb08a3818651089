package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cat.platform.j2me.MainLet;

/**
 * Job 7: the three SMS purchase points, each started in the game. No message goes out on this
 * host, so confirm and back both leave the point unpaid; only this test sets a payment to paid.
 */
public class PurchaseTest {
    private static final String CONFIRM = "\u786e\u8ba4", BACK = "\u8fd4\u56de";

    /** Presses key on the screen offering point, and checks the payment screen's text and price. */
    private static void offer(int key, int point) throws Exception {
        Table.pressToForm(key);
        String text = Table.formText();
        assertTrue(text, text.contains(ProductConfig.fullDescriptions[point]));
        assertTrue(text, text.contains(ProductConfig.prices[point] + "\u5143"));
        assertTrue(GameMain.paymentPending);
    }

    private static void settled() throws Exception {
        Emu.waitFor("the payment settled", () -> !GameMain.paymentPending);
        Emu.waitFor("the game canvas", () -> Emu.current() == MainLet.instance.canvas);
    }

    /** The win screen: confirms the score, cancels the upload, then asks for the next level. */
    private static void nextLevelAfterWin() throws Exception {
        Table.pressUntil(Table.FIRE, "the upload offer", () -> GameMain.instance.serverState == 1);
        Table.pressUntil(Table.RIGHT_SOFT, "win phase 4", () -> ((Integer) Table.field(DouDizhuScreen.class, Table.table(), "winPhase")).intValue() == 4);
    }

    @Test
    public void eachPointShowsThePaymentScreenAndGrantsOnlyWhenPaid() throws Exception {
        Table.toMenu();
        Table.newGame();

        // Point 0, after the first level of a locked game: confirmed, unpaid, back to the menu.
        Table.settlement();
        Table.clearLevel();
        nextLevelAfterWin();
        offer(Table.RIGHT_SOFT, 0);
        Table.command(CONFIRM);
        settled();
        assertTrue(Table.scene() instanceof GameScreen);
        assertFalse(GameMain.unlockFlags[0]);

        // Point 0 again, paid by this test: the story unlocks and the next level starts.
        Table.newGame();
        Table.settlement();
        Table.clearLevel();
        nextLevelAfterWin();
        offer(Table.RIGHT_SOFT, 0);
        PaymentDialog.state = 2;
        Emu.waitFor("the payment granted", () -> !GameMain.paymentPending);
        Table.command(BACK);
        assertTrue(GameMain.unlockFlags[0]);
        Table.pressUntil(Table.RIGHT_SOFT, "the next level", () -> ((Integer) Table.field(DouDizhuScreen.class, null, "level")).intValue() == 1);

        // Point 2, when the chosen card has run out: back, unpaid, the prompt stays.
        Table.waitState(5);
        ItemManager.itemCounts[DouDizhuScreen.selectedItemIndex] = 0;
        Table.pressUntil(Table.FIRE, -10);
        offer(Table.LEFT_SOFT, 2);
        Table.command(BACK);
        settled();
        assertEquals(-10, Table.state());
        assertEquals(0, ItemManager.itemCounts[DouDizhuScreen.selectedItemIndex]);
        Table.pressUntil(Table.RIGHT_SOFT, 5);

        // Point 1, on the game-over prompt when the money is gone: confirmed, unpaid, lost.
        Table.playUntil(9);
        GameLevel.playerMoney[0] = 0;
        Table.playUntil(-11);
        Table.counted();
        offer(Table.LEFT_SOFT, 1);
        Table.command(CONFIRM);
        settled();
        Emu.waitFor("the lost screen", () -> Table.state() == 17);
        assertEquals(0, GameLevel.playerMoney[0]);
    }
}
