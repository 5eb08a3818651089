package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.impl.DeviceImpl;

import cat.platform.j2me.MainLet;

/**
 * Starts MainLet in MicroEmulator's headless mode, plays it as a player would (the LCDUI screens
 * through their commands), and reads the state nothing public shows.
 */
final class Game {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSOFT = -6, RSOFT = -7;
    /** The URLs the game asked the platform to open. */
    static final Vector requests = new Vector();

    private static volatile int frames;

    /**
     * MainLet on a 240x320 device, the system class loader, records in memory, doudizhu.jad's
     * properties; frames unpaced (the game counts frames, not time); at the music prompt.
     */
    static void start() throws Exception {
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system",
                "--propertiesjad", new File("doudizhu.jad").getPath(), MainLet.class.getName()});
        DeviceImpl.getEmulatorContext().getDisplayComponent().addDisplayRepaintListener(img -> frames++);
        waitFor("the game canvas", () -> current() != null && current() == MainLet.instance.canvas);
        GameConstants.frameMillis = 5;
        Message.addListener((level, title, text, e) -> {
            if (text != null && text.startsWith("MIDlet requests")) {
                requests.addElement(text.substring(text.lastIndexOf(' ') + 1));
            }
        });
        waitFor("the music prompt", () -> GameScreen.state == 16);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    interface Cond {
        boolean ok() throws Exception;
    }

    interface Step {
        void run() throws Exception;
    }

    /** Takes step until cond holds, for up to ms. */
    static void until(String what, long ms, Cond cond, Step step) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!cond.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step.run();
        }
    }

    /** Polls cond for up to 20 s, finely, as every key press waits. */
    static void waitFor(String what, Cond cond) throws Exception {
        until(what, 20000, cond, () -> Thread.sleep(0, 200000));
    }

    /** Holds the key for two frames from its delivery, so the game's update sees it once, then lets it go. */
    static void press(int keyCode) throws Exception {
        display().keyPressed(keyCode);
        delivered();
        frames(2);
        display().keyReleased(keyCode);
        delivered();
        frames(1);
    }

    /** Touches the canvas for two frames. */
    static void tap(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        delivered();
        frames(2);
        display().pointerReleased(x, y);
        delivered();
        frames(1);
    }

    /** Waits for the emulator's event queue to hand the events posted so far to the canvas. */
    private static void delivered() throws Exception {
        final boolean[] done = {false};
        Display.getDisplay(MainLet.instance).callSerially(() -> done[0] = true);
        waitFor("the event's delivery", () -> done[0]);
    }

    static void frames(int n) throws Exception {
        final int end = frames + n;
        waitFor("the game to draw", () -> frames >= end);
    }

    static void pressUntil(int key, String what, Cond cond) throws Exception {
        until(what, 20000, cond, () -> press(key));
    }

    static void pressUntil(int key, int s) throws Exception {
        pressUntil(key, "table state " + s, () -> state() == s);
    }

    /** Presses key on the canvas until an LCDUI screen takes the display, where no frames are painted. */
    static void toForm(int key) throws Exception {
        display().keyPressed(key);
        waitFor("an LCDUI screen", () -> current() instanceof Form);
        display().keyReleased(key);
    }

    /** Gives the current screen its command labelled label, as the device's soft key would. */
    static void command(String label) throws Exception {
        Displayable d = current();
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector commands = (Vector) m.invoke(d);
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                display().commandAction(c, d);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /** The title and the texts of the current Form. */
    static String formText() {
        Form f = (Form) current();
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
        waitFor("the music prompt", () -> GameScreen.state == 16);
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
        return (DouDizhuScreen) GameMain.instance.tableScene;
    }

    /** DouDizhuScreen's state: 5 item select, 7 bidding, 9 play, 12 settlement, 14 level clear... */
    static int state() {
        return ((Integer) get(DouDizhuScreen.class, "state")).intValue();
    }

    static void waitState(final int s) throws Exception {
        waitFor("table state " + s, () -> state() == s);
    }

    /** The table scene entered in state s, done loading (until then the scene takes no keys). */
    static void entered(final int s) throws Exception {
        waitFor("the table in state " + s,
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
        until("table state " + s, 20000, () -> state() == s, () -> {
            int t = state();
            if (t == 1 || t == 2 || t == -2 || t >= 10 && t <= 13) {
                press(FIRE);
            } else {
                frames(1);
            }
        });
    }

    /**
     * From the item select (taking no item) up to state s: bids 3, then plays each turn as
     * playRound does, again while the turn stays. Frames get a 1 ms budget meanwhile.
     */
    static void playUntil(int s) throws Exception {
        int budget = GameConstants.frameMillis;
        GameConstants.frameMillis = 1;
        try {
            until("table state " + s, 30000, () -> state() == s, () -> {
                int t = state();
                if (t == 5) {
                    press(RSOFT);
                } else if (t == 7 && get(DouDizhuScreen.class, "turnDone").equals(false)
                        && get(DouDizhuScreen.class, "bidder").equals(0)) {
                    press(LEFT);
                    press(LSOFT);
                } else if (myTurn()) {
                    playTurn();
                } else if (t == 10 || t == 11 || t == 13) {
                    press(FIRE);
                } else {
                    frames(1);
                }
            });
        } finally {
            GameConstants.frameMillis = budget;
        }
    }

    /** On the settlement: seat 2 without money, the player with some, confirmed: the level cleared (14). */
    static void clearLevel() throws Exception {
        GameLevel.playerMoney[0] = Math.max(GameLevel.playerMoney[0], 10000);
        GameLevel.playerMoney[2] = 0;
        pressUntil(FIRE, 14);
    }

    /** Waits for the sliding panel to stop: keys are only read once it is in place. */
    static void settle() throws Exception {
        waitFor("the panel in place", () -> get(DouDizhuScreen.class, "scrollX").equals(get(DouDizhuScreen.class, "scrollTarget")));
    }

    /** Skips the item cards; seat 0 bids first and bids 3: the landlord's first turn. */
    static void dealAndBid3() throws Exception {
        press(RSOFT);
        waitState(6);
        PokerGame.startPlayer = 0;
        waitState(7);
        waitFor("bidding ends or the player bids",
                () -> state() != 7 || ((Integer) get(DouDizhuScreen.class, "bidder")).intValue() == 0
                        && !((Boolean) get(DouDizhuScreen.class, "turnDone")).booleanValue());
        if (state() == 7) {
            press(RIGHT);
            press(RIGHT);
            press(RIGHT);
            press(FIRE);
        }
        waitFor("play", () -> state() == 9);
        waitFor("the player's turn", () -> myTurn());
    }

    static void menuReady() throws Exception {
        try {
            waitFor("the menu to take keys", () -> get(GameMain.instance.mainScene, "phase").equals(5));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ": menu state " + GameScreen.state + " phase "
                    + get(GameMain.instance.mainScene, "phase") + " scene " + scene());
        }
    }

    /** Plays the hint on each of the player's turns, or passes when it finds nothing, until the round ends. */
    static void playRound() throws Exception {
        until("the round's end", 60000, () -> state() != 9, () -> {
            if (myTurn()) {
                playTurn();
                waitFor("the turn to pass", () -> !myTurn());
            } else {
                frames(1);
            }
        });
    }

    /** Plays the hint, or passes when it finds nothing. */
    private static void playTurn() throws Exception {
        press(LSOFT);
        press(((Vector) get(table(), "selectedCards")).isEmpty() ? RSOFT : FIRE);
    }

    /**
     * Waits out the settlement: GameLevel.animateSettlement moves the stakes inside one update,
     * repainting and sleeping 50 ms a step, and takes two steps more to finish.
     */
    static void settled() throws Exception {
        waitFor("the stakes to be paid", () -> {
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
