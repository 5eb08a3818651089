/*
 * Opens the pause menu during seat 0's turn and moves through its items. It turns the sound on and
 * then off, pages the in-game help, resumes, and finally quits by touch. The helper table reads an
 * int field of the table scene. Each step relies on the menu cursor the step before left behind.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The pause menu (and the in-game sound and help): resume, sound, help, quit to the menu. */
public class PauseMenuTest {
    private static int table(String field) {
        return ((Integer) Game.get(Game.table(), field)).intValue();
    }

    @Test
    public void pauseMenuResumesSetsSoundShowsHelpAndQuits() throws Exception {
        Game.start();
        Game.toMenu();
        Game.newGameToItems();
        Game.dealAndBid3();
        int cards = PokerGame.playedCards[0].size();

        // FIRE plays selected cards, so with none selected it opens the pause menu instead.
        Game.press(Game.FIRE);
        assertEquals("no cards selected: the pause menu", 15, Game.state());
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        assertEquals("声音", 21, Game.state());
        // The first choice turns audio on and starts a player; the next one turns it off and drops
        // the player.
        Game.press(Game.FIRE);
        assertTrue(GameState.audioEnabled);
        assertNotNull("开启 starts the level's track", GameMain.instance.soundPlayer);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        assertFalse("关闭", GameState.audioEnabled);
        assertNull(GameMain.instance.soundPlayer);
        Game.press(Game.RSOFT);
        assertEquals(15, Game.state());

        // The cursor is still on 声音 after the return, so one DOWN reaches 帮助.
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        assertEquals("帮助", 16, Game.state());
        Game.frames(2);
        int pages = ((Integer) Game.get(DouDizhuScreen.class, "helpPageCount")).intValue();
        assertTrue("nine lines a page", pages > 1);
        // Pressing RIGHT once per page, starting from page 0, overshoots by one, which proves the
        // last page is a hard stop.
        for (int i = 0; i < pages; i++) {
            Game.press(Game.RIGHT);
        }
        assertEquals(pages - 1, table("helpPage"));
        Game.press(Game.LEFT);
        assertEquals(pages - 2, table("helpPage"));
        Game.press(Game.RSOFT);
        assertEquals(15, Game.state());

        // Three UPs from 帮助 return to the top item.
        Game.press(Game.UP);
        Game.press(Game.UP);
        Game.press(Game.UP);
        Game.press(Game.FIRE);
        assertEquals("继续游戏 resumes the turn", 9, Game.state());
        assertTrue(Game.myTurn());
        assertEquals(cards, PokerGame.playedCards[0].size());

        Game.press(Game.FIRE);
        Game.press(Game.UP);
        Game.press(Game.UP);
        Game.press(Game.FIRE);
        assertEquals("是否返回主菜单?", 20, Game.state());
        Game.press(Game.RSOFT);
        assertEquals("否", 15, Game.state());
        // 否 brings the menu back with its cursor reset to the first item.
        assertEquals(0, table("menuIndex"));
        Game.press(Game.UP);
        Game.press(Game.UP);
        Game.press(Game.FIRE);
        // The touch at these coordinates answers 是.
        Game.tap(60, 220);
        assertSame("是 (touched): the main menu", GameMain.instance.mainScene, Game.scene());
        // Without an unlock nothing is saved, so the menu sits on 2 rather than 继续 (3).
        assertEquals("a locked game leaves no save", 2, GameScreen.state);
        assertNull(PokerGame.currentMelds[0]);
    }
}
