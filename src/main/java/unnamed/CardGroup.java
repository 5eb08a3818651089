package unnamed;

import java.util.Vector;

/**
 * A meld: cards played together. The constructor classifies the cards by counting their ranks;
 * type 0 means they are no meld. Types follow PokerGame's typeNames: 1 rocket, 2 bomb, 3 single,
 * 4 pair, 5 pair straight, 6 triple, 7 triple with a single, 8 triple with a pair, 9 plane with
 * singles, 10 plane with pairs, 11 plane, 12 four with two singles, 13 four with two pairs,
 * 14 straight.
 */
public final class CardGroup {
    /** The given cards in the given order, in a Vector of its own. */
    public Vector cards;
    public int type;
    /**
     * rankValue of the defining cards: the triple of 7 to 10, the four of 12 and 13, the lowest
     * rank of a run, 15 for the rocket. 0 when type is 0.
     */
    public int rank;
    /** Ranks in the defining run (pairs, triples or cards), 1 for melds that are not runs. */
    public int length;
    public int size;

    public CardGroup(Vector cards) {
        this.cards = new Vector();
        for (int i = 0; i < cards.size(); i++) {
            this.cards.addElement(cards.elementAt(i));
        }
        size = cards.size();
        length = 1;
        // counts[r] is how many cards have rankValue r; ofCount[c] how many ranks are held c times.
        int[] counts = new int[16];
        int[] ofCount = new int[9];
        for (int i = 0; i < size; i++) {
            CardView card = (CardView) cards.elementAt(i);
            // One card given twice is never a meld.
            if (cards.indexOf(card) != i) {
                return;
            }
            counts[card.rankValue]++;
        }
        int ranks = 0;
        for (int r = 15; r > 0; r--) {
            if (counts[r] > 0) {
                ofCount[counts[r]]++;
                ranks++;
            }
        }
        if (size == 2 && counts[14] == 1 && counts[15] == 1) {
            type = 1;
            rank = 15;
        } else if (size == 4 && ofCount[4] == 1) {
            type = 2;
            rank = rankHeld(counts, 4);
        } else if (size == 1) {
            type = 3;
            rank = rankHeld(counts, 1);
        } else if (size == 2 && ofCount[2] == 1) {
            type = 4;
            rank = rankHeld(counts, 2);
        } else if (size == 3 && ofCount[3] == 1) {
            type = 6;
            rank = rankHeld(counts, 3);
        } else if (size == 4 && ofCount[3] == 1 && ofCount[1] == 1) {
            type = 7;
            rank = rankHeld(counts, 3);
        } else if (size == 5 && ofCount[3] == 1 && ofCount[2] == 1) {
            type = 8;
            rank = rankHeld(counts, 3);
        } else if (size == 6 && ofCount[4] == 1 && ofCount[1] == 2) {
            type = 12;
            rank = rankHeld(counts, 4);
        } else if (size == 8 && ofCount[4] == 1 && ofCount[2] == 2) {
            type = 13;
            rank = rankHeld(counts, 4);
        } else if (ranks >= 5 && ofCount[1] == ranks && isRun(counts, 1, ranks)) {
            type = 14;
            rank = rankHeld(counts, 1);
            length = ranks;
        } else if (ranks >= 3 && ofCount[2] == ranks && isRun(counts, 2, ranks)) {
            type = 5;
            rank = rankHeld(counts, 2);
            length = ranks;
        } else if (ranks >= 2 && ofCount[3] == ranks && isRun(counts, 3, ranks)) {
            type = 11;
            rank = rankHeld(counts, 3);
            length = ranks;
        } else if (size % 4 == 0 && size >= 8 && ofCount[3] == size / 4 && ofCount[1] == size / 4
                && isRun(counts, 3, size / 4)) {
            type = 9;
            rank = rankHeld(counts, 3);
            length = size / 4;
        } else if (size % 5 == 0 && size >= 10 && ofCount[3] == size / 5 && ofCount[2] == size / 5
                && isRun(counts, 3, size / 5)) {
            type = 10;
            rank = rankHeld(counts, 3);
            length = size / 5;
        }
    }

    // The lowest rank held exactly count times.
    private static int rankHeld(int[] counts, int count) {
        for (int r = 1; r < counts.length; r++) {
            if (counts[r] == count) {
                return r;
            }
        }
        return 0;
    }

    // True when the ranks held count times are n consecutive ranks ending at the Ace (12) at most.
    private static boolean isRun(int[] counts, int count, int n) {
        int low = rankHeld(counts, count);
        if (low + n - 1 > 12) {
            return false;
        }
        for (int r = low; r < low + n; r++) {
            if (counts[r] != count) {
                return false;
            }
        }
        return true;
    }

    /**
     * Cards x 10000 + rank x 100 + type x 10, the scale DoudizhuStrategy's thresholds read, so
     * within one type and run length it rises with rank. Every bomb weighs above every other meld
     * and the rocket above every bomb. Type 0 weighs 0.
     */
    public final int weight() {
        if (type == 0) {
            return 0;
        }
        if (type == 1 || type == 2) {
            return power() * 1000;
        }
        return size * 10000 + rank * 100 + type * 10;
    }

    /**
     * Strength as a lead: the rank, with bombs above every rank and the rocket above every bomb.
     */
    public final int power() {
        if (type == 1) {
            return 2000;
        }
        if (type == 2) {
            return 1000 + rank;
        }
        return rank;
    }

    /**
     * Order in which a hand is split: rockets and bombs first, then larger melds before the
     * smaller ones whose cards they use.
     */
    public final int value() {
        if (type == 1 || type == 2) {
            return 100;
        }
        return size;
    }
}
