/*
 * Chooses the cards a computer seat plays in a three-seat landlord game, and builds a play hint
 * for seat 0. choosePlay passes decidePlay the seat's offset from the landlord. decidePlay splits
 * the hand with groupCards, then either leads through the pick* helpers or answers the last meld
 * through collectBeaters, findFollowUp or findBeaterBySplitting. The last two pool cards taken out
 * of existing groups and re-list them with snapshotHand, which refills the static count tables and
 * handGroups. suggestPlay reuses those tables, and appendBestPlay moves hintIndex on so repeated
 * calls offer different candidates.
 */
package unnamed;

import java.util.Vector;

public final class DoudizhuStrategy {

    /**
     * Seat offset from the landlord of the player choosePlay is deciding for: 0 is the landlord,
     * and 1 and 2 are the seats after it. choosePlay overwrites it on every call and passes it on
     * to decidePlay.
     */
    private static int mySeat = 0;
    /**
     * Player whose hand the addHand* builders search through PokerGame.playedCards[me]. They find
     * cards by identity, so every pool handed to findBeating or snapshotHand must hold CardView
     * objects from this hand.
     */
    private static int me = 0;
    /**
     * Counts free leads. The landlord's and both farmers' lead branches increment it, and nothing
     * in this class resets it. When only a rocket or bomb can answer the landlord, a farmer keeps
     * it while this is below 4, so from the fourth lead on the farmer spends it.
     */
    public static int leadCount = 0;
    /**
     * Set by seat 1 when it overtakes its partner while holding exactly two groups. Seat 2 then
     * declines to overtake seat 1. Seat 1 clears it at the start of each of its own decisions, so
     * it lasts only until seat 1 decides again.
     */
    private static boolean farmerNearlyOut = false;
    /**
     * Output of buildHandGroups, indexed by group type 1 to 14, with slot 0 left empty. Every
     * snapshotHand call rebuilds it, so its contents belong to the most recent snapshot only.
     */
    private static Vector[] handGroups;
    /**
     * Filled by countRanks and read by the addHand* builders and suggestPlay. Its entries are null
     * until the first countRanks call, so any builder that reads it must run after countRanks.
     */
    private static Vector[] atLeastCount;
    /**
     * Filled alongside atLeastCount. suggestPlay uses it to list ranks held an exact number of
     * times, so that, for example, a pair is cut from a rank held twice before one held three or
     * four times.
     */
    private static Vector[] exactCount;
    /**
     * Rotation position for appendBestPlay, counted from the end of the candidate list. It is kept
     * between calls so that each new hint request moves on to another candidate.
     */
    public static int hintIndex;

    static {
        String[] roleNames = {"DIZHU", "NONG1", "NONG2"};
        new Vector();
        // Only the outer tables are allocated here. Their entries stay null until countRanks and
        // buildHandGroups fill them.
        handGroups = new Vector[15];
        atLeastCount = new Vector[9];
        exactCount = new Vector[9];
        hintIndex = 0;
    }

    public static CardGroup choosePlay(int player) {
        // me must name the deciding player before any snapshot is taken, because the addHand*
        // builders look cards up in PokerGame.playedCards[me].
        me = player;
        mySeat = seatOffset(player);
        // currentMelds is indexed by player. The meld left by PokerGame.lastPlayer is the one to
        // beat. When lastPlayer is the deciding player itself, decidePlay treats the turn as a
        // free lead.
        CardGroup lastMeld = PokerGame.currentMelds[PokerGame.lastPlayer];
        return decidePlay(PokerGame.lastPlayer, lastMeld, mySeat, player);
    }

    // Seats are counted from the landlord: 0 is the landlord, 1 and 2 the farmers in turn order.
    private static CardGroup decidePlay(int lastPlayer, CardGroup led, int mySeat, int player) {
        // The outer switch is this seat's offset and the inner switch is the offset of lastPlayer.
        // An inner case equal to the outer one is a free lead. The groups are split from the
        // player's own hand, so any group returned holds cards of PokerGame.playedCards[player]. A
        // null return means no play was chosen.
        Vector groups = groupCards(PokerGame.playedCards[player]);
        int landlordCardCount = PokerGame.playedCards[PokerGame.landlord].size();
        // Buckets the same groups by type. Only slot 3, the one-card groups, is read later, when
        // seat 1 answers a landlord single.
        Vector[] groupsByType = new Vector[15];
        for (int i = 0; i < groupsByType.length; i++) {
            groupsByType[i] = new Vector();
        }
        for (int i = 0; i < groups.size(); i++) {
            CardGroup group = (CardGroup) groups.elementAt(i);
            groupsByType[group.type].addElement(group);
        }
        // collectBeaters fills this list through insertMeldSorted, and the branches below take its
        // last element as the candidate beater.
        Vector beaters = new Vector();
        switch (mySeat) {
            case 0:
                switch (seatOffset(lastPlayer)) {
                    case 0:
                        {
                            // Landlord free lead. The increment counts toward the farmers' rule
                            // for holding a rocket or bomb.
                            leadCount++;
                            Vector hand = groupCards(PokerGame.playedCards[player]);
                            // When the seat right after the landlord is down to fewer than three
                            // cards, pickFirstSafe is used. It returns the first group
                            // splitIntoGroups took out, which had the highest value() in the whole
                            // hand, unless its single-card rule applies.
                            if (PokerGame.playedCards[seatAfterLandlord(1)].size() < 3) {
                                return pickFirstSafe(hand);
                            }
                            // With exactly three groups and a first group that is neither rocket
                            // (type 1) nor bomb (type 2), the lowest-power group is led.
                            if (hand.size() <= 3) {
                                if (hand.size() == 3 && ((CardGroup) hand.firstElement()).type != 1
                                        && ((CardGroup) hand.firstElement()).type != 2) {
                                    return pickLowestPower(hand);
                                }
                                // With one or two groups, pickSafe always returns the last one,
                                // since its single-card rule needs more than three groups.
                                if (((CardGroup) hand.firstElement()).type != 1 && ((CardGroup) hand.firstElement()).type != 2) {
                                    return pickSafe(hand);
                                }
                                // Reached when the first group is a rocket or bomb. pickByRank
                                // moves those to the front, so it returns some other group
                                // whenever one exists.
                                return pickByRank(hand);
                            }
                            // Leads a group of a type held twice or more that pickUnbeatable marks as
                            // unbeatable.
                            CardGroup unbeatable = pickUnbeatable(hand);
                            if (unbeatable != null) {
                                return unbeatable;
                            }
                            // When randomInRange(0, 100) gives 30 or more, the lowest-power group
                            // is led. Otherwise pickSafe's choice is led, but a choice ranked
                            // above 10 is swapped for pickByRank's.
                            if (PokerGame.randomInRange(0, 100) >= 30) {
                                return pickLowestPower(hand);
                            }
                            CardGroup safe = pickSafe(hand);
                            if (safe.rank > 10) {
                                return pickByRank(hand);
                            }
                            return safe;
                        }
                    case 1:
                    case 2:
                        {
                            // Landlord answering a farmer. When the last beater is neither rocket
                            // nor bomb it is played, unless shouldHold says to keep it.
                            collectBeaters(groups, led, beaters);
                            if (beaters.size() != 0) {
                                if (lastOrNull(beaters).type != 1 && lastOrNull(beaters).type != 2) {
                                    if (shouldHold(groups, (CardGroup) beaters.lastElement())) {
                                        return null;
                                    }
                                    return (CardGroup) beaters.lastElement();
                                }
                                // Only a rocket or bomb beats. Each of the three tests requires
                                // that the last beater be the rocket (type 1): fewer than 5 cards
                                // with a group of type 4 or above; fewer than 10 cards with at
                                // least three groups of type 7 or above; or at most three groups.
                                int groupCount = groups.size();
                                int handSize = PokerGame.playedCards[player].size();
                                if (handSize < 5 && lastOrNull(beaters).type == 1 && countAtLeast(groups, 4) != 0
                                        || handSize < 10 && lastOrNull(beaters).type == 1 && countAtLeast(groups, 7) >= 3
                                        || groupCount <= 3 && lastOrNull(beaters).type == 1) {
                                    return (CardGroup) beaters.lastElement();
                                }
                                // Otherwise two to four groups spend it. More than six groups with
                                // at least two groups of type 5 or above also spend it. A single
                                // group, or five or six groups, keep it. Example: eight groups
                                // including two of type 5 or above play the beater.
                                switch (groupCount) {
                                    case 2:
                                    case 3:
                                    case 4:
                                        return (CardGroup) beaters.lastElement();
                                    default:
                                        if (groupCount > 6 && countAtLeast(groups, 5) > 1) {
                                            return (CardGroup) beaters.lastElement();
                                        }
                                        return null;
                                }
                            }
                            // No whole group beats. Splitting groups apart is tried only against
                            // led types 3, 14, 4, 7 and 8; any other led type goes unanswered.
                            if (led.type != 3 && led.type != 14 && led.type != 4 && led.type != 7 && led.type != 8) {
                                return null;
                            }
                            CardGroup split = findBeaterBySplitting(groups, led);
                            if (split != null) {
                                return split;
                            }
                            return null;
                        }
                    default:
                        return null;
                }
            case 1:
                // Runs on every seat-1 decision, before the branch is chosen, so the flag never
                // outlives seat 1's next turn.
                farmerNearlyOut = false;
                switch (seatOffset(lastPlayer)) {
                    case 0:
                        {
                            collectBeaters(groups, led, beaters);
                            if (beaters.size() != 0) {
                                // Against a landlord single below rank 11, a hand holding more
                                // than four single groups whose best beater is above rank 13 does
                                // not spend that beater. It tries a broken-up answer and otherwise
                                // passes. Example: the landlord leads rank 7, the hand holds five
                                // singles and its best beater has rank 14, so findFollowUp
                                // decides.
                                if (led.type == 3 && led.rank < 11 && groupsByType[3].size() > 4 && lastOrNull(beaters).rank > 13) {
                                    CardGroup split = findFollowUp(groups, led);
                                    if (split != null) {
                                        return split;
                                    }
                                    return null;
                                }
                                if (lastOrNull(beaters).type != 1 && lastOrNull(beaters).type != 2) {
                                    // A beater more than 7 ranks above the led meld is held back
                                    // while other groups remain. Example: a led rank of 4 against
                                    // a beater of rank 12 differs by 8, so the seat declines, but
                                    // the same beater is played when it is the hand's only group.
                                    if (groups.size() > 1 && ((CardGroup) beaters.lastElement()).rank - led.rank > 7) {
                                        return null;
                                    }
                                    return (CardGroup) beaters.lastElement();
                                }
                                // Only a rocket or bomb beats. The seat first tries an answer made
                                // of split cards. Failing that, it keeps the bomb while
                                // leadCount is below 4.
                                CardGroup split = findFollowUp(groups, led);
                                if (split != null) {
                                    return split;
                                }
                                if (leadCount < 4) {
                                    return null;
                                }
                                return (CardGroup) beaters.lastElement();
                            }
                            // No whole group beats the landlord, so a meld built from split groups
                            // is the only answer left.
                            CardGroup split = findFollowUp(groups, led);
                            if (split != null) {
                                return split;
                            }
                            return null;
                        }
                    case 1:
                        {
                            // Seat 1 free lead. A player close to out, with fewer than three
                            // cards, changes the choice: pickFirstSafe when it is the landlord,
                            // pickSafe when it is the other farmer.
                            leadCount++;
                            Vector hand = groupCards(PokerGame.playedCards[player]);
                            if (PokerGame.playedCards[PokerGame.landlord].size() < 3) {
                                return pickFirstSafe(hand);
                            }
                            if (PokerGame.playedCards[seatAfterLandlord(2)].size() < 3) {
                                return pickSafe(hand);
                            }
                            // With three groups or fewer, the lowest-power group leads whether two
                            // or three remain.
                            if (hand.size() <= 3) {
                                if (hand.size() == 2) {
                                    return pickLowestPower(hand);
                                }
                                return pickLowestPower(hand);
                            }
                            // A type held twice or more that pickUnbeatable marks wins first.
                            // Otherwise randomInRange(0, 100) of 50 or more leads the lowest-power
                            // group, and lower values lead pickSafe's choice.
                            CardGroup unbeatable = pickUnbeatable(hand);
                            if (unbeatable != null) {
                                return unbeatable;
                            }
                            if (PokerGame.randomInRange(0, 100) >= 50) {
                                return pickLowestPower(hand);
                            }
                            return pickSafe(hand);
                        }
                    case 2:
                        {
                            // Seat 1 after its partner overtakes only when it holds exactly two
                            // groups, so a play from groups leaves it one group. It sets
                            // farmerNearlyOut so that seat 2 then lets this play stand.
                            collectBeaters(groups, led, beaters);
                            if (beaters.size() != 0 && groups.size() == 2) {
                                farmerNearlyOut = true;
                                return (CardGroup) beaters.lastElement();
                            }
                            return null;
                        }
                    default:
                        return null;
                }
            case 2:
                switch (seatOffset(lastPlayer)) {
                    case 0:
                        {
                            // Seat 2 answering the landlord follows seat 1's rules, without seat
                            // 1's special case for a landlord single.
                            collectBeaters(groups, led, beaters);
                            if (beaters.size() != 0) {
                                if (lastOrNull(beaters).type != 1 && lastOrNull(beaters).type != 2) {
                                    if (groups.size() > 1 && ((CardGroup) beaters.lastElement()).rank - led.rank > 7) {
                                        return null;
                                    }
                                    return (CardGroup) beaters.lastElement();
                                }
                                // Only a rocket or bomb beats, and the same order applies as for
                                // seat 1: a split answer first, then the bomb only once leadCount
                                // reaches 4.
                                CardGroup split = findFollowUp(groups, led);
                                if (split != null) {
                                    return split;
                                }
                                if (leadCount < 4) {
                                    return null;
                                }
                                return (CardGroup) beaters.lastElement();
                            }
                            // No whole group beats the landlord, so only a split answer is tried.
                            CardGroup split = findFollowUp(groups, led);
                            if (split != null) {
                                return split;
                            }
                            return null;
                        }
                    case 1:
                        {
                            // Seat 2 after seat 1 passes at once when seat 1 has just overtaken it
                            // while close to out.
                            if (farmerNearlyOut) {
                                return null;
                            }
                            collectBeaters(groups, led, beaters);
                            // When the partner played a rocket or bomb, the seat declines while it
                            // holds more than four groups. When its own best beater is also a
                            // rocket or bomb, it only tries findFollowUp.
                            if (led.type == 1 || led.type == 2) {
                                if (groups.size() > 4) {
                                    return null;
                                }
                                if (lastOrNull(beaters) != null && (lastOrNull(beaters).type == 1 || lastOrNull(beaters).type == 2)) {
                                    CardGroup split = findFollowUp(groups, led);
                                    if (split != null) {
                                        return split;
                                    }
                                    return null;
                                }
                            }
                            // A partner's single above rank 11, a pair above rank 8, or any meld
                            // of six or more cards is left to stand.
                            if (led.type == 3 && led.rank > 11 || led.type == 4 && led.rank > 8 || led.size >= 6) {
                                return null;
                            }
                            if (beaters.size() != 0) {
                                if (lastOrNull(beaters).type != 1 && lastOrNull(beaters).type != 2) {
                                    // The same seven-rank limit as against the landlord: a beater
                                    // far above the partner's meld is kept back unless it is the
                                    // last group.
                                    if (groups.size() > 1 && ((CardGroup) beaters.lastElement()).rank - led.rank > 7) {
                                        return null;
                                    }
                                    if (seatOffset(lastPlayer) == 0) {
                                        return (CardGroup) beaters.lastElement();
                                    }
                                    // With two groups or fewer, the beater is played.
                                    if (groups.size() <= 2) {
                                        return (CardGroup) beaters.lastElement();
                                    }
                                    // Otherwise the partner's meld stands when it is already
                                    // moderately high: a single or pair above rank 9, or a type 6,
                                    // 7 or 8 meld above rank 7. Example: a partner's triple with
                                    // single at rank 8 is left alone, while one at rank 6 is
                                    // overtaken.
                                    if (led.type == 3 && led.rank > 9 || led.type == 4 && led.rank > 9
                                            || led.type == 6 && led.rank > 7 || led.type == 7 && led.rank > 7
                                            || led.type == 8 && led.rank > 7) {
                                        return null;
                                    }
                                    return (CardGroup) beaters.lastElement();
                                }
                                // Only a rocket or bomb beats the partner. The seat tries a
                                // broken-up answer instead and otherwise declines.
                                CardGroup split = findFollowUp(groups, led);
                                if (split != null) {
                                    return split;
                                }
                                return null;
                            }
                            CardGroup split = findFollowUp(groups, led);
                            if (split != null) {
                                return split;
                            }
                            return null;
                        }
                    case 2:
                        {
                            // Seat 2 free lead. Unlike seat 1, it checks its own group count
                            // before looking at seat 1's card count.
                            leadCount++;
                            Vector hand = groupCards(PokerGame.playedCards[player]);
                            if (PokerGame.playedCards[PokerGame.landlord].size() < 3) {
                                return pickFirstSafe(hand);
                            }
                            if (hand.size() <= 3) {
                                if (hand.size() == 2) {
                                    return pickLowestPower(hand);
                                }
                                return pickLowestPower(hand);
                            }
                            // When seat 1, its partner, is close to out, pickSafe's choice leads.
                            if (PokerGame.playedCards[seatAfterLandlord(1)].size() < 3) {
                                return pickSafe(hand);
                            }
                            CardGroup unbeatable = pickUnbeatable(hand);
                            if (unbeatable != null) {
                                return unbeatable;
                            }
                            // randomInRange(0, 100) of 70 or more leads the lowest-power group,
                            // and lower values lead pickSafe's choice.
                            if (PokerGame.randomInRange(0, 100) >= 70) {
                                return pickLowestPower(hand);
                            }
                            return pickSafe(hand);
                        }
                    default:
                        return null;
                }
            case 3:
                switch (seatOffset(lastPlayer)) {
                    case 0:
                        {
                            collectBeaters(groups, led, beaters);
                            if (beaters.size() != 0) {
                                if (lastOrNull(beaters).type != 1 && lastOrNull(beaters).type != 2) {
                                    return (CardGroup) beaters.lastElement();
                                }
                                CardGroup split = findFollowUp(groups, led);
                                if (split != null) {
                                    return split;
                                }
                                return (CardGroup) beaters.lastElement();
                            }
                            CardGroup split = findFollowUp(groups, led);
                            if (split != null) {
                                return split;
                            }
                            return null;
                        }
                    case 1:
                    case 2:
                        if (led.weight() <= 30000 && (led.type != 3 || led.rank <= 12) && (led.type != 4 || led.rank <= 12)) {
                            if (collectBeaters(groups, led, beaters)) {
                                if (((CardGroup) beaters.lastElement()).type == 1 && ((CardGroup) beaters.lastElement()).type == 2) {
                                    if (PokerGame.randomInRange(0, 100) >= 80) {
                                        return (CardGroup) beaters.lastElement();
                                    }
                                    return null;
                                }
                                CardGroup strong = findAboveWeight(beaters, 10200);
                                if (strong != null && strong.type != 1 && strong.type != 2) {
                                    return strong;
                                }
                                CardGroup split = findFollowUp(groups, led);
                                if (split != null) {
                                    return split;
                                }
                                return null;
                            }
                            Vector candidates = snapshotHand(PokerGame.playedCards[player]);
                            Vector candidateBeaters = new Vector();
                            if (collectBeaters(candidates, led, candidateBeaters)) {
                                return findAboveWeight(candidateBeaters, 70);
                            }
                            return null;
                        }
                        return null;
                    case 3:
                        {
                            Vector hand = groupCards(PokerGame.playedCards[player]);
                            CardGroup strong;
                            if (landlordCardCount <= 10) {
                                if (landlordCardCount > 5) {
                                    strong = findAboveWeight(hand, 50380);
                                } else if (landlordCardCount > 2) {
                                    strong = findAboveWeight(hand, 20300);
                                } else {
                                    strong = findAboveWeight(hand, 10230);
                                }
                            } else {
                                strong = findAboveWeight(hand, 10230);
                            }
                            if (strong != null) {
                                return strong;
                            }
                            CardGroup safe = pickSafe(hand);
                            if (safe.weight() > 30230) {
                                return safe;
                            }
                            return firstOrNull(hand);
                        }
                    default:
                        return null;
                }
            default:
                break;
        }
        return null;
    }

