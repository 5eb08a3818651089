package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/** Plays the menu and the card table through the keys, and the LCDUI screens through their commands. */
final class Table {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** A field the game keeps private (the table's state, whose turn it is). */
    static Object field(Class<?> c, Object o, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** DouDizhuScreen.state: 5 item select, 7 bidding, 9 play, 12 settlement, 14 level clear... */
    static int state() {
        return ((Integer) field(DouDizhuScreen.class, null, "state")).intValue();
    }

    static DouDizhuScreen table() {
        return (DouDizhuScreen) GameMain.instance.menuScene;
    }

    static Object scene() {
        return field(GameMain.class, GameMain.instance, "currentScene");
    }

    /** Starts the game, answers 否 to music, skips the intro and waits for the main menu. */
    static void toMenu() throws Exception {
        Emu.start();
        Emu.waitFor("the music prompt", () -> GameMain.instance != null && GameScreen.state == 16);
        pressUntil(RIGHT_SOFT, "the intro", () -> GameScreen.state == 1);
        pressUntil(RIGHT_SOFT, "the main menu", () -> GameScreen.state == 2);
    }

    /** Opens menu item (GameScreen.state 2..10: 2 新游戏, 8 排行榜, 9 QQ社区) with the fire key. */
    static void openMenuItem(int item, String what, Emu.Cond opened) throws Exception {
        pressUntil(DOWN, "menu item " + item, () -> GameScreen.state == item);
        pressUntil(FIRE, what, opened);
    }

    /** New game from the menu: skips the prologue, takes the intros and tutorial hints, up to the item select. */
    static void newGame() throws Exception {
        openMenuItem(2, "the card table", () -> scene() instanceof DouDizhuScreen && state() == -1);
        pressUntil(RIGHT_SOFT, "the host intro", () -> state() != -1);
        long end = System.currentTimeMillis() + 20000;
        while (state() != 5) {
            int s = state();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("table state " + s + ", waiting for the item select");
            }
            if (s == 1 || s == 2 || s == -2) {
                Emu.press(FIRE);
            } else {
                Emu.waitFrames(1);
            }
        }
    }

    /**
     * Plays on from the item select (taking no item) up to target: bids 3 points, then on each
     * turn takes the hint (left soft key) and plays it, or passes when the hint finds nothing.
     * Meanwhile the frame budget goes from 50 ms to 1 ms, so that a round plays in test time.
     */
    static void playUntil(int target) throws Exception {
        int budget = GameConstants.targetFps;
        GameConstants.targetFps = 1;
        try {
            play(target);
        } finally {
            GameConstants.targetFps = budget;
        }
    }

    private static void play(int target) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (state() != target) {
            int s = state();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("table state " + s + ", waiting for " + target);
            }
            boolean waiting = ((Boolean) field(DouDizhuScreen.class, null, "turnDone")).booleanValue();
            if (s == 5) {
                Emu.press(RIGHT_SOFT);
            } else if (s == 7 && !waiting && ((Integer) field(DouDizhuScreen.class, null, "bidder")).intValue() == 0) {
                Emu.press(LEFT);
                Emu.press(LEFT_SOFT);
            } else if (s == 9 && !waiting && ((Integer) field(DouDizhuScreen.class, table(), "currentTurn")).intValue() == 0) {
                Emu.press(LEFT_SOFT);
                Emu.press(((Vector) field(DouDizhuScreen.class, table(), "selectedCards")).isEmpty() ? RIGHT_SOFT : FIRE);
            } else if (s == 10 || s == 11 || s == 13) {
                Emu.press(FIRE);
            } else {
                Emu.waitFrames(1);
            }
        }
    }

    /** Plays a round to the settlement and waits until its stakes are counted into the money. */
    static void settlement() throws Exception {
        playUntil(12);
        counted();
    }

    /**
     * Waits until the settlement's frame has counted the stakes into the money (one frame that
     * repaints and sleeps per 10000) and ended, so that the next key goes to the screen it left.
     */
    static void counted() throws Exception {
        Emu.waitFor("the stakes counted", () -> {
            for (int i = 0; i < 3; i++) {
                if (GameLevel.getStake(i) != 0 && GameLevel.getMoney(i) != 0) {
                    return false;
                }
            }
            return true;
        });
        Emu.waitFrames(3);
    }

    /**
     * On the settlement: leaves seat 2 without money (and the player with some) and confirms, so
     * the level is cleared and the win screen (14) shows its score panel.
     */
    static void clearLevel() throws Exception {
        GameLevel.playerMoney[0] = Math.max(GameLevel.playerMoney[0], 10000);
        GameLevel.playerMoney[2] = 0;
        pressUntil(FIRE, 14);
    }

    static void waitState(int target) throws Exception {
        Emu.waitFor("table state " + target, () -> state() == target);
    }

    static void pressUntil(int key, int target) throws Exception {
        pressUntil(key, "table state " + target, () -> state() == target);
    }

    static void pressUntil(int key, String what, Emu.Cond cond) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("pressed " + key + " waiting for " + what + " (table state " + state() + ")");
            }
            Emu.press(key);
        }
    }

    /** Presses key on the canvas until an LCDUI screen takes the display, where no frames are painted. */
    static void pressToForm(int key) throws Exception {
        Emu.display().keyPressed(key);
        Emu.waitFor("an LCDUI screen", () -> Emu.current() instanceof Form);
        Emu.display().keyReleased(key);
    }

    /** Gives the current screen its command labelled label, as the device's soft key would. */
    static void command(String label) throws Exception {
        Displayable d = Emu.current();
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector commands = (Vector) m.invoke(d);
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                Emu.display().commandAction(c, d);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /** The title and the texts of the current Form. */
    static String formText() {
        Form f = (Form) Emu.current();
        StringBuffer b = new StringBuffer(f.getTitle());
        for (int i = 0; i < f.size(); i++) {
            Item item = f.get(i);
            b.append('\n').append(item.getLabel() == null ? "" : item.getLabel());
            if (item instanceof StringItem) {
                b.append(((StringItem) item).getText());
            }
        }
        return b.toString();
    }
}
