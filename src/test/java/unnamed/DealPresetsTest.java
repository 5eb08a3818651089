/*
 * Deals each of five item presets 100 times through PokerGame's static state, plays every deal to
 * its end, and counts the ranks of seat 0's cards from what it played. deal also checks that the
 * three seats played 17 distinct cards each. run then searches those counts for consecutive ranks
 * that each hold enough cards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** PokerGame.dealHands' item presets 0-4 put their combination into seat 0's hand (no device needed). */
public class DealPresetsTest {
    /** How many cards of each rankValue (1 = 3 .. 12 = A, 13 = 2, 14/15 jokers) seat 0 holds. */
    private static int[] deal(int preset) {
        // The deal takes 0 and the preset; the hand is read back only from the cards played, so
        // the game must be played out.
        PokerGame.shuffleAndDeal();
        PokerGame.dealHands(0, preset);
        // gameOver is cleared first so the loop runs playTurn until the game sets it again.
        PokerGame.gameOver = false;
        while (!PokerGame.gameOver) {
            PokerGame.playTurn();
        }
        Vector all = new Vector();
        for (int seat = 0; seat < 3; seat++) {
            assertEquals(17, PokerGame.playedCards[seat].size());
            for (int i = 0; i < 17; i++) {
                Object card = PokerGame.playedCards[seat].elementAt(i);
                assertTrue("each card once", !all.contains(card));
                all.addElement(card);
            }
        }
        // Sixteen slots let rankValue 1..15 index directly; slot 0 stays unused.
        int[] ranks = new int[16];
        for (int i = 0; i < 17; i++) {
            ranks[((CardView) PokerGame.playedCards[0].elementAt(i)).rankValue]++;
        }
        return ranks;
    }

    /** The first rank r >= 1 where ranks r .. r + length - 1 each hold at least min cards, or 0. */
    private static int run(int[] ranks, int length, int min, int lastStart) {
        // lastStart caps where a run may begin: for a straight, length 5 and lastStart 8 allow
        // 8..12 at most, so a run ends at A and never counts 2 (13) or a joker.
        for (int r = 1; r <= lastStart; r++) {
            boolean ok = true;
            for (int i = r; i < r + length; i++) {
                ok &= ranks[i] >= min;
            }
            if (ok) {
                return r;
            }
        }
        return 0;
    }

    @Test
    public void eachPresetDealsItsCombination() {
        // Standard output goes to a discarded buffer for the whole test.
        System.setOut(new java.io.PrintStream(new java.io.ByteArrayOutputStream()));
        for (int n = 0; n < 100; n++) {
            assertTrue("炸弹: four of a rank", run(deal(0), 1, 4, 13) > 0);
            int[] rocket = deal(1);
            assertTrue("火箭: both jokers", rocket[14] == 1 && rocket[15] == 1);
            assertTrue("飞机: two consecutive triples", run(deal(2), 2, 3, 11) > 0);
            int[] straight = deal(3);
            assertTrue("顺子: five in a row and two 2s", run(straight, 5, 1, 8) > 0 && straight[13] >= 2);
            int[] pairs = deal(4);
            assertTrue("双顺: three pairs in a row and two aces", run(pairs, 3, 2, 10) > 0 && pairs[12] >= 2);
        }
        // A preset outside 0-4 still passes deal's own checks of a full, duplicate-free round.
        deal(-1);
    }
}
