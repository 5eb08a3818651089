package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Money gone: the game-over prompt, the lost screen, the menu; the last level won: the
 * ending text, the menu. Both start from a saved game of a bought (unlocked) story.
 */
public class GameOverTest {
    /** 继续 from the menu up to the landlord's first turn. */
    private static void continueToTable() throws Exception {
        assertEquals("继续", 3, GameScreen.state);
        Game.press(Game.FIRE);
        Game.entered(2);
        Game.fireUntil(5);
        Game.settle();
        Game.dealAndBid3();
    }

    /** The landlord leads his lowest card and passes on everything else. */
    private static void loseRound() throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (Game.state() == 9) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the round does not end");
            }
            if (!Game.myTurn()) {
                Game.frames(1);
                continue;
            }
            if (PokerGame.lastPlayer == 0) {
                Game.press(Game.UP);
                Game.press(Game.FIRE);
            } else {
                Game.press(Game.RSOFT);
            }
            Game.waitFor("the turn to pass", () -> !Game.myTurn());
        }
    }

    private static void settle() throws Exception {
        Game.waitFor("the result", () -> Game.get(Game.table(), "resultPhase").equals(1));
        Game.press(Game.FIRE);
        Game.press(Game.FIRE);
        Game.press(Game.FIRE);
        Game.settled();
    }

    @Test
    public void brokePlayerLosesAndLastLevelEnds() throws Exception {
        Game.start();
        GameMain.unlockFlags[0] = true;
        Game.writeProgress(0, 1, 0, false, 60000, 600000, 300000);
        Game.toMenu();
        continueToTable();
        Game.assertMoney(60000, 600000, 300000);
        loseRound();
        settle();
        assertEquals(0, GameLevel.getMoney(0));
        assertEquals("the game-over prompt", -11, Game.state());
        Game.press(Game.RSOFT);
        assertEquals("返回: the lost screen", 17, Game.state());
        Game.press(Game.FIRE);
        assertSame("the menu", GameMain.instance.mainScene, Game.scene());

        // the last level, where seat 1 has nothing left: one round clears it
        Game.writeProgress(4, 1, 4, true, 5000000, 0, 300000);
        Game.menuReady();
        continueToTable();
        Game.playRound();
        settle();
        Game.press(Game.FIRE);
        assertEquals("level cleared", 14, Game.state());
        Game.press(Game.FIRE);
        Game.waitFor("the upload offer", () -> GameMain.instance.serverState == 1);
        Game.press(Game.RSOFT);
        Game.press(Game.RSOFT);
        assertEquals("the ending", -3, Game.state());
        Game.press(Game.FIRE);
        assertSame("the menu", GameMain.instance.mainScene, Game.scene());
        assertEquals("the story starts over", 0, ((Integer) Game.get(DouDizhuScreen.class, "level")).intValue());
    }
}
