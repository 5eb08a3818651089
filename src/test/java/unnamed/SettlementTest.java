/*
 * Checks the money rules directly, without playing cards, by setting level state and calling
 * GameLevel. The round helper sets up one round with base score 2, multiplier 2 and seat 1 as
 * landlord, and then runs the settlement. The second test feeds a table of levels and purses to
 * settleLevel and checks its result, the opponents, the next level and the purses. money and
 * stakes print values in 10000s.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The money rules: GameLevel.settleStakes and animateSettlement move the stakes; settleLevel
 * decides a cleared level, the next opponents and their purses. The device is started for the
 * fonts DouDizhuScreen needs; the game waits at its music prompt meanwhile.
 */
public class SettlementTest {
    @BeforeClass
    public static void device() throws Exception {
        Game.start();
    }

    private static String money() {
        return GameLevel.getMoney(0) / 10000 + " " + GameLevel.getMoney(1) / 10000 + " " + GameLevel.getMoney(2) / 10000;
    }

    private static String stakes() {
        return GameLevel.getStake(0) / 10000 + " " + GameLevel.getStake(1) / 10000 + " " + GameLevel.getStake(2) / 10000;
    }

    /** A round at level l with seat 1 as landlord; the landlord's side or the farmers' emptied a hand. */
    private static void round(int level, boolean landlordOut, int a, int b, int c) {
        // startLevel comes first; the purses and stakes set after it are what settleStakes reads.
        GameLevel.startLevel(level, true);
        GameLevel.setScores(a, b, c);
        GameLevel.baseScore = 2;
        GameLevel.setMultiplier(2);
        PokerGame.landlord = 1;
        PokerGame.landlordOut = landlordOut;
        PokerGame.farmersOut = !landlordOut;
        GameLevel.settleStakes();
        // the settlement screen runs it every frame
        for (int i = 0; i < 5; i++) {
            GameLevel.animateSettlement(false);
        }
    }

    @Test
    public void stakesMoveBetweenTheSides() throws Exception {
        GameMain.unlockFlags[0] = false;
        // With base 2 and multiplier 2, the unit is 4. The landlord wins 8 and each farmer pays 4:
        // 25 becomes 21, 60 becomes 68, and 30 becomes 26.
        round(0, true, 25, 60, 30);
        assertEquals("the landlord takes double", "21 68 26", money());
        assertEquals("0 0 0", stakes());
        assertEquals("a lost round scores 2", 2, GameLevel.bonusMultiplier);
        assertEquals(0, DouDizhuScreen.playerTitle);

        // The farmers win here, so the landlord pays 8 and each farmer gains 4.
        round(0, false, 26, 60, 30);
        assertEquals("30 52 34", money());
        assertEquals("a won round scores 5", 5, GameLevel.bonusMultiplier);
        assertEquals(1, DouDizhuScreen.playerTitle);

        // Seat 2 has 0 and pays nothing, yet the landlord still ends at 68.
        round(0, true, 25, 60, 0);
        assertEquals("a broke loser pays nothing", "21 68 0", money());
        assertEquals("0 0 0", stakes());

        // On level 4, seat 1 pays only 2, going from 32 to 30, and seat 0 gains 4.
        round(4, false, 25, 32, 60);
        assertEquals("on the last level the opponents pay down to 30 only", "29 30 60", money());

        GameMain.unlockFlags[0] = true;
        // Seat 0 owes 4 but holds 3, so it stops at 0; in an unlocked game that sets state -11.
        round(0, true, 3, 60, 30);
        assertEquals("0 68 26", money());
        assertEquals("money gone in a bought game: the game-over prompt", -11, Game.get(DouDizhuScreen.class, "state"));
        GameMain.unlockFlags[0] = false;
    }

    @Test
    public void settleLevelAcrossTheLevels() throws Exception {
        // level, seat1Character, seat2Character, money before -> cleared, seat1Character,
        // seat2Character, next level, money after
        Object[][] rows = {
            {0, 1, 0, "25 60 30", false, 1, 0, 0, "25 60 30"},
            {0, 1, 0, "0 60 0", false, 1, 0, 0, "0 60 0"},
            {0, 1, 0, "25 60 0", true, 1, 2, 1, "25 60 100"},
            {0, 1, 0, "25 0 30", true, 2, 0, 1, "25 100 30"},
            {0, 1, 0, "25 0 0", true, 3, 2, 2, "25 150 100"},
            {1, 2, 0, "25 60 0", true, 2, 3, 1, "25 100 150"},
            {1, 3, 2, "25 60 0", true, 3, 4, 3, "25 150 200"},
            {1, 2, 3, "25 0 30", true, 4, 3, 3, "25 200 150"},
            {2, 3, 2, "25 60 0", true, 3, 4, 3, "25 150 200"},
            {2, 4, 2, "25 60 0", true, 4, 3, 2, "25 200 150"},
            {2, 3, 4, "25 0 0", true, 3, 4, 3, "25 150 200"},
            {3, 3, 4, "25 0 30", true, 1, 4, 4, "25 7000 7000"},
        };
        // Each row resets the level, the round, both opponents and the purses first, so the rows
        // do not depend on each other.
        for (int i = 0; i < rows.length; i++) {
            Object[] r = rows[i];
            GameLevel.startLevel(((Integer) r[0]).intValue(), true);
            GameConfig.resetRound();
            GameConfig.seat1Character = ((Integer) r[1]).intValue();
            GameConfig.seat2Character = ((Integer) r[2]).intValue();
            String[] m = ((String) r[3]).split(" ");
            GameLevel.setScores(Integer.parseInt(m[0]), Integer.parseInt(m[1]), Integer.parseInt(m[2]));
            String row = "row " + i;
            // Rows 0 and 1 show that a level is not cleared while both opponents still have money,
            // or when seat 0 is also at 0. An opponent at 0 clears it. For example, in row 2 seat
            // 2 is replaced by opponent 2 with 100, and the level becomes 1.
            assertEquals(row, r[4], Boolean.valueOf(GameLevel.settleLevel()));
            assertEquals(row + " seat1Character", r[5], Integer.valueOf(GameConfig.seat1Character));
            assertEquals(row + " seat2Character", r[6], Integer.valueOf(GameConfig.seat2Character));
            assertEquals(row + " level", r[7], Game.get(GameLevel.class, "currentLevel"));
            assertEquals(row + " money", r[8], money());
            // Only the last row, which clears level 3, sets extraLevelUnlocked; that row goes to
            // level 4 with purses of 7000.
            assertEquals(row + " level 3 opens the last level", i == rows.length - 1, DouDizhuScreen.extraLevelUnlocked);
        }
    }
}
