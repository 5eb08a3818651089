/*
 * Drives one new game through every phase, with seat 0 as landlord, and checks the cards,
 * messages, stakes and money along the way. The helpers read shared static state: hand is seat 0's
 * card list, message is the table's first message, and money is a seat's purse. The test depends
 * on the order of calls, since each press assumes the state the previous step left. For example,
 * the stakes are computed from the landlord, base score and multiplier fixed at the deal.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * A new game from the menu: prologue, host intro, tutorial, item select, deal, bidding,
 * bottom cards, play against the two computer seats, result, stakes, settlement, and the next
 * round, whose result plays its animation again.
 */
public class NewGameTest {
    private static Vector hand() {
        return PokerGame.playedCards[0];
    }

    /**
     * Returns null when the table has no messages array, and only the first message is compared.
     */
    private static String message() {
        String[] m = (String[]) Game.get(Game.table(), "messages");
        return m == null ? null : m[0];
    }

    private static int money(int seat) {
        return GameLevel.getMoney(seat);
    }

    @Test
    public void newGamePlaysASettledRound() throws Exception {
        Game.start();
        Game.toMenu();
        Game.press(Game.FIRE);
        Game.entered(-1);
        assertSame(Game.table(), Game.scene());
        Game.assertMoney(250000, 600000, 300000);
        // purses no round empties, so the settlement leads to a second round
        GameLevel.setScores(1000, 1000, 1000);

        Game.press(Game.RSOFT);
        assertEquals("the prologue is skipped for the host's intro", 1, Game.state());
        // The counter stops the test with an error if the host's intro stays in state 1 for 400
        // presses.
        int steps = 0;
        while (Game.state() == 1) {
            Game.press(Game.FIRE);
            assertTrue("the host's intro ends", ++steps < 400);
        }
        Game.waitState(-2);
        // The tutorial step is checked before each press, so hint i must be showing when it has
        // had i presses.
        for (int i = 0; i < GameConfig.tutorialHints.length; i++) {
            assertEquals("tutorial hint " + i, i, ((Integer) Game.get(DouDizhuScreen.class, "tutorialStep")).intValue());
            Game.press(Game.FIRE);
        }
        Game.waitState(5);
        Game.settle();

        Game.dealAndBid3();
        assertEquals(0, PokerGame.landlord);
        assertEquals(3, GameLevel.getBaseScore());
        assertEquals("the landlord takes the bottom cards", 20, hand().size());
        assertEquals(17, PokerGame.playedCards[1].size());
        assertEquals(3, PokerGame.bottomCards.size());

        // RSOFT as the leader is a pass, which is refused with a message; waiting for myTurn lets
        // that message clear before the next key.
        Game.press(Game.RSOFT);
        assertEquals("the leader may not pass", "\u4e0d\u80fd\u8fc7\u724c", message());
        Game.waitFor("the message", () -> Game.myTurn());

        // The hand ends with its lowest card. Walking back past every card of that rank finds the
        // nearest card of a different rank. For example, with 20 cards and two of the lowest rank
        // at 18 and 19, other ends at 17.
        CardView low = (CardView) hand().lastElement();
        int other = hand().size() - 1;
        while (((CardView) hand().elementAt(other)).rankValue == low.rankValue) {
            other--;
        }
        // The first UP selects the last card. LEFT is then pressed size - 1 - other times to reach
        // index other, and the second UP selects that card.
        Game.press(Game.UP);
        for (int i = hand().size() - 1; i > other; i--) {
            Game.press(Game.LEFT);
        }
        Game.press(Game.UP);
        assertTrue(low.selected && ((CardView) hand().elementAt(other)).selected);
        // Two cards of different ranks make an illegal play. The hand keeps all 20 cards and the
        // selection is cleared.
        Game.press(Game.FIRE);
        assertEquals("two ranks are refused", "\u975e\u6cd5\u724c\u578b", message());
        assertEquals(20, hand().size());
        assertFalse(low.selected);
        Game.waitFor("the message", () -> Game.myTurn());

        Game.press(Game.LSOFT);
        int hinted = 0;
        for (int i = 0; i < hand().size(); i++) {
            hinted += ((CardView) hand().elementAt(i)).selected ? 1 : 0;
        }
        assertTrue("the hint selects a meld", hinted > 0);
        Game.press(Game.FIRE);
        // The played cards leave the hand, and the count on the table's first meld matches the
        // number the hint chose.
        assertEquals("the hint is played", 20 - hinted, hand().size());
        assertEquals(hinted, PokerGame.currentMelds[0].size);

        Game.playRound();
        assertEquals("the round is over", 10, Game.state());
        assertTrue(PokerGame.checkGameOver());
        // The purses are captured before settlement, so each seat's change can be checked against
        // its stake.
        int[] before = {money(0), money(1), money(2)};
        Game.waitFor("the result", () -> Game.get(Game.table(), "resultPhase").equals(1));
        Game.press(Game.FIRE);
        assertEquals("the summary", 13, Game.state());
        Game.press(Game.FIRE);
        assertEquals("the stakes", 11, Game.state());
        // A unit is the base score 3 times the multiplier, in 10000s. For example, multiplier 2
        // gives 60000, so the landlord stakes ±120000 and each farmer ∓60000. The sign follows
        // whether seat 0, the landlord, won.
        int unit = 3 * GameLevel.getMultiplier() * 10000;
        int sign = GameLevel.isWinningSide(0) ? 1 : -1;
        assertEquals(sign * 2 * unit, GameLevel.getStake(0));
        assertEquals(-sign * unit, GameLevel.getStake(1));
        assertEquals(-sign * unit, GameLevel.getStake(2));

        Game.press(Game.FIRE);
        Game.settled();
        int[] stake = {sign * 2 * unit, -sign * unit, -sign * unit};
        for (int i = 0; i < 3; i++) {
            assertEquals("seat " + i + " pays or is paid its stake", before[i] + stake[i], money(i));
        }
        Game.press(Game.FIRE);
        assertEquals("the next round", 4, Game.state());

        Game.playUntil(10);
        Game.waitFor("the result", () -> Game.get(Game.table(), "resultPhase").equals(1));
        // The index is 0 for a player win and 1 for a loss.
        AnimResource[] results = (AnimResource[]) Game.get(DouDizhuScreen.class, "resultAnims");
        assertTrue("the second round plays its result animation", results[PokerGame.playerWon() ? 0 : 1].finished);
    }
}
