package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cat.platform.j2me.MainLet;

/** Job 12: QQ社区, from the main menu and from the pause menu in game, hands the screen to the MBox client and back. */
public class CommunityTest {
    /** The community screen is up; its back command gives the display back, and a key only resumes the game. */
    private static void backToGame() throws Exception {
        assertTrue(Table.formText().startsWith("QQ\u793e\u533a"));
        Table.command("\u8fd4\u56de");
        Emu.waitFor("the game canvas", () -> Emu.current() == MainLet.instance.canvas);
        Emu.press(Table.FIRE);
        Emu.waitFor("the game resumed", () -> !((Boolean) Table.field(GameMain.class, GameMain.instance, "suspended")).booleanValue());
        Emu.waitFrames(3);
        assertTrue(Emu.current() == MainLet.instance.canvas);
    }

    @Test
    public void communityOpensFromMenuAndGameAndComesBack() throws Exception {
        Table.toMenu();
        Table.pressUntil(Table.DOWN, "menu item 9", () -> GameScreen.state == 9);
        Table.pressToForm(Table.FIRE);
        backToGame();
        assertEquals(9, GameScreen.state);

        Table.pressUntil(Table.UP, "menu item 2", () -> GameScreen.state == 2);
        Table.newGame();
        Table.playUntil(9);
        Table.pressUntil(Table.FIRE, 15);
        Table.pressUntil(Table.DOWN, "pause menu item 1", () -> ((Integer) Table.field(DouDizhuScreen.class, Table.table(), "menuIndex")).intValue() == 1);
        Table.pressToForm(Table.FIRE);
        backToGame();
        assertEquals(15, Table.state());
        Table.pressUntil(Table.UP, "pause menu item 0", () -> ((Integer) Table.field(DouDizhuScreen.class, Table.table(), "menuIndex")).intValue() == 0);
        Table.pressUntil(Table.FIRE, 9);
    }
}
