package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.device.impl.DeviceImpl;

import cat.platform.j2me.MainLet;

/** Plays the game as a player would, on top of Emu, and reads the state nothing public shows. */
final class Game {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSOFT = -6, RSOFT = -7;
    /** The URLs the game asked the platform to open. */
    static final Vector requests = new Vector();

    /** MainLet on the emulator, frames unpaced (the game counts frames, not time), at the music prompt. */
    static void start() throws Exception {
        Emu.start();
        DeviceImpl.getEmulatorContext().getDisplayComponent().addDisplayRepaintListener(img -> frames++);
        GameConstants.targetFps = 5;
        Message.addListener((level, title, text, e) -> {
            if (text != null && text.startsWith("MIDlet requests")) {
                requests.addElement(text.substring(text.lastIndexOf(' ') + 1));
            }
        });
        Emu.waitFor("the music prompt", () -> GameScreen.state == 16);
    }

    private static volatile int frames;

    /** Holds the key for two frames from its delivery, so the game's update sees it once, then lets it go. */
    static void press(int keyCode) throws InterruptedException {
        Emu.display().keyPressed(keyCode);
        delivered();
        frames(2);
        Emu.display().keyReleased(keyCode);
        delivered();
        frames(1);
    }

    /** Touches the canvas for two frames. */
    static void tap(int x, int y) throws InterruptedException {
        Emu.display().pointerPressed(x, y);
        delivered();
        frames(2);
        Emu.display().pointerReleased(x, y);
        delivered();
        frames(1);
    }

    /** Waits for the emulator's event queue to hand the events posted so far to the canvas. */
    private static void delivered() throws InterruptedException {
        final boolean[] done = {false};
        Display.getDisplay(MainLet.instance).callSerially(() -> done[0] = true);
        spin("the event's delivery", () -> done[0]);
    }

    static void frames(int n) throws InterruptedException {
        final int end = frames + n;
        spin("the game to draw", () -> frames >= end);
    }

    /** Emu.waitFor with a finer poll, for the waits of every key press. */
    private static void spin(String what, Emu.Cond cond) throws InterruptedException {
        long give = System.currentTimeMillis() + 20000;
        while (!cond.ok()) {
            if (System.currentTimeMillis() > give) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(0, 200000);
        }
    }

    /** Answers the prompt with 否 and skips the intro: the main menu. */
    static void toMenu() throws Exception {
        press(RSOFT);
        press(RSOFT);
        menuReady();
    }

    /**
     * The next start on the same device and record stores: a new GameMain on the canvas, built as
     * MainLet.startApp builds it. GameScreen loads its intro only while the static background is
     * unset, as in a new VM; statics the stores restore are cleared by the caller.
     */
    static void restart() throws Exception {
        GameMain game = new GameMain();
        MainLet.instance.canvas.setScreen(game);
        game.setRepaintListener(MainLet.instance.canvas);
        frames(2);
        set(GameScreen.class, "background", null);
        Emu.waitFor("the music prompt", () -> GameScreen.state == 16);
    }

    static Object get(Object owner, String name) {
        try {
            Class c = owner instanceof Class ? (Class) owner : owner.getClass();
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object owner, String name, Object value) throws Exception {
        Class c = owner instanceof Class ? (Class) owner : owner.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner instanceof Class ? null : owner, value);
    }

    static GameScene scene() {
        return (GameScene) get(GameMain.instance, "currentScene");
    }

    static DouDizhuScreen table() {
        return (DouDizhuScreen) GameMain.instance.menuScene;
    }

    /** DouDizhuScreen's state. */
    static int state() {
        return ((Integer) get(DouDizhuScreen.class, "state")).intValue();
    }

    static void waitState(final int s) throws Exception {
        Emu.waitFor("table state " + s, () -> state() == s);
    }

    /** The table scene entered in state s, done loading (until then the scene takes no keys). */
    static void entered(final int s) throws Exception {
        Emu.waitFor("the table in state " + s,
                () -> scene() == table() && state() == s && GameMain.loadProgress == 100);
    }

    static boolean myTurn() {
        return state() == 9 && ((Integer) get(table(), "currentTurn")).intValue() == 0
                && !((Boolean) get(DouDizhuScreen.class, "turnDone")).booleanValue()
                && !((Boolean) get(table(), "messageShowing")).booleanValue();
    }

