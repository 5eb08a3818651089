package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cat.platform.j2me.MainLet;

/**
 * The three SMS purchase points, each started in the game. No message goes out on this
 * host, so confirm and back both leave the point unpaid; only this test sets a payment to paid.
 */
public class PurchaseTest {
    private static final String CONFIRM = "\u786e\u8ba4", BACK = "\u8fd4\u56de";

    /** Presses key on the screen offering point, and checks the payment screen's text and price. */
    private static void offer(int key, int point) throws Exception {
        Game.toForm(key);
        String text = Game.formText();
        assertTrue(text, text.contains(ProductConfig.fullDescriptions[point]));
        assertTrue(text, text.contains(ProductConfig.prices[point] + "\u5143"));
        assertTrue(GameMain.paymentPending);
    }

    private static void settled() throws Exception {
        Game.waitFor("the payment settled", () -> !GameMain.paymentPending);
        Game.waitFor("the game canvas", () -> Game.current() == MainLet.instance.canvas);
    }

    /**
     * Plays the first level of a new game to its win, confirms the score, cancels the upload and
     * asks for the next level: a locked game offers point 0.
     */
    private static void winFirstLevelToTheUnlockOffer() throws Exception {
        Game.playUntil(12);
        Game.settled();
        Game.clearLevel();
        Game.pressUntil(Game.FIRE, "the upload offer", () -> GameMain.instance.serverState == 1);
        Game.pressUntil(Game.RSOFT, "win phase 4", () -> Game.get(Game.table(), "winPhase").equals(4));
        offer(Game.RSOFT, 0);
    }

    @Test
    public void eachPointShowsThePaymentScreenAndGrantsOnlyWhenPaid() throws Exception {
        Game.start();
        Game.toMenu();
        Game.newGameToItems();

        // Point 0, after the first level of a locked game: confirmed, unpaid, back to the menu.
        winFirstLevelToTheUnlockOffer();
        Game.command(CONFIRM);
        settled();
        assertTrue(Game.scene() instanceof GameScreen);
        assertFalse(GameMain.unlockFlags[0]);

        // Point 0 again, paid by this test: the story unlocks and the next level starts.
        Game.newGameToItems();
        winFirstLevelToTheUnlockOffer();
        PaymentDialog.state = 2;
        Game.waitFor("the payment granted", () -> !GameMain.paymentPending);
        Game.command(BACK);
        assertTrue(GameMain.unlockFlags[0]);
        Game.pressUntil(Game.RSOFT, "the next level", () -> Game.get(DouDizhuScreen.class, "level").equals(1));

        // Point 2, when the chosen card has run out: back, unpaid, the prompt stays.
        Game.waitState(5);
        ItemManager.itemCounts[DouDizhuScreen.selectedItemIndex] = 0;
        Game.pressUntil(Game.FIRE, -10);
        offer(Game.LSOFT, 2);
        Game.command(BACK);
        settled();
        assertEquals(-10, Game.state());
        assertEquals(0, ItemManager.itemCounts[DouDizhuScreen.selectedItemIndex]);
        Game.pressUntil(Game.RSOFT, 5);

        // Point 1, on the game-over prompt when the money is gone: confirmed, unpaid, lost.
        Game.playUntil(9);
        GameLevel.playerMoney[0] = 0;
        Game.playUntil(-11);
        Game.settled();
        offer(Game.LSOFT, 1);
        Game.command(CONFIRM);
        settled();
        Game.waitFor("the lost screen", () -> Game.state() == 17);
        assertEquals(0, GameLevel.playerMoney[0]);
    }
}
