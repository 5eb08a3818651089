package unnamed;

import java.io.File;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.impl.DeviceImpl;

import cat.platform.j2me.MainLet;

/** Starts the game from MainLet in MicroEmulator's headless mode and plays it through the canvas. */
public final class Emu {
    private static volatile int frames;

    /** MainLet on a 240x320 device, the system class loader, records in memory, doudizhu.jad's properties. */
    public static MainLet start() throws Exception {
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system",
                "--propertiesjad", new File("doudizhu.jad").getPath(), MainLet.class.getName()});
        DeviceImpl.getEmulatorContext().getDisplayComponent().addDisplayRepaintListener(img -> frames++);
        waitFor("the game canvas", () -> current() != null && current() == MainLet.instance.canvas);
        return MainLet.instance;
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /** Holds the key for two frames, so the game's update sees it, then lets it go. */
    public static void press(int keyCode) throws InterruptedException {
        display().keyPressed(keyCode);
        waitFrames(2);
        display().keyReleased(keyCode);
        waitFrames(1);
    }

    public static void tap(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        waitFrames(2);
        display().pointerReleased(x, y);
        waitFrames(1);
    }

    public static void waitFrames(int n) throws InterruptedException {
        final int end = frames + n;
        waitFor(n + " frames", () -> frames >= end);
    }

    public interface Cond {
        boolean ok();
    }

    /** Polls cond for up to 20 s of game time. */
    public static void waitFor(String what, Cond cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }
}