    static boolean quit() {
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        return !(m instanceof MainLet);
    }

    /** From the menu's 新游戏 through prologue, host intro and tutorial to item select. */
    static void newGameToItems() throws Exception {
        menuReady();
        press(FIRE);
        entered(-1);
        press(RSOFT);
        fireUntil(5);
        settle();
    }

    /** Presses FIRE through the intros and tutorial (and the round's end) until the table reaches state s. */
    static void fireUntil(int s) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (state() != s) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("table state " + state() + ", not " + s);
            }
            if (state() == 1 || state() == 2 || state() == -2 || state() >= 10 && state() <= 13) {
                press(FIRE);
            } else {
                frames(1);
            }
        }
    }

    /** Waits for the sliding panel to stop: keys are only read once it is in place. */
    static void settle() throws Exception {
        Emu.waitFor("the panel in place", () -> get(DouDizhuScreen.class, "scrollX").equals(get(DouDizhuScreen.class, "scrollTarget")));
    }

    /** Skips the item cards; seat 0 bids first and bids 3: the landlord's first turn. */
    static void dealAndBid3() throws Exception {
        press(RSOFT);
        waitState(6);
        PokerGame.startPlayer = 0;
        waitState(7);
        Emu.waitFor("bidding ends or the player bids",
                () -> state() != 7 || ((Integer) get(DouDizhuScreen.class, "bidder")).intValue() == 0
                        && !((Boolean) get(DouDizhuScreen.class, "turnDone")).booleanValue());
        if (state() == 7) {
            press(RIGHT);
            press(RIGHT);
            press(RIGHT);
            press(FIRE);
        }
        Emu.waitFor("play", () -> state() == 9);
        Emu.waitFor("the player's turn", () -> myTurn());
    }

    static void menuReady() throws Exception {
        try {
            Emu.waitFor("the menu to take keys", () -> get(GameMain.instance.mainScene, "phase").equals(5));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ": menu state " + GameScreen.state + " phase "
                    + get(GameMain.instance.mainScene, "phase") + " scene " + scene());
        }
    }

    /** Plays the hint on each of the player's turns, or passes when it finds nothing, until the round ends. */
    static void playRound() throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (state() == 9) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the round does not end");
            }
            if (!myTurn()) {
                frames(1);
                continue;
            }
            press(LSOFT);
            boolean hint = false;
            for (int i = 0; i < PokerGame.playedCards[0].size(); i++) {
                hint |= ((CardView) PokerGame.playedCards[0].elementAt(i)).selected;
            }
            press(hint ? FIRE : RSOFT);
            Emu.waitFor("the turn to pass", () -> !myTurn());
        }
    }

    /**
     * Waits out the settlement: GameLevel.animateSettlement moves the stakes inside one update,
     * repainting and sleeping 50 ms a step, and takes two steps more to finish.
     */
    static void settled() throws Exception {
        Emu.waitFor("the stakes to be paid", () -> {
            for (int i = 0; i < 3; i++) {
                if (GameLevel.getStake(i) != 0 && GameLevel.getMoney(i) != 0) {
                    return false;
                }
            }
            return true;
        });
        Thread.sleep(150);
        frames(2);
    }

    static byte[] record(String store) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, true);
        try {
            return rs.getNumRecords() == 0 ? null : rs.getRecord(1);
        } finally {
            rs.closeRecordStore();
        }
    }

    static void write(String store, byte[] data) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, true);
        if (rs.getNumRecords() == 0) {
            rs.addRecord(data, 0, data.length);
        } else {
            rs.setRecord(1, data, 0, data.length);
        }
        rs.closeRecordStore();
    }

    /** A "DouDizhu" record as saveProgress writes it, left by an earlier session. */
    static void writeProgress(int level, int phase, int count, boolean extra, int m0, int m1, int m2) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(level);
        out.writeInt(phase);
        out.writeInt(count);
        out.writeBoolean(extra);
        out.writeInt(m0);
        out.writeInt(m1);
        out.writeInt(m2);
        write("DouDizhu", bytes.toByteArray());
    }

    static void assertMoney(int a, int b, int c) {
        assertEquals("money", a + "," + b + "," + c,
                GameLevel.getMoney(0) + "," + GameLevel.getMoney(1) + "," + GameLevel.getMoney(2));
    }
}
