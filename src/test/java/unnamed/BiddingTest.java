/*
 * Drives a running game through Game's key presses and waits, replacing the computer seats' hands
 * once bidding is about to start so that each outcome is forced. First, two weak hands make every
 * seat pass, and the game deals again with no landlord. Then seat 2 holds both jokers and all four
 * 2s, and its bid ends the bidding, so the game moves on to the bottom cards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.Vector;

import org.junit.Test;

/** The bidding rules: nobody bidding deals again; a bid of 3 ends the bidding at once. */
public class BiddingTest {
    /** Faces A 2 3 .. 9 T J Q K, x / X for the jokers. */
    private static Vector hand(String faces) {
        Vector v = new Vector();
        for (int i = 0; i < faces.length(); i++) {
            char f = faces.charAt(i);
            // The face number is A as 1 up to K as 13, with 14 and 15 for the jokers; i & 3 cycles
            // through four suits.
            int value = f == 'x' ? 14 : f == 'X' ? 15 : "A23456789TJQK".indexOf(f) + 1;
            PokerGame.insertCardSorted(v, new CardView(0, i & 3, value));
        }
        return v;
    }

    /**
     * Seventeen cards, a full hand, holding only pairs and a lone Ace, with no 2s and no jokers.
     */
    private static final String WEAK = "3344667799TTQQKKA";

    /** Seat 0 bids first, as the deal may choose; waits for its turn. */
    private static void playerBidsFirst() throws Exception {
        Game.waitState(6);
        // Setting startPlayer while the game is still in state 6 makes seat 0 bid first; the wait
        // then holds until state 7, with seat 0 to bid and its turn not yet done.
        PokerGame.startPlayer = 0;
        Game.waitFor("the player's bid", () -> Game.state() == 7 && Game.get(DouDizhuScreen.class, "bidder").equals(0)
                && Game.get(DouDizhuScreen.class, "turnDone").equals(Boolean.FALSE));
    }

    @Test
    public void nobodyBiddingDealsAgainAndABidOf3EndsIt() throws Exception {
        Game.start();
        Game.toMenu();
        Game.newGameToItems();
        Game.press(Game.RSOFT);
        playerBidsFirst();
        Vector weak = hand(WEAK);
        // The hands are swapped after the deal, so the computer seats bid on these cards instead
        // of the random ones.
        PokerGame.playedCards[1] = weak;
        PokerGame.playedCards[2] = hand(WEAK);
        Game.press(Game.FIRE);
        Game.waitFor("a new deal", () -> Game.state() == 6);
        String[] message = (String[]) Game.get(Game.table(), "messages");
        assertEquals("\u91cd\u65b0\u53d1\u724c", message[0]);
        assertEquals(-1, PokerGame.landlord);

        playerBidsFirst();
        assertEquals(17, PokerGame.playedCards[1].size());
        // The redeal put new Vectors in the seats instead of reusing the one the test placed
        // there.
        assertNotSame("new hands", weak, PokerGame.playedCards[1]);
        PokerGame.playedCards[1] = hand(WEAK);
        PokerGame.playedCards[2] = hand("xX22223456789TJQK");
        Vector queue = (Vector) Game.get(DouDizhuScreen.class, "bidQueue");
        // asked is read before FIRE, so the last assertion counts how many queue entries the
        // bidding used up.
        int asked = queue.size();
        Game.press(Game.FIRE);
        Game.waitFor("the bottom cards", () -> Game.state() == 8);
        assertEquals("seat 2 bid 3 and is the landlord", 2, PokerGame.landlord);
        // The winning bid of 3 becomes the base score.
        assertEquals(3, GameLevel.getBaseScore());
        assertEquals("seat 1 was not asked", asked - 2, queue.size());
    }
}
