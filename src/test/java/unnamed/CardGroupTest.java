/*
 * Tests CardGroup's classification and weights, PokerGame.compareMelds, and the computer seats'
 * play through DoudizhuStrategy and PokerGame. A class-level setup installs an emulated device for
 * its fonts and puts fresh TipDialogs in DouDizhuScreen.tips, and the original tips are put back
 * afterwards. Cards are built from face strings, with a static counter cycling the suits across
 * every call. The tests share PokerGame's static hands, melds and seats and set them before each
 * check. The last test plays 100 whole games and checks every play against the rules.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;

public class CardGroupTest {
    /**
     * Discards every byte written to it; it silences System.err while the tips are built and
     * System.out during the whole-game test.
     */
    private static final PrintStream QUIET = new PrintStream(new OutputStream() {
        public void write(int b) {
        }
    });
    /**
     * The tips as they were before setup, copied back by restoreTips so that other test classes
     * see them unchanged.
     */
    private static TipDialog[] savedTips;
    /**
     * Never reset, so suits keep changing between melds and between tests.
     */
    private static int suit;

    /**
     * tryPlay shows tips through DouDizhuScreen, whose class setup measures a MIDP Font, so a
     * device is set up: fonts only, no MIDlet. Without a MIDlet the tip sprite's image does not
     * load (logged and caught in AnimResource); the tips still take showTip/showTipById.
     */
    @BeforeClass
    public static void setUpTips() throws Exception {
        // A device is installed only when none is set yet, so a device already set up in the same
        // JVM is kept.
        if (DeviceFactory.getDevice() == null) {
            // Only the display and the font manager are real objects; the display component and
            // the input method are null.
            EmulatorContext context = new EmulatorContext() {
                private final DeviceDisplay display = new J2SEDeviceDisplay(this);
                private final FontManager fonts = new J2SEFontManager();

                public DisplayComponent getDisplayComponent() {
                    return null;
                }

                public InputMethod getDeviceInputMethod() {
                    return null;
                }

                public DeviceDisplay getDeviceDisplay() {
                    return display;
                }

                public FontManager getDeviceFontManager() {
                    return fonts;
                }

                // Resources are looked up on the test's own classpath.
                public InputStream getResourceAsStream(String name) {
                    return CardGroupTest.class.getResourceAsStream(name);
                }

                public boolean platformRequest(String url) {
                    return false;
                }
            };
            DeviceFactory.setDevice(DeviceImpl.create(context, CardGroupTest.class.getClassLoader(),
                    DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
        }
        // clone copies the array of references, so replacing its entries leaves the saved
        // TipDialogs in place.
        savedTips = (TipDialog[]) DouDizhuScreen.tips.clone();
        PrintStream err = System.err;
        System.setErr(QUIET);
        // The finally block restores System.err even when a TipDialog constructor throws.
        try {
            for (int i = 0; i < 3; i++) {
                // The third argument is false only for index 1.
                DouDizhuScreen.tips[i] = new TipDialog(0, 0, i != 1);
            }
        } finally {
            System.setErr(err);
        }
    }

    @AfterClass
    public static void restoreTips() {
        System.arraycopy(savedTips, 0, DouDizhuScreen.tips, 0, 3);
    }

    /** Faces 3-9, T, J, Q, K, A, 2, x (small joker), X (big joker), in the order given. */
    private static Vector cards(String faces) {
        Vector v = new Vector();
        for (int i = 0; i < faces.length(); i++) {
            char f = faces.charAt(i);
            if (f != ' ') {
                // Spaces are skipped so that face strings can be written spaced out; the letters
                // map to face numbers A as 1 up to K as 13, with 14 and 15 for the jokers.
                int value = f == 'x' ? 14 : f == 'X' ? 15 : "A23456789TJQK".indexOf(f) + 1;
                // suit++ & 3 cycles through suits 0 to 3 across all calls.
                v.addElement(new CardView(0, suit++ & 3, value));
            }
        }
        return v;
    }

    private static CardGroup meld(String faces) {
        return new CardGroup(cards(faces));
    }

    /** A hand as PokerGame keeps it: sorted by insertCardSorted. */
    private static Vector hand(String faces) {
        Vector in = cards(faces);
        Vector sorted = new Vector();
        for (int i = 0; i < in.size(); i++) {
            // Adding each card through insertCardSorted gives the order that PokerGame keeps its
            // hands in.
            PokerGame.insertCardSorted(sorted, (CardView) in.elementAt(i));
        }
        return sorted;
    }

    @Test
    public void classifiesEachMeldTypeWithRankAndLength() {
        // faces, type, rank (rankValue: 3 = 1 .. A = 12, 2 = 13), length
        Object[][] rows = {
            {"x X", 1, 15, 1},
            {"7 7 7 7", 2, 5, 1},
            {"2", 3, 13, 1},
            {"A A", 4, 12, 1},
            {"A A K K Q Q", 5, 10, 3},
            {"K K K", 6, 11, 1},
            {"A 9 9 9", 7, 7, 1},
            {"Q Q Q 3 3", 8, 10, 1},
            {"Q J J J T T T 3", 9, 8, 2},
            {"J J J T T T A A 4 4", 10, 8, 2},
            {"5 5 5 4 4 4 3 3 3", 11, 1, 3},
            {"6 6 6 6 9 2", 12, 4, 1},
            {"2 2 9 9 6 6 6 6", 13, 4, 1},
            {"A K Q J T", 14, 8, 5},
        };
        // Worked row: Q J J J T T T 3 is 8 cards with two triples (T = 8, J = 9) and two singles,
        // so size / 4 = 2 and isRun(3, 2) hold, giving type 9, rank 8, length 2.
        for (int i = 0; i < rows.length; i++) {
            String faces = (String) rows[i][0];
            Vector given = cards(faces);
            CardGroup g = new CardGroup(given);
            assertEquals(faces + " type", rows[i][1], g.type);
            assertEquals(faces + " rank", rows[i][2], g.rank);
            assertEquals(faces + " length", rows[i][3], g.length);
            // CardGroup keeps a Vector of its own that holds the same cards in the same order.
            assertNotSame(given, g.cards);
            assertEquals(faces + " keeps the cards in order", given, g.cards);
        }
    }

    @Test
    public void rejectsNonMelds() {
        Vector ownKicker = cards("5 5 5");
        // Appending the first 5 again gives four elements with one card repeated; the indexOf
        // check in CardGroup returns type 0 before it counts any rank.
        ownKicker.addElement(ownKicker.elementAt(0));
        // J Q K A 2 covers ranks 9 to 13, so low + n - 1 = 13 > 12 fails isRun; the empty Vector
        // matches no branch, with size 0 and ranks 0.
        Vector[] rows = {cards("3 4 5 6 8"), cards("J Q K A 2"), ownKicker, new Vector()};
        String[] names = {"broken run", "run through the 2", "triple with its own card", "empty"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(names[i], 0, new CardGroup(rows[i]).type);
        }
    }

    @Test
    public void compareMeldsAcrossTypes() {
        CardGroup rocket = meld("x X");
        CardGroup lowBomb = meld("3 3 3 3");
        CardGroup highBomb = meld("2 2 2 2");
        CardGroup twos = meld("2 2");
        // The rocket beats even the highest bomb, and the comparison is asymmetric.
        assertTrue(PokerGame.compareMelds(rocket, highBomb) > 0);
        assertTrue(PokerGame.compareMelds(highBomb, rocket) < 0);
        assertTrue(PokerGame.compareMelds(highBomb, lowBomb) > 0);
        // A bomb beats a meld of another type, here a pair of 2s.
        assertTrue(PokerGame.compareMelds(lowBomb, twos) > 0);
        assertTrue(PokerGame.compareMelds(lowBomb, meld("3 4 5 6 7 8 9 T J Q K A")) > 0);
        assertTrue(PokerGame.compareMelds(twos, lowBomb) < 0);
        assertTrue(PokerGame.compareMelds(twos, meld("3")) < 0);
        // A triple with a single compares by its triple, so the 4s win even though the kicker 2
        // outranks the Ace.
        assertTrue(PokerGame.compareMelds(meld("4 4 4 A"), meld("3 3 3 2")) > 0);
        // Runs of the same length compare by their lowest rank: 2 against 1.
        assertTrue(PokerGame.compareMelds(meld("4 5 6 7 8"), meld("3 4 5 6 7")) > 0);
        // different lengths never beat, either way round
        CardGroup longRun = meld("4 5 6 7 8 9");
        CardGroup shortRun = meld("3 4 5 6 7");
        assertTrue(PokerGame.compareMelds(longRun, shortRun) <= 0);
        assertTrue(PokerGame.compareMelds(meld("8 9 T J Q"), longRun) <= 0);
        // A pair straight of four pairs does not beat one of three pairs.
        assertTrue(PokerGame.compareMelds(meld("T T 9 9 8 8 7 7"), meld("5 5 4 4 3 3")) <= 0);
    }

    /** weight() on the scale DoudizhuStrategy's thresholds read: cards x 10000 + rank x 100 + type x 10. */
    @Test
    public void weightFitsTheStrategysThresholds() {
        // A single 5 weighs 10000 + 3 x 100 + 3 x 10 = 10330; a single 4 weighs 10230, which is
        // not above the threshold.
        assertTrue("a single 5 is above 10230", meld("5").weight() > 10230);
        assertFalse("a single 4 is not", meld("4").weight() > 10230);
        // 6 6 weighs 20000 + 400 + 40 = 20440; 2 2 weighs 21340; 3 3 3 weighs 30160.
        assertTrue("a pair of 6s is above 20300", meld("6 6").weight() > 20300);
        assertTrue("a pair of 2s is at most two cards", meld("2 2").weight() <= 30000);
        assertTrue("a triple is not", meld("3 3 3").weight() > 30000);
        // 555 33 weighs 50000 + 300 + 80 = 50380, exactly the threshold; 666 33 weighs 50480.
        assertFalse("555 33 is not above 50380", meld("5 5 5 3 3").weight() > 50380);
        assertTrue("666 33 is", meld("6 6 6 3 3").weight() > 50380);
        // The bomb weighs 1001 x 1000 = 1001000, against 200200 for the 20-card plane with pairs.
        assertTrue("a bomb above a 20-card plane",
                meld("3 3 3 3").weight() > meld("3 3 3 4 4 4 5 5 5 6 6 6 7 7 8 8 9 9 T T").weight());
        // The rocket weighs 2000000, against 1013000 for the bomb of 2s.
        assertTrue("the rocket above the highest bomb", meld("x X").weight() > meld("2 2 2 2").weight());
        assertEquals("no meld", 0, meld("3 4").weight());
    }

    /**
     * Seat 1 answers the landlord's pair straight through choosePlay. Its only group is a longer
     * pair straight, so findFollowUp cuts windows from it: a beating window, or a pass when none
     * beats.
     */
    @Test
    public void answersAPairStraightOnlyWithABeatingOne() {
        // The led 77-99 has rank 5: the first hand can cut 88-TT (rank 6) from its five pairs,
        // while the second hand's best window, 44-66, has rank 2.
        String[] hands = {"T T 9 9 8 8 7 7 6 6", "6 6 5 5 4 4 3 3"};
        for (int i = 0; i < hands.length; i++) {
            PokerGame.landlord = 0;
            // lastPlayer 0 marks seat 0's meld as the one to answer, and the other seats' melds
            // are cleared.
            PokerGame.lastPlayer = 0;
            PokerGame.playedCards[0] = hand("K Q J 5 4 3");
            PokerGame.playedCards[1] = hand(hands[i]);
            PokerGame.playedCards[2] = hand("A K Q J 4 3");
            CardGroup led = meld("9 9 8 8 7 7");
            PokerGame.currentMelds[0] = led;
            PokerGame.currentMelds[1] = null;
            PokerGame.currentMelds[2] = null;
            CardGroup answer = DoudizhuStrategy.choosePlay(1);
            if (i == 0) {
                assertNotNull(hands[i] + " holds 88-TT", answer);
                assertEquals(5, answer.type);
                assertTrue(PokerGame.compareMelds(answer, led) > 0);
                for (int c = 0; c < answer.size; c++) {
                    // Every card of the answer must be one that seat 1 holds.
                    assertTrue(PokerGame.playedCards[1].contains(answer.cards.elementAt(c)));
                }
            } else {
                assertNull(hands[i] + " cannot beat 77-99", answer);
            }
        }
    }

    /** Whole games between three computer seats, dealt and played as DouDizhuScreen drives them. */
    @Test
    public void computerSeatsPlayOnlyLegalBeatingMelds() {
        PrintStream out = System.out;
        System.setOut(QUIET);
        try {
            // Playing 100 games cycles through every item preset and every landlord seat several
            // times.
            for (int game = 0; game < 100; game++) {
                playGame(game);
            }
        } finally {
            System.setOut(out);
        }
    }

    private static void playGame(int game) {
        PokerGame.shuffleAndDeal();
        // the item presets -1..4, as ItemManager.selectedItem
        PokerGame.dealHands(0, game % 6 - 1);
        // gameOver is cleared so that the playTurn loop runs until PokerGame sets it again.
        PokerGame.gameOver = false;
        while (!PokerGame.gameOver) {
            PokerGame.playTurn();
        }
        // The landlord rotates with the game number instead of being chosen by bidding, and it
        // takes the bottom cards.
        PokerGame.landlord = game % 3;
        PokerGame.collectBottom(PokerGame.landlord);
        // The multiplier is static GameLevel state, so each game sets it back to 1.
        GameLevel.setMultiplier(1);
        // The landlord leads first: lastPlayer equal to turn means the seat plays freely, with
        // nothing to answer.
        int turn = PokerGame.lastPlayer = PokerGame.landlord;
        for (int step = 0; !PokerGame.checkGameOver(); step++, turn = (turn + 1) % 3) {
            String where = "game " + game + " step " + step + " seat " + turn;
            // The 300-step bound makes a game that never ends fail instead of hanging the test.
            assertTrue(where + ": the game does not end", step < 300);
            boolean leading = PokerGame.lastPlayer == turn;
            CardGroup led = PokerGame.currentMelds[PokerGame.lastPlayer];
            // The clone keeps the hand as it was before the play, so the played cards can be
            // checked against it.
            Vector before = (Vector) PokerGame.playedCards[turn].clone();
            if (!PokerGame.tryPlay(turn)) {
                // A false result from tryPlay is a pass, which is only allowed when the seat is
                // answering another meld.
                assertFalse(where + " passes its own lead", leading);
                continue;
            }
            CardGroup played = PokerGame.currentMelds[turn];
            assertTrue(where + " plays no meld", played.type != 0);
            for (int c = 0; c < played.size; c++) {
                assertTrue(where + " plays a card it does not hold", before.contains(played.cards.elementAt(c)));
            }
            // The hand must shrink by exactly the meld's size.
            assertEquals(where + " hand size", before.size() - played.size, PokerGame.playedCards[turn].size());
            if (!leading) {
                // Only answers are compared, because a lead has nothing to beat.
                assertTrue(where + " does not beat the meld it answers", PokerGame.compareMelds(played, led) > 0);
            }
        }
    }
}