    /**
     * Counts groups whose type number is at least minType. Example: types 2, 3, 4 and 7 with
     * minType 4 give 2.
     */
    private static int countAtLeast(Vector groups, int minType) {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            CardGroup group = (CardGroup) groups.elementAt(i);
            if (group.type >= minType) {
                count++;
            }
        }
        return count;
    }

    // True when the candidate is the first of more than three groups of its type.
    private static boolean shouldHold(Vector groups, CardGroup candidate) {
        // Buckets every group by type through insertMeldSorted, so the front of each bucket
        // follows that ordering. The test compares ranks, not identity, so another group of the
        // same type and rank at the front also makes it return true.
        Vector[] byType = new Vector[15];
        for (int i = 0; i < byType.length; i++) {
            byType[i] = new Vector();
        }
        for (int i = 0; i < groups.size(); i++) {
            CardGroup group = (CardGroup) groups.elementAt(i);
            PokerGame.insertMeldSorted(byType[group.type], group);
        }
        if (byType[candidate.type].size() > 3 && candidate.rank == ((CardGroup) byType[candidate.type].firstElement()).rank) {
            return true;
        }
        return false;
    }

    /**
     * Rockets and bombs always go to the front. Any other group moves past entries that are
     * rockets, bombs, or of rank 6 to 13 at or above its own rank, and stops at the first other
     * entry. The last entry is returned. The result depends on input order: ranks 8, 3, 15 build
     * [15, 8, 3] and return rank 3, while 15, 8, 3 build [8, 3, 15] and return rank 15.
     */
    private static CardGroup pickByRank(Vector groups) {
        Vector ordered = new Vector();
        for (int i = 0; i < groups.size(); i++) {
            CardGroup group = (CardGroup) groups.elementAt(i);
            if (group.type != 1 && group.type != 2) {
                int pos;
                CardGroup other;
                for (pos = 0; pos < ordered.size() && ((other = (CardGroup) ordered.elementAt(pos)).type == 1 || other.type == 2
                        || group.rank <= other.rank && other.rank >= 6 && other.rank <= 13); pos++) {}
                ordered.insertElementAt(group, pos);
            } else {
                ordered.insertElementAt(group, 0);
            }
        }
        return (CardGroup) ordered.lastElement();
    }

    /**
     * Inserts each group before the first entry of lower power(), giving a list in falling power.
     * A tie goes after the entries it ties with. The last entry, lowest in power, is returned;
     * among ties it is the one met last. Example: powers 5, 2, 2 give [5, 2, 2] and the second
     * group of power 2. groups must not be empty, because Vector.lastElement throws on an empty
     * list.
     */
    private static CardGroup pickLowestPower(Vector groups) {
        Vector ordered = new Vector();
        for (int i = 0; i < groups.size(); i++) {
            CardGroup group = (CardGroup) groups.elementAt(i);
            int pos;
            for (pos = 0; pos < ordered.size(); pos++) {
                CardGroup other = (CardGroup) ordered.elementAt(pos);
                if (group.power() > other.power()) {
                    break;
                }
            }
            ordered.insertElementAt(group, pos);
        }
        return (CardGroup) ordered.lastElement();
    }

    /**
     * Lets the branches test the best beater without checking for an empty list first.
     */
    private static CardGroup lastOrNull(Vector groups) {
        if (groups.size() == 0) {
            return null;
        }
        return (CardGroup) groups.lastElement();
    }

    /**
     * Looks for a beater made by taking cards out of existing groups. For each led type it fills a
     * pool with cards drawn from chosen group types, and findBeating re-lists the groups that pool
     * can form. Most cases add one more group type only while findBeating still finds nothing. A
     * null led, a led rocket or bomb (types 1 and 2), and led types 12 and 13 all give null.
     */
    private static CardGroup findFollowUp(Vector groups, CardGroup led) {
        if (led == null) {
            return null;
        }
        CardGroup result = null;
        Vector[] byType = new Vector[15];
        for (int i = 0; i < byType.length; i++) {
            byType[i] = new Vector();
        }
        // Slot 0 collects groups whose rank is 13.
        for (int i = groups.size() - 1; i >= 0; i--) {
            CardGroup group = (CardGroup) groups.elementAt(i);
            // Groups are visited from last to first, so each bucket holds them in reverse order.
            byType[group.type].addElement(group);
            if (group.rank == 13) {
                byType[0].addElement(group);
            }
        }
        Vector pieces = new Vector();
        // Pool cards count only by rank. snapshotHand's builders find each run's first pool card
        // in the hand of me and take it together with the hand cards that follow it, so a pool
        // needs only the right number of cards of a rank for that rank to form a pair or triple.
        switch (led.type) {
            case 1:
                result = null;
                break;
            case 2:
                result = null;
                break;
            case 3:
                {
                    // A single can come from any card. The stages add rank-13 groups, then the
                    // first card of pairs, of pair straights above five cards, and of planes; next
                    // the last card of type 9, 10, 7 and 8 groups, then triples, every pair
                    // straight, and finally a straight's cards beyond five. Each stage runs only
                    // while the pool so far cannot beat led, and earlier cards stay in the pool.
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[0].size(); i++) {
                        CardGroup group = (CardGroup) byType[0].elementAt(i);
                        PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(0));
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[4].size(); i++) {
                            CardGroup group = (CardGroup) byType[4].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(0));
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[5].size(); i++) {
                            CardGroup group = (CardGroup) byType[5].elementAt(i);
                            // Only pair straights of more than five cards are used at this stage.
                            // A later stage adds the first card of every pair straight.
                            if (group.size > 5) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(0));
                            }
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[11].size(); i++) {
                            CardGroup group = (CardGroup) byType[11].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(0));
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[9].size(); i++) {
                            CardGroup group = (CardGroup) byType[9].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.lastElement());
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[10].size(); i++) {
                            CardGroup group = (CardGroup) byType[10].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.lastElement());
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[7].size(); i++) {
                            CardGroup group = (CardGroup) byType[7].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.lastElement());
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[8].size(); i++) {
                            CardGroup group = (CardGroup) byType[8].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.lastElement());
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[6].size(); i++) {
                            CardGroup group = (CardGroup) byType[6].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(0));
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[5].size(); i++) {
                            CardGroup group = (CardGroup) byType[5].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(0));
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[14].size(); i++) {
                            CardGroup group = (CardGroup) byType[14].elementAt(i);
                            // Only the first size - 5 cards are taken, so five cards remain in the
                            // straight. Example: a 7-card straight gives its first two cards.
                            if (group.size > 5) {
                                for (int j = 0; j < group.cards.size() - 5; j++) {
                                    PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                                }
                            }
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            case 4:
                {
                    // A pair needs two pool cards of one rank. The first pool mixes a straight's
                    // extra cards, the first card of each single group and the first two cards of
                    // each pair straight. From then on, each stage clears the pool and tries one
                    // group type alone, taking its first two cards: planes over six cards, then
                    // types 9, 10, 7, 8 and 6.
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[14].size(); i++) {
                        CardGroup group = (CardGroup) byType[14].elementAt(i);
                        if (group.size > 5) {
                            for (int j = 0; j < group.cards.size() - 5; j++) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                            }
                        }
                    }
                    for (int i = 0; i < byType[3].size(); i++) {
                        CardGroup group = (CardGroup) byType[3].elementAt(i);
                        PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(0));
                    }
                    findBeating(pool, led);
                    for (int i = 0; i < byType[5].size(); i++) {
                        CardGroup group = (CardGroup) byType[5].elementAt(i);
                        for (int j = 0; j < 2; j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        // Without the clear, cards from the earlier stage would stay in the pool
                        // and could combine with the new ones into a pair drawn from two groups.
                        pool.removeAllElements();
                        for (int i = 0; i < byType[11].size(); i++) {
                            CardGroup group = (CardGroup) byType[11].elementAt(i);
                            if (group.size > 6) {
                                for (int j = 0; j < 2; j++) {
                                    PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                                }
                            }
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        pool.removeAllElements();
                        for (int i = 0; i < byType[9].size(); i++) {
                            CardGroup group = (CardGroup) byType[9].elementAt(i);
                            for (int j = 0; j < 2; j++) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                            }
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        pool.removeAllElements();
                        for (int i = 0; i < byType[10].size(); i++) {
                            CardGroup group = (CardGroup) byType[10].elementAt(i);
                            for (int j = 0; j < 2; j++) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                            }
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        pool.removeAllElements();
                        for (int i = 0; i < byType[7].size(); i++) {
                            CardGroup group = (CardGroup) byType[7].elementAt(i);
                            for (int j = 0; j < 2; j++) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                            }
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        pool.removeAllElements();
                        for (int i = 0; i < byType[8].size(); i++) {
                            CardGroup group = (CardGroup) byType[8].elementAt(i);
                            for (int j = 0; j < 2; j++) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                            }
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        pool.removeAllElements();
                        for (int i = 0; i < byType[6].size(); i++) {
                            CardGroup group = (CardGroup) byType[6].elementAt(i);
                            for (int j = 0; j < 2; j++) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                            }
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            case 5:
                {
                    // Cuts every longer pair straight into slices of led.size cards at even
                    // offsets, so slices keep pair boundaries. The slices are collected through
                    // insertMeldSorted. Example: an 8-card pair straight against a 6-card led
                    // gives offsets 0 and 2, one slice of cards 0 to 5 and one of cards 2 to 7.
                    Vector pairStraights = new Vector();
                    if (byType[5].size() > 0) {
                        for (int i = 0; i < byType[5].size(); i++) {
                            CardGroup longer = (CardGroup) byType[5].elementAt(i);
                            if (longer.size > led.size) {
                                for (int offset = 0; offset <= longer.size - led.size; offset += 2) {
                                    pieces = new Vector();
                                    for (int p = 0; p < led.size / 2; p++) {
                                        pieces.addElement((CardView) longer.cards.elementAt(offset + (p << 1)));
                                        pieces.addElement((CardView) longer.cards.elementAt(offset + (p << 1) + 1));
                                    }
                                    result = new CardGroup(pieces);
                                    PokerGame.insertMeldSorted(pairStraights, result);
                                }
                            }
                        }
                    }
                    if (pairStraights.size() > 0) {
                        // The loop stops at the first slice that compareMelds rates above led,
                        // leaving it in result. When no slice beats led, the reset in the body
                        // leaves result null after the last slice, overwriting the slice the
                        // cutting loop left there.
                        for (int i = 0; i < pairStraights.size() && PokerGame.compareMelds(result = (CardGroup) pairStraights.elementAt(i), led) <= 0; i++) {
                            result = null;
                        }
                    }
                    break;
                }
            case 6:
                {
                    // A triple is sought among all the cards of planes and of the
                    // triple-with-kicker types 7 to 10, pooled together.
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[11].size(); i++) {
                        CardGroup group = (CardGroup) byType[11].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    for (int i = 0; i < byType[7].size(); i++) {
                        CardGroup group = (CardGroup) byType[7].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    for (int i = 0; i < byType[8].size(); i++) {
                        CardGroup group = (CardGroup) byType[8].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    for (int i = 0; i < byType[9].size(); i++) {
                        CardGroup group = (CardGroup) byType[9].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    for (int i = 0; i < byType[10].size(); i++) {
                        CardGroup group = (CardGroup) byType[10].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            case 7:
                {
                    // A triple with a single is sought first among plane-with-singles cards.
                    // Failing that, the pool gains each triple-with-pair group without its last
                    // two cards, plus every single card, which can supply both the triple and the
                    // kicker.
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[9].size(); i++) {
                        CardGroup group = (CardGroup) byType[9].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[8].size(); i++) {
                            CardGroup group = (CardGroup) byType[8].elementAt(i);
                            for (int j = 0; j < group.cards.size() - 2; j++) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                            }
                        }
                        for (int i = 0; i < byType[3].size(); i++) {
                            CardGroup group = (CardGroup) byType[3].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(0));
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            case 8:
                {
                    // Plane-with-pairs cards come first. Failing that, the pool gains each
                    // triple-with-single group without its last card, plus the first two cards of
                    // each pair.
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[10].size(); i++) {
                        CardGroup group = (CardGroup) byType[10].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[7].size(); i++) {
                            CardGroup group = (CardGroup) byType[7].elementAt(i);
                            for (int j = 0; j < group.cards.size() - 1; j++) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                            }
                        }
                        for (int i = 0; i < byType[4].size(); i++) {
                            CardGroup group = (CardGroup) byType[4].elementAt(i);
                            for (int j = 0; j < 2; j++) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                            }
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            case 9:
                {
                    // Plane cards can supply the triples and single cards the kickers.
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[11].size(); i++) {
                        CardGroup group = (CardGroup) byType[11].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    for (int i = 0; i < byType[3].size(); i++) {
                        CardGroup group = (CardGroup) byType[3].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            case 10:
                {
                    // Plane cards can supply the triples and pair cards the kicker pairs.
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[11].size(); i++) {
                        CardGroup group = (CardGroup) byType[11].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    for (int i = 0; i < byType[4].size(); i++) {
                        CardGroup group = (CardGroup) byType[4].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            case 11:
                {
                    // A plane is sought inside plane-with-singles groups, whose kickers simply add
                    // more cards to the pool.
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[9].size(); i++) {
                        CardGroup group = (CardGroup) byType[9].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            case 12:
            case 13:
                result = null;
                break;
            case 14:
                {
                    // Pooling every straight card lets a longer straight supply a sub-run that
                    // beats led.
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[14].size(); i++) {
                        CardGroup group = (CardGroup) byType[14].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            default:
                break;
        }
        return result;
    }

    /**
     * Landlord's counterpart of findFollowUp. It builds pools the same way, but in its own stage
     * order and with its own limits. It may also cut a card from the start of a kicker group, but
     * only when that group is the hand's only group and its first card ranks high.
     */
    private static CardGroup findBeaterBySplitting(Vector groups, CardGroup led) {
        if (led == null) {
            return null;
        }
        CardGroup result = null;
        Vector[] byType = new Vector[15];
        for (int i = 0; i < byType.length; i++) {
            byType[i] = new Vector();
        }
        // Slot 0 collects groups whose rank is 13.
        for (int i = groups.size() - 1; i >= 0; i--) {
            CardGroup group = (CardGroup) groups.elementAt(i);
            byType[group.type].addElement(group);
            if (group.rank == 13) {
                byType[0].addElement(group);
            }
        }
        Vector pieces = new Vector();
        switch (led.type) {
            case 1:
                result = null;
                break;
            case 2:
                result = null;
                break;
            case 3:
                {
                    // Single stages: rank-13 groups; the last card of plane-with-singles groups; a
                    // straight's cards beyond five; the first card of pairs, of pair straights
                    // above five cards and of planes; the last card of type 10 and type 7 groups;
                    // the last card of triple-with-pair groups; then triples.
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[0].size(); i++) {
                        CardGroup group = (CardGroup) byType[0].elementAt(i);
                        PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(0));
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[9].size(); i++) {
                            CardGroup group = (CardGroup) byType[9].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.lastElement());
                            // The first card of a plane-with-singles group joins as well only when
                            // that group is the whole hand and the card's rankValue is above 10.
                            if (((CardView) group.cards.firstElement()).rankValue > 10 && groups.size() == 1) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.firstElement());
                            }
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[14].size(); i++) {
                            CardGroup group = (CardGroup) byType[14].elementAt(i);
                            if (group.size > 5) {
                                for (int j = 0; j < group.cards.size() - 5; j++) {
                                    PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                                }
                            }
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[4].size(); i++) {
                            CardGroup group = (CardGroup) byType[4].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(0));
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[5].size(); i++) {
                            CardGroup group = (CardGroup) byType[5].elementAt(i);
                            if (group.size > 5) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(0));
                            }
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[11].size(); i++) {
                            CardGroup group = (CardGroup) byType[11].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(0));
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[10].size(); i++) {
                            CardGroup group = (CardGroup) byType[10].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.lastElement());
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[7].size(); i++) {
                            CardGroup group = (CardGroup) byType[7].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.lastElement());
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[8].size(); i++) {
                            CardGroup group = (CardGroup) byType[8].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.lastElement());
                            // For a triple with pair, the first card joins only when that group is
                            // the whole hand and its rankValue is above 11.
                            if (((CardView) group.cards.firstElement()).rankValue > 11 && groups.size() == 1) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.firstElement());
                            }
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[6].size(); i++) {
                            CardGroup group = (CardGroup) byType[6].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(0));
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            case 4:
                {
                    // Pair pool: a straight's extra cards, the first card of each single group,
                    // and cards 3 and 4 of each triple-with-pair group, plus its first two cards
                    // when that group is the whole hand with a first rankValue above 10. Then the
                    // first two cards of each pair straight are added. Later stages clear the pool
                    // and try planes over six cards, then type 7 and type 8 groups of rank 11 or
                    // more.
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[14].size(); i++) {
                        CardGroup group = (CardGroup) byType[14].elementAt(i);
                        if (group.size > 5) {
                            for (int j = 0; j < group.cards.size() - 5; j++) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                            }
                        }
                    }
                    for (int i = 0; i < byType[3].size(); i++) {
                        CardGroup group = (CardGroup) byType[3].elementAt(i);
                        PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(0));
                    }
                    for (int i = 0; i < byType[8].size(); i++) {
                        CardGroup group = (CardGroup) byType[8].elementAt(i);
                        // Cards 3 and 4 are the last two of a five-card triple-with-pair group.
                        for (int j = 3; j < 5; j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                        if (((CardView) group.cards.firstElement()).rankValue > 10 && groups.size() == 1) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.firstElement());
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(1));
                        }
                    }
                    findBeating(pool, led);
                    for (int i = 0; i < byType[5].size(); i++) {
                        CardGroup group = (CardGroup) byType[5].elementAt(i);
                        for (int j = 0; j < 2; j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        pool.removeAllElements();
                        for (int i = 0; i < byType[11].size(); i++) {
                            CardGroup group = (CardGroup) byType[11].elementAt(i);
                            if (group.size > 6) {
                                for (int j = 0; j < 2; j++) {
                                    PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                                }
                            }
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        pool.removeAllElements();
                        for (int i = 0; i < byType[7].size(); i++) {
                            CardGroup group = (CardGroup) byType[7].elementAt(i);
                            // Only type 7 groups of rank 11 or more give up their first two cards
                            // at this stage.
                            if (group.rank >= 11) {
                                for (int j = 0; j < 2; j++) {
                                    PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                                }
                            }
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        pool.removeAllElements();
                        for (int i = 0; i < byType[8].size(); i++) {
                            CardGroup group = (CardGroup) byType[8].elementAt(i);
                            if (group.rank >= 11) {
                                for (int j = 0; j < 2; j++) {
                                    PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                                }
                            }
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            case 5:
                {
                    // Same slicing into pair straights of led.size cards at even offsets as in
                    // findFollowUp, keeping the first slice that beats led.
                    Vector pairStraights = new Vector();
                    if (byType[5].size() > 0) {
                        for (int i = 0; i < byType[5].size(); i++) {
                            CardGroup longer = (CardGroup) byType[5].elementAt(i);
                            if (longer.size > led.size) {
                                for (int offset = 0; offset <= longer.size - led.size; offset += 2) {
                                    pieces = new Vector();
                                    for (int p = 0; p < led.size / 2; p++) {
                                        pieces.addElement((CardView) longer.cards.elementAt(offset + (p << 1)));
                                        pieces.addElement((CardView) longer.cards.elementAt(offset + (p << 1) + 1));
                                    }
                                    result = new CardGroup(pieces);
                                    PokerGame.insertMeldSorted(pairStraights, result);
                                }
                            }
                        }
                    }
                    if (pairStraights.size() > 0) {
                        for (int i = 0; i < pairStraights.size() && PokerGame.compareMelds(result = (CardGroup) pairStraights.elementAt(i), led) <= 0; i++) {
                            result = null;
                        }
                    }
                    break;
                }
            case 6:
                {
                    // Triples are sought among all the cards of planes and of types 7 to 10, as in
                    // findFollowUp.
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[11].size(); i++) {
                        CardGroup group = (CardGroup) byType[11].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    for (int i = 0; i < byType[7].size(); i++) {
                        CardGroup group = (CardGroup) byType[7].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    for (int i = 0; i < byType[8].size(); i++) {
                        CardGroup group = (CardGroup) byType[8].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    for (int i = 0; i < byType[9].size(); i++) {
                        CardGroup group = (CardGroup) byType[9].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    for (int i = 0; i < byType[10].size(); i++) {
                        CardGroup group = (CardGroup) byType[10].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            case 7:
                {
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[9].size(); i++) {
                        CardGroup group = (CardGroup) byType[9].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[8].size(); i++) {
                            CardGroup group = (CardGroup) byType[8].elementAt(i);
                            for (int j = 0; j < group.cards.size() - 2; j++) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                            }
                        }
                        for (int i = 0; i < byType[3].size(); i++) {
                            CardGroup group = (CardGroup) byType[3].elementAt(i);
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(0));
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            case 8:
                {
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[10].size(); i++) {
                        CardGroup group = (CardGroup) byType[10].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    if (findBeating(pool, led) == null) {
                        for (int i = 0; i < byType[7].size(); i++) {
                            CardGroup group = (CardGroup) byType[7].elementAt(i);
                            for (int j = 0; j < group.cards.size() - 1; j++) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                            }
                        }
                        for (int i = 0; i < byType[4].size(); i++) {
                            CardGroup group = (CardGroup) byType[4].elementAt(i);
                            for (int j = 0; j < 2; j++) {
                                PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                            }
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            case 9:
                {
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[11].size(); i++) {
                        CardGroup group = (CardGroup) byType[11].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    for (int i = 0; i < byType[3].size(); i++) {
                        CardGroup group = (CardGroup) byType[3].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            case 10:
                {
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[11].size(); i++) {
                        CardGroup group = (CardGroup) byType[11].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    for (int i = 0; i < byType[4].size(); i++) {
                        CardGroup group = (CardGroup) byType[4].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            case 11:
                {
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[9].size(); i++) {
                        CardGroup group = (CardGroup) byType[9].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            case 12:
            case 13:
                result = null;
                break;
            case 14:
                {
                    Vector pool = new Vector();
                    for (int i = 0; i < byType[14].size(); i++) {
                        CardGroup group = (CardGroup) byType[14].elementAt(i);
                        for (int j = 0; j < group.cards.size(); j++) {
                            PokerGame.insertCardSorted(pool, (CardView) group.cards.elementAt(j));
                        }
                    }
                    result = findBeating(pool, led);
                    break;
                }
            default:
                break;
        }
        return result;
    }

    private static CardGroup findBeating(Vector pool, CardGroup led) {
        // snapshotHand lists every group the pool can form, overlaps included. The last beater in
        // insertMeldSorted order is returned, or null. An empty pool lists no groups and gives
        // null. Each call overwrites the static count tables and handGroups.
        Vector candidates = snapshotHand(pool);
        Vector beaters = new Vector();
        if (collectBeaters(candidates, led, beaters)) {
            return (CardGroup) beaters.lastElement();
        }
        return null;
    }

    private static CardGroup firstOrNull(Vector groups) {
        if (groups.size() == 0) {
            return null;
        }
        return (CardGroup) groups.firstElement();
    }

    // Searches from the end for the first group heavier than the given weight.
    private static CardGroup findAboveWeight(Vector groups, int minWeight) {
        // Returns the group nearest the end whose weight() is strictly above minWeight. A group
        // weighing exactly minWeight does not qualify.
        for (int i = groups.size() - 1; i >= 0; i--) {
            CardGroup group = (CardGroup) groups.elementAt(i);
            if (group.weight() > minWeight) {
                return group;
            }
        }
        return null;
    }

    /**
     * Returns the last group. With more than three groups, a last single whose cardValue is 13 or
     * more, or below 6, gives way to the group before it. Example: four groups ending in a single
     * of cardValue 5 return the third group. An empty list gives null.
     */
    private static CardGroup pickSafe(Vector groups) {
        if (groups.size() == 0) {
            return null;
        }
        if (groups.size() > 3) {
            CardGroup last = (CardGroup) groups.lastElement();
            if (last.type == 3) {
                CardView card = (CardView) last.cards.elementAt(0);
                if (card.cardValue >= 13) {
                    return (CardGroup) groups.elementAt(groups.size() - 2);
                }
                if (card.cardValue < 6) {
                    return (CardGroup) groups.elementAt(groups.size() - 2);
                }
            }
        }
        return (CardGroup) groups.lastElement();
    }

    /**
     * Applies pickSafe's single-card rule, but its default is the first group rather than the
     * last.
     */
    private static CardGroup pickFirstSafe(Vector groups) {
        if (groups.size() == 0) {
            return null;
        }
        if (groups.size() > 3) {
            CardGroup last = (CardGroup) groups.lastElement();
            if (last.type == 3) {
                CardView card = (CardView) last.cards.elementAt(0);
                if (card.cardValue >= 13) {
                    return (CardGroup) groups.elementAt(groups.size() - 2);
                }
                if (card.cardValue < 6) {
                    return (CardGroup) groups.elementAt(groups.size() - 2);
                }
            }
        }
        return (CardGroup) groups.firstElement();
    }

    /**
     * Adds each group that compareMelds rates above led to beaters through insertMeldSorted, and
     * reports whether beaters ended up non-empty. beaters is appended to, not cleared, so every
     * caller here passes a new vector. A null led adds nothing and returns false.
     */
    private static boolean collectBeaters(Vector groups, CardGroup led, Vector beaters) {
        if (led == null) {
            return false;
        }
        for (int i = 0; i < groups.size(); i++) {
            CardGroup group = (CardGroup) groups.elementAt(i);
            if (PokerGame.compareMelds(group, led) > 0) {
                PokerGame.insertMeldSorted(beaters, group);
            }
        }
        if (beaters.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Splits a copy, because splitIntoGroups removes cards as it goes. The copy holds the same
     * CardView objects, which the later identity lookups depend on.
     */
    public static Vector groupCards(Vector cards) {
        Vector copy = new Vector();
        for (int i = 0; i < cards.size(); i++) {
            copy.addElement(cards.elementAt(i));
        }
        Vector result = new Vector();
        // result receives the groups in the order they were taken out: each one had the highest
        // value() among the cards left at its step. Each card appears in exactly one group.
        splitIntoGroups(copy, result);
        return result;
    }

    // Counts ranks of the given cards, then lists every group the hand can form, sorted.
    private static Vector snapshotHand(Vector cards) {
        Vector copy = new Vector();
        for (int i = 0; i < cards.size(); i++) {
            copy.addElement(cards.elementAt(i));
        }
        // countRanks finds runs by comparing neighbouring rankValue, so the cards must keep equal
        // ranks together. The copy keeps the caller's order.
        countRanks(copy);
        // Unlike groupCards, the listing here includes every group the counts allow, even ones
        // that share cards.
        buildHandGroups(true);
        Vector result = new Vector();
        // Merges all slots into one list through insertMeldSorted. Slot 0 is always empty after
        // buildHandGroups.
        for (int i = 0; i < handGroups.length; i++) {
            for (int j = 0; j < handGroups[i].size(); j++) {
                PokerGame.insertMeldSorted(result, (CardGroup) handGroups[i].elementAt(j));
            }
        }
        return result;
    }

    private static int seatOffset(int player) {
        // Walks the three seats starting at the landlord and returns how many steps after the
        // landlord player sits. Example: with landlord 2, player 0 matches seat 3 (3 % 3 = 0), so
        // the offset is 1. A player outside 0 to 2 matches no seat and gives 0.
        int offset = 0;
        for (int seat = PokerGame.landlord; seat < PokerGame.landlord + 3; seat++) {
            if (player == seat % 3) {
                offset = seat - PokerGame.landlord;
            }
        }
        return offset;
    }

    private static int seatAfterLandlord(int steps) {
        // Seat a given number of steps after the landlord. Example: landlord 2 and steps 1 give
        // seat 0.
        return (PokerGame.landlord + steps) % 3;
    }

    private static CardGroup pickUnbeatable(Vector groups) {
        // Marks each group type for which some held group passes a test on the rank counts of
        // PokerGame.lastPlayed. rankCounts is indexed by card rankValue up to 15, and group.rank
        // indexes the same table in the tests. When group.rank is 13 or more, the rank loops run
        // zero times and their flags stay true.
        int[] rankCounts = new int[16];
        for (int i = 0; i < PokerGame.lastPlayed.size(); i++) {
            rankCounts[((CardView) PokerGame.lastPlayed.elementAt(i)).rankValue]++;
        }
        int[] unbeatable = new int[15];
        for (int i = 0; i < groups.size(); i++) {
            CardGroup group = (CardGroup) groups.elementAt(i);
            switch (group.type) {
                case 1:
                    unbeatable[group.type] = 1;
                    continue;
                // Bomb: marked when every rank from the group's rank through 12 has been seen at
                // least once and one of ranks 14 and 15 has a count of exactly 1.
                case 2:
                    {
                        boolean higherSeen = true;
                        for (int r = group.rank; r < 13; r++) {
                            if (rankCounts[r] == 0) {
                                higherSeen = false;
                                break;
                            }
                        }
                        if (higherSeen && (rankCounts[14] == 1 || rankCounts[15] == 1)) {
                            unbeatable[group.type] = 1;
                        }
                        continue;
                    }
                // Single and straight: every rank from the group's rank through 12 must have a
                // count of exactly 4, and exactly one of ranks 14 and 15 must have appeared.
                // Example: a single of rank 12 needs four 12s counted and one joker seen.
                case 3:
                case 14:
                    {
                        boolean higherGone = true;
                        for (int r = group.rank; r < 13; r++) {
                            if (rankCounts[r] != 4) {
                                higherGone = false;
                                break;
                            }
                        }
                        if (higherGone && (rankCounts[14] == 1 && rankCounts[15] == 0 || rankCounts[14] == 0 && rankCounts[15] == 1)) {
                            unbeatable[group.type] = 1;
                        }
                        continue;
                    }
                // Pair and pair straight: every rank from the group's rank through 12 needs a
                // count of at least 3. Here break leaves the switch and reaches the marking step,
                // while continue skips it. Example: a pair of rank 11 needs counts of 3 or more
                // for ranks 11 and 12.
                case 4:
                    {
                        boolean higherGone = true;
                        for (int r = group.rank; r < 13; r++) {
                            if (rankCounts[r] <= 2) {
                                higherGone = false;
                                break;
                            }
                        }
                        if (higherGone) {
                            break;
                        }
                        continue;
                    }
                case 5:
                    {
                        boolean higherGone = true;
                        for (int r = group.rank; r < 13; r++) {
                            if (rankCounts[r] <= 2) {
                                higherGone = false;
                                break;
                            }
                        }
                        if (higherGone) {
                            break;
                        }
                        continue;
                    }
                // Types 6 to 11 need every rank from the group's rank through 12 counted at least
                // twice.
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    {
                        boolean higherGone = true;
                        for (int r = group.rank; r < 13; r++) {
                            if (rankCounts[r] <= 1) {
                                higherGone = false;
                                break;
                            }
                        }
                        if (higherGone) {
                            break;
                        }
                        continue;
                    }
                // Type 12 is always marked, and type 13 reaches the marking step through break.
                case 12:
                    unbeatable[group.type] = 1;
                    continue;
                case 13:
                    break;
                default:
                    continue;
            }
            unbeatable[group.type] = 1;
        }
        Vector[] byType = new Vector[15];
        for (int i = 0; i < byType.length; i++) {
            byType[i] = new Vector();
        }
        // Groups are bucketed by type through insertMeldSorted, so the last entry of a bucket
        // follows that ordering.
        for (int i = 0; i < groups.size(); i++) {
            CardGroup group = (CardGroup) groups.elementAt(i);
            PokerGame.insertMeldSorted(byType[group.type], group);
        }
        CardGroup result = null;
        // The loop runs over every type, so among types held at least twice and marked, the
        // highest-numbered one decides. Types 1 and 2 are never returned here.
        for (int i = 0; i < byType.length; i++) {
            if (i != 2 && i != 1 && byType[i].size() >= 2 && unbeatable[i] == 1) {
                result = (CardGroup) byType[i].lastElement();
            }
        }
        return result;
    }

    // Repeatedly takes the most valuable group out of the cards until none are left.
    private static void splitIntoGroups(Vector cards, Vector result) {
        while (cards.size() != 0) {
            Vector[] byType = new Vector[15];
            for (int i = 0; i < byType.length; i++) {
                byType[i] = new Vector();
            }
            int[] marks = new int[cards.size()];
            for (int i = 0; i < marks.length; i++) {
                marks[i] = 0;
            }
            // atLeast and exactly are per-round tables, like atLeastCount and exactCount, rebuilt
            // after each removal so that later rounds only see the cards left. Their five slots
            // allow runs of at most four cards of one rank.
            Vector[] atLeast = new Vector[5];
            for (int i = 0; i < atLeast.length; i++) {
                atLeast[i] = new Vector();
            }
            Vector[] exactly = new Vector[5];
            for (int i = 0; i < exactly.length; i++) {
                exactly[i] = new Vector();
            }
            int run;
            // Assumes equal ranks sit together. Example: ranks 9, 9, 9, 5 put the first 9 in
            // atLeast[1] to atLeast[3] and in exactly[3], and put the 5 in atLeast[1] and
            // exactly[1]. Only the first card of each run is listed, and the builders take the
            // cards that follow it from cards.
            for (int pos = 0; pos < cards.size(); pos += run) {
                CardView card = (CardView) cards.elementAt(pos);
                run = 1;
                atLeast[1].addElement(card);
                if (pos + 1 < cards.size()) {
                    do {
                        if (card.rankValue != ((CardView) cards.elementAt(pos + run)).rankValue) {
                            break;
                        }
                        run++;
                        atLeast[run].addElement(card);
                    } while (pos + run < cards.size());
                }
                exactly[run].addElement(card);
            }
            // By content, the slots hold: 1 the rank 14 and 15 cards, 2 four of a rank, 3 one
            // card, 4 two cards, 5 runs of pairs, 6 three cards, 7 a triple plus one card, 8 a
            // triple plus a pair, 9 and 10 runs of triples with single or pair kickers, 11 runs of
            // triples, 12 and 13 four of a rank with two singles or two pairs, 14 runs of single
            // cards. The mixed kinds are kept only when CardGroup gives them the slot's type.
            for (int type = 0; type < byType.length; type++) {
                byType[type] = new Vector();
                switch (type) {
                    case 1:
                        addRocket(byType[type], cards, atLeast[1]);
                        break;
                    case 2:
                        addBombs(byType[type], cards, atLeast);
                        break;
                    case 3:
                        addSingles(byType[type], cards, atLeast[1]);
                        break;
                    case 4:
                        addPairs(byType[type], cards, atLeast[2]);
                        break;
                    case 5:
                        addPairStraights(byType[type], cards, atLeast[2]);
                        break;
                    case 6:
                        addTriples(byType[type], cards, atLeast[3]);
                        break;
                    case 7:
                        addTriplesWithSingle(byType[type], cards, atLeast[3], atLeast[1], atLeast[2]);
                        break;
                    case 8:
                        addTriplesWithPair(byType[type], cards, atLeast[3], atLeast[2]);
                        break;
                    case 9:
                        addPlanesWithSingles(byType[type], cards, atLeast[3], atLeast[1], atLeast[2]);
                        break;
                    case 10:
                        addPlanesWithPairs(byType[type], cards, atLeast[3], atLeast[2]);
                        break;
                    case 11:
                        addPlanes(byType[type], cards, atLeast[3]);
                        break;
                    case 12:
                        addFourWithSingles(byType[type], cards, atLeast[4], atLeast[1]);
                        break;
                    case 13:
                        addFourWithPairs(byType[type], cards, atLeast[4], atLeast[2]);
                        break;
                    case 14:
                        addStraights(byType[type], cards, atLeast[1]);
                        break;
                    default:
                        break;
                }
            }
            // Keeps the group with the highest value(). Because the test is strict, a tie keeps
            // the earlier slot and the earlier entry. best cannot be null while cards is
            // non-empty, since the rank of every remaining card yields a one-card group in slot 3.
            CardGroup best = null;
            for (int i = 0; i < byType.length; i++) {
                for (int j = 0; j < byType[i].size(); j++) {
                    CardGroup group = (CardGroup) byType[i].elementAt(j);
                    if (best == null) {
                        best = group;
                    } else if (best.value() < group.value()) {
                        best = group;
                    }
                }
            }
            if (best != null) {
                result.addElement(best);
            }
            // Removes best's cards by identity, one match each, so the next round counts only what
            // is left. Each round removes at least one card, which ends the loop.
            for (int i = 0; i < best.cards.size(); i++) {
                for (int j = 0; j < cards.size(); j++) {
                    if (cards.elementAt(j) == best.cards.elementAt(i)) {
                        cards.removeElementAt(j);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Measures the longest run of consecutive ranks in distinct, which must be in falling order.
     * It then builds every window of 5 up to that length, anywhere in the list, and keeps those
     * that CardGroup types as 14. Example: ranks 10, 9, 8, 7, 6, 4 give a longest run of 5 and the
     * windows 10 to 6 and 9 to 4; the second crosses a gap and is kept only if CardGroup types it
     * as 14.
     */
    private static void addStraights(Vector out, Vector cards, Vector distinct) {
        int run = 1;
        int longest = 1;
        for (int i = 0; i < distinct.size() - 1; i++) {
            CardView card = (CardView) distinct.elementAt(i);
            CardView next = (CardView) distinct.elementAt(i + 1);
            if (card.rankValue == next.rankValue + 1) {
                run++;
            } else {
                if (run > longest) {
                    longest = run;
                }
                run = 1;
            }
        }
        if (run > longest) {
            longest = run;
        }
        for (int length = 5; length <= longest; length++) {
            for (int start = 0; start < distinct.size() - length + 1; start++) {
                Vector picked = new Vector();
                for (int k = 0; k < length; k++) {
                    CardView card = (CardView) distinct.elementAt(start + k);
                    for (int j = 0; j < cards.size(); j++) {
                        if ((CardView) cards.elementAt(j) == card) {
                            picked.addElement(cards.elementAt(j));
                            break;
                        }
                    }
                }
                CardGroup group = new CardGroup(picked);
                if (group.type == 14) {
                    out.addElement(group);
                }
            }
        }
    }

    private static void addFourWithSingles(Vector out, Vector cards, Vector fours, Vector singles) {
        // For each rank held four times, starting from the last listed, takes the four cards that
        // begin at its first card. It then takes as kickers the last two listed singles that are
        // not among those four.
        for (int i = fours.size() - 1; i >= 0; i--) {
            Vector picked = new Vector();
            CardView four = (CardView) fours.elementAt(i);
            for (int j = 0; j < cards.size(); j++) {
                if ((CardView) cards.elementAt(j) == four) {
                    for (int n = 0; n < 4; n++) {
                        picked.addElement(cards.elementAt(j + n));
                    }
                    break;
                }
            }
            Vector kickers = new Vector();
            for (int j = singles.size() - 1; j >= 0; j--) {
                CardView kicker = (CardView) singles.elementAt(j);
                if (!containsCard(kicker, picked)) {
                    kickers.addElement(kicker);
                    if (kickers.size() == 2) {
                        break;
                    }
                }
            }
            // Running short of kickers ends the whole method, not only this rank. The singles list
            // is the same for every rank, so later ranks would have no more kickers available.
            if (kickers.size() < 2) {
                return;
            }
            for (int k = 0; k < kickers.size(); k++) {
                CardView kicker = (CardView) kickers.elementAt(k);
                for (int j = 0; j < cards.size(); j++) {
                    if ((CardView) cards.elementAt(j) == kicker) {
                        picked.addElement(cards.elementAt(j));
                        break;
                    }
                }
            }
            CardGroup group = new CardGroup(picked);
            if (group.type == 12) {
                out.addElement(group);
            }
        }
    }

    private static void addFourWithPairs(Vector out, Vector cards, Vector fours, Vector pairs) {
        // As in addFourWithSingles, but with two kicker pairs: each pair is the listed card and
        // the card after it in cards.
        for (int i = fours.size() - 1; i >= 0; i--) {
            Vector picked = new Vector();
            CardView four = (CardView) fours.elementAt(i);
            for (int j = 0; j < cards.size(); j++) {
                if ((CardView) cards.elementAt(j) == four) {
                    for (int n = 0; n < 4; n++) {
                        picked.addElement(cards.elementAt(j + n));
                    }
                    break;
                }
            }
            Vector kickers = new Vector();
            for (int j = pairs.size() - 1; j >= 0; j--) {
                CardView kicker = (CardView) pairs.elementAt(j);
                if (!containsCard(kicker, picked)) {
                    kickers.addElement(kicker);
                    if (kickers.size() == 2) {
                        break;
                    }
                }
            }
            if (kickers.size() < 2) {
                return;
            }
            for (int k = 0; k < kickers.size(); k++) {
                CardView kicker = (CardView) kickers.elementAt(k);
                for (int j = 0; j < cards.size(); j++) {
                    if ((CardView) cards.elementAt(j) == kicker) {
                        for (int n = 0; n < 2; n++) {
                            picked.addElement(cards.elementAt(j + n));
                        }
                        break;
                    }
                }
            }
            CardGroup group = new CardGroup(picked);
            if (group.type == 13) {
                out.addElement(group);
            }
        }
    }

    private static void addPlanes(Vector out, Vector cards, Vector triples) {
        // Builds every window of 2 to 9 consecutive entries of triples, three cards each, and
        // keeps what CardGroup types as 11. Windows whose ranks are not consecutive are built too
        // and left to that type check.
        for (int length = 2; length < 10; length++) {
            for (int start = 0; start < triples.size() - length + 1; start++) {
                Vector picked = new Vector();
                for (int k = 0; k < length; k++) {
                    CardView triple = (CardView) triples.elementAt(start + k);
                    for (int j = 0; j < cards.size(); j++) {
                        if ((CardView) cards.elementAt(j) == triple) {
                            for (int n = 0; n < 3; n++) {
                                picked.addElement(cards.elementAt(j + n));
                            }
                            break;
                        }
                    }
                }
                CardGroup group = new CardGroup(picked);
                if (group.type == 11) {
                    out.addElement(group);
                }
            }
        }
    }

    private static void addPlanesWithSingles(Vector out, Vector cards, Vector triples, Vector singles, Vector pairs) {
        // Builds windows of 2 to 4 triples. Each window needs as many kickers as it has triples,
        // taken from the end of singles while skipping the plane's own cards and any card listed
        // in pairs.
        for (int length = 2; length < 5; length++) {
            for (int start = 0; start < triples.size() - length + 1; start++) {
                Vector picked = new Vector();
                for (int k = 0; k < length; k++) {
                    CardView triple = (CardView) triples.elementAt(start + k);
                    for (int j = 0; j < cards.size(); j++) {
                        if ((CardView) cards.elementAt(j) == triple) {
                            for (int n = 0; n < 3; n++) {
                                picked.addElement(cards.elementAt(j + n));
                            }
                            break;
                        }
                    }
                }
                Vector kickers = new Vector();
                for (int j = singles.size() - 1; j >= 0; j--) {
                    CardView kicker = (CardView) singles.elementAt(j);
                    if (!containsCard(kicker, picked) && !isListed(kicker, pairs)) {
                        kickers.addElement(kicker);
                        if (kickers.size() == length) {
                            break;
                        }
                    }
                }
                // Too few kickers end the current window length and move on to the next, longer
                // one, which needs still more kickers.
                if (kickers.size() < length) {
                    break;
                }
                for (int k = 0; k < kickers.size(); k++) {
                    CardView kicker = (CardView) kickers.elementAt(k);
                    for (int j = 0; j < cards.size(); j++) {
                        if ((CardView) cards.elementAt(j) == kicker) {
                            picked.addElement(cards.elementAt(j));
                            break;
                        }
                    }
                }
                CardGroup group = new CardGroup(picked);
                if (group.type == 9) {
                    out.addElement(group);
                }
            }
        }
    }

    private static void addPlanesWithPairs(Vector out, Vector cards, Vector triples, Vector pairs) {
        // Like addPlanesWithSingles, but with pair kickers from the end of pairs, each taken as
        // the listed card and the card after it.
        for (int length = 2; length < 5; length++) {
            for (int start = 0; start < triples.size() - length + 1; start++) {
                Vector picked = new Vector();
                for (int k = 0; k < length; k++) {
                    CardView triple = (CardView) triples.elementAt(start + k);
                    for (int j = 0; j < cards.size(); j++) {
                        if ((CardView) cards.elementAt(j) == triple) {
                            for (int n = 0; n < 3; n++) {
                                picked.addElement(cards.elementAt(j + n));
                            }
                            break;
                        }
                    }
                }
                Vector kickers = new Vector();
                for (int j = pairs.size() - 1; j >= 0; j--) {
                    CardView kicker = (CardView) pairs.elementAt(j);
                    if (!containsCard(kicker, picked)) {
                        kickers.addElement(kicker);
                        if (kickers.size() == length) {
                            break;
                        }
                    }
                }
                if (kickers.size() < length) {
                    break;
                }
                for (int k = 0; k < kickers.size(); k++) {
                    CardView kicker = (CardView) kickers.elementAt(k);
                    for (int j = 0; j < cards.size(); j++) {
                        if ((CardView) cards.elementAt(j) == kicker) {
                            for (int n = 0; n < 2; n++) {
                                picked.addElement(cards.elementAt(j + n));
                            }
                            break;
                        }
                    }
                }
                CardGroup group = new CardGroup(picked);
                if (group.type == 10) {
                    out.addElement(group);
                }
            }
        }
    }

    private static void addTriplesWithSingle(Vector out, Vector cards, Vector triples, Vector singles, Vector pairs) {
        // For each triple, starting from the last listed, the kicker is chosen from the end of
        // singles. The first pass prefers a card that is neither listed in pairs nor in triples;
        // the second pass accepts any card not among the triple's own cards.
        for (int i = triples.size() - 1; i >= 0; i--) {
            CardView triple = (CardView) triples.elementAt(i);
            Vector picked = new Vector();
            for (int j = 0; j < cards.size(); j++) {
                if ((CardView) cards.elementAt(j) == triple) {
                    for (int n = 0; n < 3; n++) {
                        picked.addElement(cards.elementAt(j + n));
                    }
                    break;
                }
            }
            CardView kicker = null;
            for (int j = singles.size() - 1; j >= 0
                    && (isListed(kicker = (CardView) singles.elementAt(j), pairs) || containsCard(kicker, triples)); j--) {
                kicker = null;
            }
            if (kicker == null) {
                for (int j = singles.size() - 1; j >= 0 && containsCard(kicker = (CardView) singles.elementAt(j), picked); j--) {}
            }
            // An empty singles list leaves kicker null and ends the whole method, not only this
            // triple.
            if (kicker == null) {
                return;
            }
            for (int j = 0; j < cards.size(); j++) {
                if ((CardView) cards.elementAt(j) == kicker) {
                    picked.addElement(cards.elementAt(j));
                    break;
                }
            }
            CardGroup group = new CardGroup(picked);
            if (group.type == 7) {
                out.addElement(group);
            }
        }
    }

    private static void addTriplesWithPair(Vector out, Vector cards, Vector triples, Vector pairs) {
        // For each triple, the kicker pair is the last listed pair whose card is not in triples,
        // or else the last one not among the triple's cards. It is taken as the listed card and
        // the card after it.
        for (int i = triples.size() - 1; i >= 0; i--) {
            CardView triple = (CardView) triples.elementAt(i);
            Vector picked = new Vector();
            for (int j = 0; j < cards.size(); j++) {
                if ((CardView) cards.elementAt(j) == triple) {
                    for (int n = 0; n < 3; n++) {
                        picked.addElement(cards.elementAt(j + n));
                    }
                    break;
                }
            }
            CardView kicker = null;
            for (int j = pairs.size() - 1; j >= 0 && containsCard(kicker = (CardView) pairs.elementAt(j), triples); j--) {
                kicker = null;
            }
            if (kicker == null) {
                for (int j = pairs.size() - 1; j >= 0 && containsCard(kicker = (CardView) pairs.elementAt(j), picked); j--) {}
            }
            if (kicker == null) {
                return;
            }
            for (int j = 0; j < cards.size(); j++) {
                if ((CardView) cards.elementAt(j) == kicker) {
                    for (int n = 0; n < 2; n++) {
                        picked.addElement(cards.elementAt(j + n));
                    }
                    break;
                }
            }
            CardGroup group = new CardGroup(picked);
            if (group.type == 8) {
                out.addElement(group);
            }
        }
    }

    private static void addTriples(Vector out, Vector cards, Vector triples) {
        // One group per listed card: the card and the two cards after it in cards, which must
        // share its rank.
        for (int i = 0; i < triples.size(); i++) {
            CardView triple = (CardView) triples.elementAt(i);
            Vector picked = new Vector();
            for (int j = 0; j < cards.size(); j++) {
                if ((CardView) cards.elementAt(j) == triple) {
                    for (int n = 0; n < 3; n++) {
                        picked.addElement(cards.elementAt(j + n));
                    }
                    break;
                }
            }
            out.addElement(new CardGroup(picked));
        }
    }

    private static void addPairStraights(Vector out, Vector cards, Vector pairs) {
        // Measures the longest run of consecutive pair ranks in falling order, then tries every
        // window of 3 pairs up to that length. It keeps what CardGroup types as 5. Example: pairs
        // of 8, 7, 6 and 4 give a longest run of 3 and the windows 8 to 6 and 7 to 4.
        int run = 1;
        int longest = 1;
        for (int i = 0; i < pairs.size() - 1; i++) {
            CardView card = (CardView) pairs.elementAt(i);
            CardView next = (CardView) pairs.elementAt(i + 1);
            if (card.rankValue == next.rankValue + 1) {
                run++;
            } else {
                if (run > longest) {
                    longest = run;
                }
                run = 1;
            }
        }
        if (run > longest) {
            longest = run;
        }
        for (int length = 3; length <= longest; length++) {
            for (int start = 0; start < pairs.size() - length + 1; start++) {
                Vector picked = new Vector();
                for (int k = 0; k < length; k++) {
                    CardView pair = (CardView) pairs.elementAt(start + k);
                    for (int j = 0; j < cards.size(); j++) {
                        if ((CardView) cards.elementAt(j) == pair) {
                            for (int n = 0; n < 2; n++) {
                                picked.addElement(cards.elementAt(j + n));
                            }
                            break;
                        }
                    }
                }
                CardGroup group = new CardGroup(picked);
                if (group.type == 5) {
                    out.addElement(group);
                }
            }
        }
    }

    private static void addPairs(Vector out, Vector cards, Vector pairs) {
        // One group per listed card: the card and the one after it in cards.
        for (int i = 0; i < pairs.size(); i++) {
            CardView pair = (CardView) pairs.elementAt(i);
            Vector picked = new Vector();
            for (int j = 0; j < cards.size(); j++) {
                if ((CardView) cards.elementAt(j) == pair) {
                    for (int n = 0; n < 2; n++) {
                        picked.addElement(cards.elementAt(j + n));
                    }
                    break;
                }
            }
            out.addElement(new CardGroup(picked));
        }
    }

    private static void addSingles(Vector out, Vector cards, Vector singles) {
        // One single-card group per listed card, using the same object found in cards.
        for (int i = 0; i < singles.size(); i++) {
            CardView single = (CardView) singles.elementAt(i);
            Vector picked = new Vector();
            for (int j = 0; j < cards.size(); j++) {
                if ((CardView) cards.elementAt(j) == single) {
                    picked.addElement(cards.elementAt(j));
                    break;
                }
            }
            out.addElement(new CardGroup(picked));
        }
    }

    private static void addBombs(Vector out, Vector cards, Vector[] atLeast) {
        // Only size 4 is tried, so each group is four cards starting at the listed card.
        for (int size = 4; size < 5; size++) {
            for (int i = 0; i < atLeast[size].size(); i++) {
                CardView bomb = (CardView) atLeast[size].elementAt(i);
                Vector picked = new Vector();
                for (int j = 0; j < cards.size(); j++) {
                    if ((CardView) cards.elementAt(j) == bomb) {
                        for (int n = 0; n < size; n++) {
                            picked.addElement(cards.elementAt(j + n));
                        }
                        break;
                    }
                }
                out.addElement(new CardGroup(picked));
            }
        }
    }

    // Both jokers (rank values 15 and 14) form the rocket.
    private static void addRocket(Vector out, Vector cards, Vector singles) {
        // Requires rank 15 then rank 14 as the first two entries of singles, which holds when the
        // list is in falling rank order. The group takes every card of rank 14 or 15 found in
        // cards.
        if (singles.size() < 2) {
            return;
        }
        if (((CardView) singles.elementAt(0)).rankValue == 15 && ((CardView) singles.elementAt(1)).rankValue == 14) {
            Vector picked = new Vector();
            for (int i = 0; i < cards.size(); i++) {
                CardView card = (CardView) cards.elementAt(i);
                if (card.rankValue == 14 || card.rankValue == 15) {
                    picked.addElement(card);
                }
            }
            out.addElement(new CardGroup(picked));
        }
    }

    private static void buildHandGroups(boolean useAtLeast) {
        // Rebuilds every handGroups slot from the tables last filled by countRanks, using the
        // builders that read PokerGame.playedCards[me]. Slot 0 is left empty. Each builder is
        // passed true, so all of them read atLeastCount.
        for (int i = 0; i < handGroups.length; i++) {
            handGroups[i] = new Vector();
            switch (i) {
                case 1:
                    addHandRocket(handGroups[i]);
                    break;
                case 2:
                    addHandBombs(handGroups[i], true);
                    break;
                case 3:
                    addHandSingles(handGroups[i], true);
                    break;
                case 4:
                    addHandPairs(handGroups[i], true);
                    break;
                case 5:
                    addHandPairStraights(handGroups[i], true);
                    break;
                case 6:
                    addHandTriples(handGroups[i], true);
                    break;
                case 7:
                    addHandTriplesWithSingle(handGroups[i], true);
                    break;
                case 8:
                    addHandTriplesWithPair(handGroups[i], true);
                    break;
                case 9:
                    addHandPlanesWithSingles(handGroups[i], true);
                    break;
                case 10:
                    addHandPlanesWithPairs(handGroups[i], true);
                    break;
                case 11:
                    addHandPlanes(handGroups[i], true);
                    break;
                case 12:
                    addHandFourWithSingles(handGroups[i], true);
                    break;
                case 13:
                    addHandFourWithPairs(handGroups[i], true);
                    break;
                case 14:
                    addHandStraights(handGroups[i], true);
                    break;
                default:
                    break;
            }
        }
    }

    private static void addHandStraights(Vector out, boolean useAtLeast) {
        Vector distinct;
        // Same window search as addStraights, but cards come from the hand of me. A card listed in
        // atLeastCount[2] is left out of its window, so a window that passes through a rank held
        // twice in the counted cards has fewer cards than its length and depends on CardGroup's
        // type check.
        if (useAtLeast) {
            distinct = atLeastCount[1];
        } else {
            distinct = exactCount[1];
        }
        int run = 1;
        int longest = 1;
        for (int i = 0; i < distinct.size() - 1; i++) {
            CardView card = (CardView) distinct.elementAt(i);
            CardView next = (CardView) distinct.elementAt(i + 1);
            if (card.rankValue == next.rankValue + 1) {
                run++;
            } else {
                if (run > longest) {
                    longest = run;
                }
                run = 1;
            }
        }
        if (run > longest) {
            longest = run;
        }
        Vector hand = PokerGame.playedCards[me];
        for (int length = 5; length <= longest; length++) {
            for (int start = 0; start < distinct.size() - length + 1; start++) {
                Vector picked = new Vector();
                for (int k = 0; k < length; k++) {
                    CardView card = (CardView) distinct.elementAt(start + k);
                    for (int j = 0; j < hand.size(); j++) {
                        CardView handCard = (CardView) hand.elementAt(j);
                        if (handCard == card && !isListed(handCard, atLeastCount[2])) {
                            picked.addElement(hand.elementAt(j));
                            break;
                        }
                    }
                }
                CardGroup group = new CardGroup(picked);
                if (group.type == 14) {
                    out.addElement(group);
                }
            }
        }
    }

    /**
     * Compares by identity. Another CardView object of the same rank is not listed.
     */
    private static boolean isListed(CardView card, Vector cards) {
        // containsCard below makes the same identity test.
        for (int i = 0; i < cards.size(); i++) {
            if ((CardView) cards.elementAt(i) == card) {
                return true;
            }
        }
        return false;
    }

    private static void addHandFourWithSingles(Vector out, boolean useAtLeast) {
        // Hand version of addFourWithSingles. Fours are taken in list order, their cards come from
        // the hand of me, and kickers are the last two entries of atLeastCount[1] outside the
        // four. Fewer than two kickers end the method.
        Vector fours;
        if (useAtLeast) {
            fours = atLeastCount[4];
        } else {
            fours = exactCount[4];
        }
        Vector hand = PokerGame.playedCards[me];
        for (int i = 0; i < fours.size(); i++) {
            Vector picked = new Vector();
            CardView four = (CardView) fours.elementAt(i);
            for (int j = 0; j < hand.size(); j++) {
                if ((CardView) hand.elementAt(j) == four) {
                    for (int n = 0; n < 4; n++) {
                        picked.addElement(hand.elementAt(j + n));
                    }
                    break;
                }
            }
            Vector kickers = new Vector();
            for (int j = atLeastCount[1].size() - 1; j >= 0; j--) {
                CardView kicker = (CardView) atLeastCount[1].elementAt(j);
                if (!containsCard(kicker, picked)) {
                    kickers.addElement(kicker);
                    if (kickers.size() == 2) {
                        break;
                    }
                }
            }
            if (kickers.size() < 2) {
                return;
            }
            for (int k = 0; k < kickers.size(); k++) {
                CardView kicker = (CardView) kickers.elementAt(k);
                for (int j = 0; j < hand.size(); j++) {
                    if ((CardView) hand.elementAt(j) == kicker) {
                        picked.addElement(hand.elementAt(j));
                        break;
                    }
                }
            }
            CardGroup group = new CardGroup(picked);
            if (group.type == 12) {
                out.addElement(group);
            }
        }
    }

    private static void addHandFourWithPairs(Vector out, boolean useAtLeast) {
        // Hand version of addFourWithPairs. Each kicker pair is an entry of atLeastCount[2] taken
        // from the end, together with the hand card after it.
        Vector fours;
        if (useAtLeast) {
            fours = atLeastCount[4];
        } else {
            fours = exactCount[4];
        }
        Vector hand = PokerGame.playedCards[me];
        for (int i = 0; i < fours.size(); i++) {
            Vector picked = new Vector();
            CardView four = (CardView) fours.elementAt(i);
            for (int j = 0; j < hand.size(); j++) {
                if ((CardView) hand.elementAt(j) == four) {
                    for (int n = 0; n < 4; n++) {
                        picked.addElement(hand.elementAt(j + n));
                    }
                    break;
                }
            }
            Vector kickers = new Vector();
            for (int j = atLeastCount[2].size() - 1; j >= 0; j--) {
                CardView kicker = (CardView) atLeastCount[2].elementAt(j);
                if (!containsCard(kicker, picked)) {
                    kickers.addElement(kicker);
                    if (kickers.size() == 2) {
                        break;
                    }
                }
            }
            if (kickers.size() < 2) {
                return;
            }
            for (int k = 0; k < kickers.size(); k++) {
                CardView kicker = (CardView) kickers.elementAt(k);
                for (int j = 0; j < hand.size(); j++) {
                    if ((CardView) hand.elementAt(j) == kicker) {
                        for (int n = 0; n < 2; n++) {
                            picked.addElement(hand.elementAt(j + n));
                        }
                        break;
                    }
                }
            }
            CardGroup group = new CardGroup(picked);
            if (group.type == 13) {
                out.addElement(group);
            }
        }
    }

    private static void addHandPlanes(Vector out, boolean useAtLeast) {
        // Hand version of addPlanes: windows of 2 to 9 listed triples, with three hand cards per
        // triple, kept when CardGroup types the result as 11.
        Vector hand = PokerGame.playedCards[me];
        for (int length = 2; length < 10; length++) {
            Vector triples;
            if (useAtLeast) {
                triples = atLeastCount[3];
            } else {
                triples = exactCount[3];
            }
            for (int start = 0; start < triples.size() - length + 1; start++) {
                Vector picked = new Vector();
                for (int k = 0; k < length; k++) {
                    CardView triple = (CardView) triples.elementAt(start + k);
                    for (int j = 0; j < hand.size(); j++) {
                        if ((CardView) hand.elementAt(j) == triple) {
                            for (int n = 0; n < 3; n++) {
                                picked.addElement(hand.elementAt(j + n));
                            }
                            break;
                        }
                    }
                }
                CardGroup group = new CardGroup(picked);
                if (group.type == 11) {
                    out.addElement(group);
                }
            }
        }
    }

    private static void addHandPlanesWithSingles(Vector out, boolean useAtLeast) {
        // Unlike addPlanesWithSingles, kickers here skip only the plane's own cards, so a card
        // from a rank held twice or more can also serve as a kicker.
        Vector hand = PokerGame.playedCards[me];
        for (int length = 2; length < 5; length++) {
            Vector triples;
            if (useAtLeast) {
                triples = atLeastCount[3];
            } else {
                triples = exactCount[3];
            }
            for (int start = 0; start < triples.size() - length + 1; start++) {
                Vector picked = new Vector();
                for (int k = 0; k < length; k++) {
                    CardView triple = (CardView) triples.elementAt(start + k);
                    for (int j = 0; j < hand.size(); j++) {
                        if ((CardView) hand.elementAt(j) == triple) {
                            for (int n = 0; n < 3; n++) {
                                picked.addElement(hand.elementAt(j + n));
                            }
                            break;
                        }
                    }
                }
                Vector kickers = new Vector();
                for (int j = atLeastCount[1].size() - 1; j >= 0; j--) {
                    CardView kicker = (CardView) atLeastCount[1].elementAt(j);
                    if (!containsCard(kicker, picked)) {
                        kickers.addElement(kicker);
                        if (kickers.size() == length) {
                            break;
                        }
                    }
                }
                if (kickers.size() < length) {
                    break;
                }
                for (int k = 0; k < kickers.size(); k++) {
                    CardView kicker = (CardView) kickers.elementAt(k);
                    for (int j = 0; j < hand.size(); j++) {
                        if ((CardView) hand.elementAt(j) == kicker) {
                            picked.addElement(hand.elementAt(j));
                            break;
                        }
                    }
                }
                CardGroup group = new CardGroup(picked);
                if (group.type == 9) {
                    out.addElement(group);
                }
            }
        }
    }

    private static void addHandPlanesWithPairs(Vector out, boolean useAtLeast) {
        // Windows of 2 to 4 listed triples, with as many kicker pairs taken from the end of
        // atLeastCount[2] outside the plane. Too few pairs move on to the next length.
        Vector hand = PokerGame.playedCards[me];
        for (int length = 2; length < 5; length++) {
            Vector triples;
            if (useAtLeast) {
                triples = atLeastCount[3];
            } else {
                triples = exactCount[3];
            }
            for (int start = 0; start < triples.size() - length + 1; start++) {
                Vector picked = new Vector();
                for (int k = 0; k < length; k++) {
                    CardView triple = (CardView) triples.elementAt(start + k);
                    for (int j = 0; j < hand.size(); j++) {
                        if ((CardView) hand.elementAt(j) == triple) {
                            for (int n = 0; n < 3; n++) {
                                picked.addElement(hand.elementAt(j + n));
                            }
                            break;
                        }
                    }
                }
                Vector kickers = new Vector();
                for (int j = atLeastCount[2].size() - 1; j >= 0; j--) {
                    CardView kicker = (CardView) atLeastCount[2].elementAt(j);
                    if (!containsCard(kicker, picked)) {
                        kickers.addElement(kicker);
                        if (kickers.size() == length) {
                            break;
                        }
                    }
                }
                if (kickers.size() < length) {
                    break;
                }
                for (int k = 0; k < kickers.size(); k++) {
                    CardView kicker = (CardView) kickers.elementAt(k);
                    for (int j = 0; j < hand.size(); j++) {
                        if ((CardView) hand.elementAt(j) == kicker) {
                            for (int n = 0; n < 2; n++) {
                                picked.addElement(hand.elementAt(j + n));
                            }
                            break;
                        }
                    }
                }
                CardGroup group = new CardGroup(picked);
                if (group.type == 10) {
                    out.addElement(group);
                }
            }
        }
    }

    private static void addHandTriplesWithSingle(Vector out, boolean useAtLeast) {
        // The kicker is the last entry of atLeastCount[1] not among the triple's cards. An empty
        // list leaves kicker null and ends the method.
        Vector triples;
        if (useAtLeast) {
            triples = atLeastCount[3];
        } else {
            triples = exactCount[3];
        }
        Vector hand = PokerGame.playedCards[me];
        for (int i = 0; i < triples.size(); i++) {
            CardView triple = (CardView) triples.elementAt(i);
            Vector picked = new Vector();
            for (int j = 0; j < hand.size(); j++) {
                if ((CardView) hand.elementAt(j) == triple) {
                    for (int n = 0; n < 3; n++) {
                        picked.addElement(hand.elementAt(j + n));
                    }
                    break;
                }
            }
            CardView kicker = null;
            for (int j = atLeastCount[1].size() - 1; j >= 0 && containsCard(kicker = (CardView) atLeastCount[1].elementAt(j), picked); j--) {}
            if (kicker == null) {
                return;
            }
            for (int j = 0; j < hand.size(); j++) {
                if ((CardView) hand.elementAt(j) == kicker) {
                    picked.addElement(hand.elementAt(j));
                    break;
                }
            }
            CardGroup group = new CardGroup(picked);
            if (group.type == 7) {
                out.addElement(group);
            }
        }
    }

    private static void addHandTriplesWithPair(Vector out, boolean useAtLeast) {
        // The kicker pair is the last entry of atLeastCount[2] not among the triple's cards, taken
        // with the hand card after it. An empty pair list ends the method.
        Vector triples;
        if (useAtLeast) {
            triples = atLeastCount[3];
        } else {
            triples = exactCount[3];
        }
        Vector hand = PokerGame.playedCards[me];
        for (int i = 0; i < triples.size(); i++) {
            CardView triple = (CardView) triples.elementAt(i);
            Vector picked = new Vector();
            for (int j = 0; j < hand.size(); j++) {
                if ((CardView) hand.elementAt(j) == triple) {
                    for (int n = 0; n < 3; n++) {
                        picked.addElement(hand.elementAt(j + n));
                    }
                    break;
                }
            }
            CardView kicker = null;
            for (int j = atLeastCount[2].size() - 1; j >= 0 && containsCard(kicker = (CardView) atLeastCount[2].elementAt(j), picked); j--) {}
            if (kicker == null) {
                return;
            }
            for (int j = 0; j < hand.size(); j++) {
                if ((CardView) hand.elementAt(j) == kicker) {
                    for (int n = 0; n < 2; n++) {
                        picked.addElement(hand.elementAt(j + n));
                    }
                    break;
                }
            }
            CardGroup group = new CardGroup(picked);
            if (group.type == 8) {
                out.addElement(group);
            }
        }
    }

    private static boolean containsCard(CardView card, Vector cards) {
        // Identity test: a different CardView object of the same rank does not count as contained.
        for (int i = 0; i < cards.size(); i++) {
            if ((CardView) cards.elementAt(i) == card) {
                return true;
            }
        }
        return false;
    }

    private static void addHandTriples(Vector out, boolean useAtLeast) {
        // One group per listed rank: the listed card and the two hand cards after it.
        Vector triples;
        if (useAtLeast) {
            triples = atLeastCount[3];
        } else {
            triples = exactCount[3];
        }
        Vector hand = PokerGame.playedCards[me];
        for (int i = 0; i < triples.size(); i++) {
            CardView triple = (CardView) triples.elementAt(i);
            Vector picked = new Vector();
            for (int j = 0; j < hand.size(); j++) {
                if ((CardView) hand.elementAt(j) == triple) {
                    for (int n = 0; n < 3; n++) {
                        picked.addElement(hand.elementAt(j + n));
                    }
                    break;
                }
            }
            out.addElement(new CardGroup(picked));
        }
    }

    private static void addHandPairStraights(Vector out, boolean useAtLeast) {
        // Pair-straight search over the listed pairs, in falling rank order, with each pair taken
        // as the listed card and the next hand card.
        Vector pairs;
        if (useAtLeast) {
            pairs = atLeastCount[2];
        } else {
            pairs = exactCount[2];
        }
        int run = 1;
        int longest = 1;
        for (int i = 0; i < pairs.size() - 1; i++) {
            CardView card = (CardView) pairs.elementAt(i);
            CardView next = (CardView) pairs.elementAt(i + 1);
            if (card.rankValue == next.rankValue + 1) {
                run++;
            } else {
                if (run > longest) {
                    longest = run;
                }
                run = 1;
            }
        }
        if (run > longest) {
            longest = run;
        }
        Vector hand = PokerGame.playedCards[me];
        for (int length = 3; length <= longest; length++) {
            for (int start = 0; start < pairs.size() - length + 1; start++) {
                Vector picked = new Vector();
                for (int k = 0; k < length; k++) {
                    CardView pair = (CardView) pairs.elementAt(start + k);
                    for (int j = 0; j < hand.size(); j++) {
                        if ((CardView) hand.elementAt(j) == pair) {
                            for (int n = 0; n < 2; n++) {
                                picked.addElement(hand.elementAt(j + n));
                            }
                            break;
                        }
                    }
                }
                CardGroup group = new CardGroup(picked);
                if (group.type == 5) {
                    out.addElement(group);
                }
            }
        }
    }

    private static void addHandPairs(Vector out, boolean useAtLeast) {
        // One group per listed rank: the listed card and the hand card after it.
        Vector pairs;
        if (useAtLeast) {
            pairs = atLeastCount[2];
        } else {
            pairs = exactCount[2];
        }
        Vector hand = PokerGame.playedCards[me];
        for (int i = 0; i < pairs.size(); i++) {
            CardView pair = (CardView) pairs.elementAt(i);
            Vector picked = new Vector();
            for (int j = 0; j < hand.size(); j++) {
                if ((CardView) hand.elementAt(j) == pair) {
                    for (int n = 0; n < 2; n++) {
                        picked.addElement(hand.elementAt(j + n));
                    }
                    break;
                }
            }
            out.addElement(new CardGroup(picked));
        }
    }

    private static void addHandSingles(Vector out, boolean useAtLeast) {
        // One single-card group per listed rank, using the hand's own object.
        Vector singles;
        if (useAtLeast) {
            singles = atLeastCount[1];
        } else {
            singles = exactCount[1];
        }
        Vector hand = PokerGame.playedCards[me];
        for (int i = 0; i < singles.size(); i++) {
            CardView single = (CardView) singles.elementAt(i);
            Vector picked = new Vector();
            for (int j = 0; j < hand.size(); j++) {
                if ((CardView) hand.elementAt(j) == single) {
                    picked.addElement(hand.elementAt(j));
                    break;
                }
            }
            out.addElement(new CardGroup(picked));
        }
    }

    private static void addHandBombs(Vector out, boolean useAtLeast) {
        // Only size 4 is tried: each bomb is four hand cards starting at the listed card.
        Vector hand = PokerGame.playedCards[me];
        for (int size = 4; size < 5; size++) {
            Vector bombs;
            if (useAtLeast) {
                bombs = atLeastCount[size];
            } else {
                bombs = exactCount[size];
            }
            for (int i = 0; i < bombs.size(); i++) {
                CardView bomb = (CardView) bombs.elementAt(i);
                Vector picked = new Vector();
                for (int j = 0; j < hand.size(); j++) {
                    if ((CardView) hand.elementAt(j) == bomb) {
                        for (int n = 0; n < size; n++) {
                            picked.addElement(hand.elementAt(j + n));
                        }
                        break;
                    }
                }
                out.addElement(new CardGroup(picked));
            }
        }
    }

    private static void addHandRocket(Vector out) {
        // Needs ranks 15 and 14 at the front of atLeastCount[1]. It then takes every card of those
        // ranks from the hand of me.
        if (atLeastCount[1].size() < 2) {
            return;
        }
        if (((CardView) atLeastCount[1].elementAt(0)).rankValue == 15 && ((CardView) atLeastCount[1].elementAt(1)).rankValue == 14) {
            Vector hand = PokerGame.playedCards[me];
            Vector picked = new Vector();
            for (int i = 0; i < hand.size(); i++) {
                CardView card = (CardView) hand.elementAt(i);
                if (card.rankValue == 14 || card.rankValue == 15) {
                    picked.addElement(card);
                }
            }
            out.addElement(new CardGroup(picked));
        }
    }

    // atLeastCount[n] gets one card for every rank held at least n times, exactCount[n] for exactly n times.
    private static void countRanks(Vector cards) {
        // Both tables are replaced with fresh vectors on every call, so the previous count is
        // discarded.
        for (int i = 0; i < atLeastCount.length; i++) {
            atLeastCount[i] = new Vector();
        }
        for (int i = 0; i < exactCount.length; i++) {
            exactCount[i] = new Vector();
        }
        int run;
        // Equal ranks must be adjacent in cards. Example: ranks 14, 7, 7 put the 14 in
        // atLeastCount[1] and exactCount[1], and the first 7 in atLeastCount[1], atLeastCount[2]
        // and exactCount[2].
        for (int pos = 0; pos < cards.size(); pos += run) {
            CardView card = (CardView) cards.elementAt(pos);
            run = 1;
            atLeastCount[1].addElement(card);
            if (pos + 1 < cards.size()) {
                do {
                    if (card.rankValue != ((CardView) cards.elementAt(pos + run)).rankValue) {
                        break;
                    }
                    run++;
                    atLeastCount[run].addElement(card);
                } while (pos + run < cards.size());
            }
            exactCount[run].addElement(card);
        }
    }

    public static void suggestPlay(Vector hint, int unused) {
        // Builds a hint for player 0. When another player left the current meld, candidates are
        // rocket and bombs first, followed by groups of the led type drawn from the count tables.
        // Otherwise they are the whole hand split by groupCards. me must be 0 before the addHand*
        // builders run.
        me = 0;
        countRanks(PokerGame.playedCards[0]);
        CardGroup lastMeld = PokerGame.currentMelds[PokerGame.lastPlayer];
        Vector candidates = new Vector();
        if (lastMeld != null && PokerGame.lastPlayer != 0) {
            int ledType = lastMeld.type;
            addHandRocket(candidates);
            addHandBombs(candidates, true);
            Vector hand = PokerGame.playedCards[me];
            switch (ledType) {
                // For a led single, candidates come one per rank: ranks held four times, then
                // three, two and one. Hints walk from the end, so a rank held once is offered
                // before a card is broken out of a pair, and rockets and bombs, added first, come
                // last.
                case 3:
                    addSingles(candidates, hand, exactCount[4]);
                    addSingles(candidates, hand, exactCount[3]);
                    addSingles(candidates, hand, exactCount[2]);
                    addSingles(candidates, hand, exactCount[1]);
                    break;
                case 4:
                    // For a led pair, pairs come from ranks held four, three and then two times,
                    // so a rank held exactly twice is hinted first.
                    addPairs(candidates, hand, exactCount[4]);
                    addPairs(candidates, hand, exactCount[3]);
                    addPairs(candidates, hand, exactCount[2]);
                    break;
                case 5:
                    addPairStraights(candidates, hand, atLeastCount[2]);
                    break;
                case 6:
                    addTriples(candidates, hand, exactCount[4]);
                    addTriples(candidates, hand, exactCount[3]);
                    break;
                case 7:
                    // Triples are cut from ranks held four or three times. Each is paired first
                    // with a kicker from ranks held once and then with one broken from a pair.
                    // Since the last-added candidates are hinted first, a triple of three with a
                    // lone kicker is offered before the others.
                    addTriplesWithSingle(candidates, hand, exactCount[4], exactCount[1], exactCount[2]);
                    addTriplesWithSingle(candidates, hand, exactCount[4], exactCount[2], exactCount[3]);
                    addTriplesWithSingle(candidates, hand, exactCount[3], exactCount[1], exactCount[2]);
                    addTriplesWithSingle(candidates, hand, exactCount[3], exactCount[2], exactCount[3]);
                    break;
                case 8:
                    // Triples from ranks held four or three times, with kicker pairs from ranks
                    // held two times, then three times.
                    addTriplesWithPair(candidates, hand, exactCount[4], exactCount[2]);
                    addTriplesWithPair(candidates, hand, exactCount[4], exactCount[3]);
                    addTriplesWithPair(candidates, hand, exactCount[3], exactCount[2]);
                    addTriplesWithPair(candidates, hand, exactCount[3], exactCount[3]);
                    break;
                case 9:
                    // Planes with single kickers drawn from pair ranks, then from ranks held once.
                    // The second call's groups come last, so they are hinted first.
                    addPlanesWithSingles(candidates, hand, atLeastCount[3], exactCount[2], exactCount[3]);
                    addPlanesWithSingles(candidates, hand, atLeastCount[3], exactCount[1], exactCount[2]);
                    break;
                case 10:
                    addPlanesWithPairs(candidates, hand, atLeastCount[3], exactCount[3]);
                    addPlanesWithPairs(candidates, hand, atLeastCount[3], exactCount[2]);
                    break;
                case 11:
                    addPlanes(candidates, hand, atLeastCount[3]);
                    break;
                case 12:
                    addFourWithSingles(candidates, hand, atLeastCount[4], exactCount[1]);
                    break;
                case 13:
                    addFourWithPairs(candidates, hand, atLeastCount[4], exactCount[2]);
                    break;
                case 14:
                    addStraights(candidates, hand, atLeastCount[1]);
                    break;
                default:
                    break;
            }
        } else {
            // Free lead, or the current meld is this player's own: the hand is split as in
            // decidePlay.
            candidates = groupCards(PokerGame.playedCards[0]);
        }
        appendBestPlay(hint, candidates, lastMeld);
        // The chosen group's cards were already inserted into hint one at a time, so clearing the
        // candidate list leaves them in place.
        candidates.removeAllElements();
    }

    // Adds the cards of the next candidate that beats the last meld, cycling with each call.
    private static void appendBestPlay(Vector hint, Vector candidates, CardGroup lastMeld) {
        // After a hint at index i, hintIndex becomes count - i, so the next call starts at i - 1.
        // Example: with 5 candidates, a hint at index 4 sets hintIndex to 1 and the next call
        // starts at index 3. If nothing from the start down beats lastMeld, the search wraps to the
        // last candidate once; with no beater at all, hint and hintIndex are left unchanged.
        int count = candidates.size();
        // A start index below zero, with hintIndex at or above count, wraps to the last candidate.
        // Example: hintIndex 5 with three candidates resets to 0 and starts at index 2.
        if (count - 1 - hintIndex < 0) {
            hintIndex = 0;
        }
        int i = count - 1 - hintIndex;
        while (i >= 0) {
            CardGroup candidate = (CardGroup) candidates.elementAt(i);
            // On a free lead, or when lastPlayer is me, every candidate qualifies. Otherwise
            // candidates that compareMelds rates at or below lastMeld are skipped.
            if (lastMeld != null && PokerGame.lastPlayer != me && PokerGame.compareMelds(candidate, lastMeld) <= 0) {
                i--;
                continue;
            }
            hintIndex = count - i;
            CardGroup chosen = (CardGroup) candidates.elementAt(i);
            int cardCount = chosen.cards.size();
            for (int j = 0; j < cardCount; j++) {
                // Cards are added to hint through insertCardSorted. hint is not cleared here, so
                // the caller must pass an empty one to get just this group.
                PokerGame.insertCardSorted(hint, (CardView) chosen.cards.elementAt(j));
            }
            return;
        }
        if (hintIndex != 0) {
            hintIndex = 0;
            // The retry runs with hintIndex 0, so it cannot reach this branch again and recurses
            // at most once.
            appendBestPlay(hint, candidates, lastMeld);
        }
    }
}
