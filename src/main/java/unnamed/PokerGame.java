/*
 * Holds the whole state of one three-player landlord-versus-farmers card game in static fields,
 * from shuffling through scoring. Control runs in this order: shuffleAndDeal builds and shuffles a
 * 54-card deck, and dealHands then gives each seat 17 cards in hands, leaving three in deck.
 * Repeated playTurn calls move those cards into playedCards, which from then on is each seat's
 * holding, and collectBottom adds the three leftovers to one seat. tryPlay removes each chosen
 * meld from a holding and tracks rounds through lastPlayer, currentMelds, hasPlayed and the bomb
 * multiplier. checkGameOver and playerWon detect an emptied holding.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class PokerGame {
    private static Random random = new Random();
    /**
     * After dealHands exactly three cards remain here, and collectBottom reads them as the bottom
     * cards.
     */
    private static Vector deck = new Vector(54);
    /**
     * Cards dealt to each seat, waiting for playTurn to move them one at a time into playedCards.
     */
    private static Vector[] hands = new Vector[3];
    /**
     * Each seat's holding during play, kept in descending order by insertCardSorted; tryPlay
     * removes played cards from it, and an empty vector means that seat is out.
     */
    public static Vector[] playedCards = new Vector[3];
    private static Vector reserved = new Vector();
    public static Vector[] sentCards = new Vector[3];
    public static Vector lastPlayed = new Vector();
    public static Vector bottomCards = new Vector(3);
    /**
     * Seat of the landlord, -1 until set; checkGameOver and playerWon compare seats against it.
     */
    public static int landlord = -1;
    /**
     * Seat that played the latest meld; when tryPlay runs again for that same seat, the others
     * have passed and a new round starts.
     */
    public static int lastPlayer = 0;
    /**
     * Meld each seat has on the table this round, null after a pass or a round reset.
     */
    public static CardGroup[] currentMelds = new CardGroup[3];
    /**
     * Counts melds of type 1 or 2 played this deal; each one also doubles the level multiplier.
     */
    public static int bombCount = 0;
    private static boolean[] noFollow = new boolean[3];
    /**
     * Set for a seat whenever tryPlay runs for it, even on a pass, and cleared for all seats when
     * a round resets.
     */
    public static boolean[] hasPlayed = new boolean[3];
    public static int startPlayer = 0;
    /**
     * Seat that playTurn takes the next card from, cycling 0, 1, 2.
     */
    public static int turnIndex = 0;
    public static boolean gameOver = false;
    public static int round;
    /**
     * Melds played by each seat this deal, reset by shuffleAndDeal.
     */
    private static int[] meldCounts;
    public static boolean landlordOut;
    public static boolean farmersOut;

    static {
        // names of the meld types
        String[] typeNames = {"不是", "火箭", "炸弹", "单牌", "对", "对子顺",
                "三个", "三代一", "三代二", "三飞机一",
                "三飞机二", "三顺", "四代一", "四代二", "单顺"};
        meldCounts = new int[3];
        landlordOut = false;
        farmersOut = false;
    }

    /**
     * Resets per-deal counters and builds four suits of thirteen values plus two extra cards, 54
     * in all, then shuffles them; it must run before dealHands, which draws from this deck.
     */
    public static void shuffleAndDeal() {
        int i;
        int j;
        int k;
        for(i = 0; i < meldCounts.length; ++i) {
            meldCounts[i] = 0;
        }

        landlord = -1;
        bombCount = 0;
        bottomCards.removeAllElements();

        for(i = 0; i < 3; ++i) {
            currentMelds[i] = null;
        }

        deck.removeAllElements();

        for(i = 0; i <= 0; ++i) {
            for(j = 0; j < 4; ++j) {
                for(k = 0; k < 13; ++k) {
                    CardView card = new CardView(0, j, k + 1);
                    deck.addElement(card);
                }
            }

            CardView smallJoker = new CardView(0, 1, 14);
            deck.addElement(smallJoker);
            CardView bigJoker = new CardView(0, 0, 15);
            deck.addElement(bigJoker);
        }

        // Two passes each swap every position j with a random position 0 to 53 from randomInRange;
        // the identity check skips self-swaps.
        for(i = 0; i < 2; ++i) {
            for(j = 0; j < 54; ++j) {
                k = randomInRange(0, deck.size() - 1);
                CardView current = (CardView)deck.elementAt(j);
                CardView other = (CardView)deck.elementAt(k);
                if(current != other) {
                    deck.setElementAt(other, j);
                    deck.setElementAt(current, k);
                }
            }
        }

        // nextInt() % 3 lies in -2..2, so the absolute value gives seat 0, 1 or 2.
        startPlayer = Math.abs(random.nextInt() % 3);
        System.out.println(new StringBuffer().append("faBegin").append(startPlayer).toString());
    }

    /**
     * Drops all per-seat vectors; dealHands must run again before any method that reads them.
     */
    public static void clearHands() {
        for(int i = 0; i < 3; ++i) {
            hands[i] = null;
            playedCards[i] = null;
            sentCards[i] = null;
        }

    }

    /**
     * Creates fresh per-seat vectors, may preset cards for seat 0, then deals the rest at random.
     */
    public static void dealHands(int player, int preset) {
        int remaining = 54;

        int i;
        for(i = 0; i < 3; ++i) {
            hands[i] = new Vector();
            playedCards[i] = new Vector();
            sentCards[i] = new Vector();
        }

        lastPlayed.removeAllElements();
        reserved.removeAllElements();
        int value;
        CardView card;
        int j;
        int k;
        int n;
        // Presets 0 to 4 move a fixed pattern into seat 0; any other value skips to random
        // dealing. Each card moved decrements remaining, so the final loop still leaves three.
        switch(preset) {
            case 0:
                // Preset 0 picks a value from 1 to 13 and takes the first four deck cards whose
                // cardValue matches, one search per card.
                value = Math.abs(random.nextInt() % 13) + 1;

                for(j = 0; j < 4; ++j) {
                    for(k = 0; k < deck.size(); ++k) {
                        card = (CardView)deck.elementAt(k);
                        if(card.cardValue == value) {
                            insertCardSorted(hands[0], card);
                            deck.removeElement(card);
                            --remaining;
                            break;
                        }
                    }
                }
                break;
            case 1:
                // Preset 1 counts cards with rankValue 14 or 15 in value and stops at two.
                value = 0;

                for(j = 0; j < deck.size(); ++j) {
                    card = (CardView)deck.elementAt(j);
                    if(card.rankValue == 14 || card.rankValue == 15) {
                        insertCardSorted(hands[0], card);
                        deck.removeElement(card);
                        // the next card has moved into slot j: the other joker may be it
                        --j;
                        --remaining;
                        ++value;
                        if(value == 2) {
                            break;
                        }
                    }
                }
                break;
            case 2:
                // Preset 2 takes three cards each of two consecutive ranks, starting from 1 to 11;
                // a start of 5 gives three 5s and three 6s.
                value = Math.abs(random.nextInt() % 11) + 1;

                for(j = 0; j < 2; ++j) {
                    for(k = 0; k < 3; ++k) {
                        for(n = 0; n < deck.size(); ++n) {
                            card = (CardView)deck.elementAt(n);
                            if(card.rankValue == value) {
                                insertCardSorted(hands[0], card);
                                deck.removeElement(card);
                                --remaining;
                                break;
                            }
                        }
                    }

                    ++value;
                }
                break;
            case 3:
                // Preset 3 takes one card each of five consecutive ranks starting from 1 to 8,
                // then two of rank 13, seven cards in all.
                value = Math.abs(random.nextInt() % 8) + 1;

                for(j = 0; j < 5; ++j) {
                    for(k = 0; k < deck.size(); ++k) {
                        card = (CardView)deck.elementAt(k);
                        if(card.rankValue == value) {
                            insertCardSorted(hands[0], card);
                            deck.removeElement(card);
                            --remaining;
                            break;
                        }
                    }

                    ++value;
                }

                for(j = 0; j < 2; ++j) {
                    for(k = 0; k < deck.size(); ++k) {
                        card = (CardView)deck.elementAt(k);
                        if(card.rankValue == 13) {
                            insertCardSorted(hands[0], card);
                            deck.removeElement(card);
                            --remaining;
                            break;
                        }
                    }
                }
                break;
            case 4:
                // Preset 4 takes two cards each of three consecutive ranks starting from 1 to 10,
                // then two of rank 12, eight in all.
                value = Math.abs(random.nextInt() % 10) + 1;

                for(j = 0; j < 3; ++j) {
                    for(k = 0; k < 2; ++k) {
                        for(n = 0; n < deck.size(); ++n) {
                            card = (CardView)deck.elementAt(n);
                            if(card.rankValue == value) {
                                insertCardSorted(hands[0], card);
                                deck.removeElement(card);
                                --remaining;
                                break;
                            }
                        }
                    }

                    ++value;
                }

                for(j = 0; j < 2; ++j) {
                    for(k = 0; k < deck.size(); ++k) {
                        card = (CardView)deck.elementAt(k);
                        if(card.rankValue == 12) {
                            insertCardSorted(hands[0], card);
                            deck.removeElement(card);
                            --remaining;
                            break;
                        }
                    }
                }
        }

        // Preset 3 leaves remaining at 47, so 44 cards are dealt here; with the 7 preset cards
        // that makes 51 = 3 × 17, so the cap fills every seat exactly and the seat retry below
        // always finds room.
        for(i = 0; i < remaining - 3; ++i) {
            value = Math.abs(random.nextInt() % deck.size());
            card = (CardView)deck.elementAt(value);
            System.out.println("这里是玩家获得牌的地方吧~没发一张牌都会打印一次");

            do {
                j = Math.abs(random.nextInt() % 3);
            } while(hands[j].size() >= 17);

            insertCardSorted(hands[j], card);
            deck.removeElement(card);
        }

    }

    /**
     * Moves one random card from the current seat's hands into its playedCards and passes the
     * turn. hands[turnIndex] must be non-empty, or the modulo by zero throws; with 17 cards per
     * seat, all hands empty together after 51 calls.
     */
    public static void playTurn() {
        int index = Math.abs(random.nextInt() % hands[turnIndex].size());
        CardView card = (CardView)hands[turnIndex].elementAt(index);
        insertCardSorted(playedCards[turnIndex], card);
        hands[turnIndex].removeElement(card);
        turnIndex = (turnIndex + 1) % 3;
        gameOver = true;

        for(index = 0; index < 3; ++index) {
            if(hands[index].size() != 0) {
                gameOver = false;
            }
        }

    }

    /**
     * Scores a holding for bidding: 2 per card of rank 13 or higher, 8 per group of type 1, 6 per
     * group of type 2, and 2 per group of type 5 or of type 7 and above. Two high cards plus one
     * type-2 group gives 10, which is strong.
     */
    public static boolean isHandStrong(int player) {
        int threshold = 13;

        int count;
        // The holding is descending, so the loop stops at the first card below 13.
        for(count = 0; count < playedCards[player].size(); ++count) {
            CardView card = (CardView)playedCards[player].elementAt(count);
            if(card.rankValue < threshold) {
                break;
            }
        }

        int score = 0;
        if(count > 0) {
            score = 0 + (count << 1);
        }

        Vector groups = DoudizhuStrategy.groupCards(playedCards[player]);

        for(int i = 0; i < groups.size(); ++i) {
            CardGroup group = (CardGroup)groups.elementAt(i);
            if(group.type == 1) {
                score += 8;
            } else if(group.type == 2) {
                score += 6;
            } else if(group.type == 5) {
                score += 2;
            } else if(group.type >= 7) {
                score += 2;
            }
        }

        // Strictly greater: a score of exactly 6, such as three high cards and no scoring groups,
        // counts as weak and marks noFollow.
        if(score > 6) {
            return true;
        } else {
            noFollow[player] = true;
            return false;
        }
    }

    /**
     * Adds the three cards dealHands leaves in the deck to the seat's holding and to bottomCards
     * without removing them from deck; bottomCards is cleared only by shuffleAndDeal, so one call
     * per deal keeps it at three.
     */
    public static void collectBottom(int player) {
        for(int i = deck.size() - 3; i < deck.size(); ++i) {
            insertCardSorted(playedCards[player], (CardView)deck.elementAt(i));
            bottomCards.addElement(deck.elementAt(i));
        }

    }

    /**
     * Keeps a vector descending: the new card goes before the first card it beats by rankValue,
     * with suit breaking ties, and a card equal on both goes after its equals.
     */
    public static void insertCardSorted(Vector cards, CardView card) {
        if(cards.size() == 0) {
            cards.addElement(card);
        } else {
            int index;
            for(index = 0; index < cards.size(); ++index) {
                CardView other = (CardView)cards.elementAt(index);
                // by rank first, then by suit
                if((card.rankValue > other.rankValue ? 1 : card.rankValue < other.rankValue ? -1
                        : card.suit > other.suit ? 1 : card.suit < other.suit ? -1 : 0) > 0) {
                    break;
                }
            }

            cards.insertElementAt(card, index);
        }
    }

    /**
     * Same placement by weight(), highest first, with equal weights after existing ones.
     */
    public static void insertMeldSorted(Vector melds, CardGroup meld) {
        if(melds.size() == 0) {
            melds.addElement(meld);
        } else {
            int index;
            for(index = 0; index < melds.size(); ++index) {
                CardGroup other = (CardGroup)melds.elementAt(index);
                if(other.weight() - meld.weight() < 0) {
                    break;
                }
            }

            melds.insertElementAt(meld, index);
        }
    }

    /**
     * Positive means first beats second. Type 1 always wins when it is first. Type 2 beats every
     * other type, and two type-2 melds compare by length, then rank. Other types compare only when
     * they match.
     */
    public static int compareMelds(CardGroup first, CardGroup second) {
        if(first.type == 1) {
            return 1;
        } else if(second.type == 1) {
            return -1;
        } else if(first.type == 2 && second.type == 2) {
            if(first.length > second.length) {
                return 1;
            } else if(first.length < second.length) {
                return -1;
            } else if(first.rank > second.rank) {
                return 1;
            } else {
                return first.rank < second.rank ? -1 : 0;
            }
        } else if(first.type == 2) {
            return 1;
        } else if(second.type == 2) {
            return -1;
        } else if(first.type == second.type) {
            // Equal type but unequal length cannot be compared, so first does not beat.
            if(first.length != second.length) {
                return -1;
            } else if(first.rank > second.rank) {
                return 1;
            } else {
                return first.rank < second.rank ? -1 : 0;
            }
        } else {
            return -1;
        }
    }

    /**
     * Runs one seat's move and returns false when it passes.
     */
    public static boolean tryPlay(int player) {
        boolean result = true;
        // The meld is chosen before currentMelds is cleared, so the strategy still sees the table.
        CardGroup meld = DoudizhuStrategy.choosePlay(player);
        currentMelds[player] = null;
        if(lastPlayer == player) {
            for(int i = 0; i < currentMelds.length; ++i) {
                currentMelds[i] = null;
            }

            for(int i = 0; i < hasPlayed.length; ++i) {
                hasPlayed[i] = false;
            }
        }
        DouDizhuScreen.tips[player].showTip(null,0);

        // A null meld or type 0 is a pass.
        if(meld != null && meld.type != 0) {
            ++meldCounts[player];
            currentMelds[player] = meld;
            for(int i = 0; i < currentMelds[player].cards.size(); ++i) {

                for(int j = 0; j < playedCards[player].size(); ++j) {

                    // Removal is by identity, so meld cards must be the same CardView objects as
                    // in the holding.
                    if(playedCards[player].elementAt(j) == currentMelds[player].cards.elementAt(i)) {
                        playedCards[player].removeElementAt(j);
                        break;
                    }
                }
                // These checks use lastPlayer before it is updated below; after a round reset
                // lastPlayer equals player, so they read this seat's own new meld.
                if(lastPlayer == landlord){//首先判定上一位出牌的人是否是地主  如果是 那么就直接管牌
                    insertCardSorted(sentCards[player], (CardView)currentMelds[player].cards.elementAt(i));
                    insertCardSorted(lastPlayed, (CardView)currentMelds[player].cards.elementAt(i));
                    System.out.println("判定地主出牌直接管 ===" + lastPlayer);
                }else if( (currentMelds[lastPlayer].type == 3 &&currentMelds[lastPlayer].rank > 9 ) ||
                        (currentMelds[lastPlayer].type == 4 && currentMelds[lastPlayer].rank > 9 ) ||
                        (currentMelds[lastPlayer].type == 6 && currentMelds[lastPlayer].rank > 7 ) ||
                        (currentMelds[lastPlayer].type == 7 && currentMelds[lastPlayer].rank > 7 ) ||
                        (currentMelds[lastPlayer].type == 8 && currentMelds[lastPlayer].rank > 7 )
                       ){
                    // a high meld from the previous player: the cards are not recorded
                }else{
                    insertCardSorted(sentCards[player], (CardView)currentMelds[player].cards.elementAt(i));
                    insertCardSorted(lastPlayed, (CardView)currentMelds[player].cards.elementAt(i));
                    System.out.println("出了这里之外 还有个地方控制出牌~~~~~~");
                }

            }

            // The second argument is true when this seat is leading a new round, which is why
            // lastPlayer is reassigned only afterwards.
            DouDizhuScreen.tips[player].showTipById(TipDialog.tipForMeld(meld.type,lastPlayer == player),30);

            lastPlayer = player;
            if(meld.type == 2 || meld.type == 1) {
                ++bombCount;
                // Each shift doubles the multiplier: two bombs in one deal take 1 to 4.
                GameLevel.setMultiplier(GameLevel.getMultiplier() << 1);
            }
        } else {
            result = false;
        }

        hasPlayed[player] = true;
        System.out.println(new StringBuffer().append("看下这个值是多少====").append(result).toString());
        return result;
    }

    /**
     * Returns true when any holding is empty and records whether the landlord or a farmer went
     * out; dealHands must have run first.
     */
    public static boolean checkGameOver() {
        landlordOut = false;
        farmersOut = false;

        for(int i = 0; i < 3; ++i) {
            if(playedCards[i].size() == 0) {
                if(i == landlord) {
                    landlordOut = true;
                } else {
                    farmersOut = true;
                }
            }
        }

        if(!landlordOut && !farmersOut) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Judges from seat 0: it wins if it is landlord and went out, or if it is a farmer and either
     * farmer went out. With landlord 2 and seat 1 empty, this returns true.
     */
    public static boolean playerWon() {
        landlordOut = false;
        farmersOut = false;

        for(int i = 0; i < 3; ++i) {
            if(playedCards[i].size() == 0) {
                if(i == landlord) {
                    landlordOut = true;
                } else {
                    farmersOut = true;
                }
            }
        }

        if(landlord == 0 && landlordOut) {
            return true;
        } else if(farmersOut && landlord != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0..max regardless of min, 0 for max 0 and -1 for negative max. For max 53, nextInt()
     * % 54 lies in -53..53, and its absolute value in 0..53.
     */
    public static int randomInRange(int min, int max) {
        if(max == 0) {
            return 0;
        } else if(max < 0) {
            return -1;
        } else {
            try {
                int value = Math.abs(random.nextInt() % (max + 1));
                return value;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * Scans the descending holding until a card below rank 13, adding 2 for rank 13, 3 for 14 and
     * 4 for 15; ranks 15, 14, 13, 13, 9 give 11.
     */
    public static int countBonus(int player, int mode) {
        int bonus = 0;

        for(int i = 0; i < playedCards[player].size(); ++i) {
            CardView card = (CardView)playedCards[player].elementAt(i);
            if(card.rankValue < 13) {
                break;
            }

            if(card.rankValue == 13) {
                bonus += 2;
            } else if(card.rankValue == 14) {
                bonus += 3;
            } else if(card.rankValue == 15) {
                bonus += 4;
            }
        }

        return bonus;
    }
}
