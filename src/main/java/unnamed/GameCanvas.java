/*
 * Runs a full-screen game by passing painting, key and pointer input, and a per-frame tick to
 * whichever CanvasHandler setScreen last installed. Most paths use currentScreen without a null
 * check, so setScreen has to run before the canvas gets input, paints or starts its loop. run() is
 * the game loop: tick, repaint, block in serviceRepaints, then sleep to fill the frame budget. It
 * keeps going until stopLoop sets the static flag shared by all instances, and then quits the app.
 * If the canvas is hidden while GameMain.paymentReady is set, the screen is paused and a prompt
 * replaces normal painting until input resumes it.
 */
package unnamed;

import cat.platform.j2me.MainLet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas
extends Canvas
implements Runnable, RepaintTarget {
    /**
     * Value from Util.getPlatformType(). When it is 1, paint only draws a fixed message on black
     * and never reaches the screen, but input is still forwarded.
     */
    private int platformType;
    /**
     * While true, paint shows a prompt instead of the screen. The first key press, key release,
     * pointer press or drag only resumes the screen and is consumed rather than forwarded.
     */
    private boolean waitingForKey;
    private CanvasHandler currentScreen;
    /**
     * Static, and grows by 1000 on each loop pass rather than by measured time.
     */
    private static long elapsedMillis = 0L;
    /**
     * Static, so stopLoop on any instance ends every loop.
     */
    private static boolean finished;

    public GameCanvas() {
        this.setFullScreenMode(true);
        this.platformType = Util.getPlatformType();
    }

    /**
     * The pause and the prompt happen only when paymentReady is set, while GameState.resetState is
     * called in both cases.
     */
    public final void hideNotify() {
        super.hideNotify();
        if (GameMain.paymentReady) {
            this.currentScreen.pause();
            this.waitingForKey = true;
        }
        GameState.resetState();
    }

    /**
     * waitingForKey is left unchanged here, so a prompt set on hide stays up after the canvas
     * reappears until input arrives.
     */
    protected final void showNotify() {
        super.showNotify();
        GameState.resetState();
    }

    public final void paint(Graphics graphics) {
        if (this.platformType == 1) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
            graphics.setColor(0xFFFFFF);
            graphics.drawString(
                    "\u8bf7\u4f7f\u7528\u624b\u673a\u6216Kemulator\u6a21\u62df\u5668\u6d4b\u8bd5\u6e38\u620f\uff01",
                    GameState.screenWidth >> 1, GameState.screenHeight >> 1, Graphics.HCENTER | Graphics.BASELINE);
            return;
        }
        if (this.waitingForKey) {
            // Resets the clip to the whole screen so the black fill covers everything.
            graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
            graphics.setColor(0xFFFFFF);
            // The x value is (screenWidth - textWidth) >> 1 because minus binds tighter than the
            // shift. For example, 240 and 100 give 70. Anchor 0 counts as TOP|LEFT in MIDP.
            graphics.drawString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed",
                    GameState.screenWidth - GameConstants.baseFont.stringWidth("\u6309\u4efb\u610f\u952e\u7ee7\u7eed") >> 1,
                    GameState.screenHeight >> 1, 0);
            return;
        }
        this.currentScreen.paint(graphics);
    }

    public final void setScreen(CanvasHandler screen) {
        this.currentScreen = screen;
    }

    protected final void keyPressed(int keyCode) {
        if (this.waitingForKey) {
            this.currentScreen.resume();
            this.waitingForKey = false;
            return;
        }
        this.currentScreen.keyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        if (this.waitingForKey) {
            this.currentScreen.resume();
            this.waitingForKey = false;
            return;
        }
        this.currentScreen.keyReleased(keyCode);
    }

    protected final void pointerPressed(int x, int y) {
        if (this.waitingForKey) {
            this.currentScreen.resume();
            this.waitingForKey = false;
            return;
        }
        this.currentScreen.pointerPressed(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        this.currentScreen.pointerReleased(x, y);
    }

    protected final void pointerDragged(int x, int y) {
        if (this.waitingForKey) {
            this.currentScreen.resume();
            this.waitingForKey = false;
            return;
        }
        this.currentScreen.pointerDragged(x, y);
    }

    public final void run() {
        System.currentTimeMillis();
        // finished is static and nothing here resets it, so after stopLoop any later run()
        // exits at once and quits the app.
        while (!finished) {
            elapsedMillis += 1000L;
            // Subtracting 1 makes frameTime at least 1 ms even when the clock has not advanced.
            long frameStart = System.currentTimeMillis() - 1L;
            this.currentScreen.tick();
            this.repaint();
            // serviceRepaints blocks until the pending paint finishes, so frameTime covers both
            // tick and paint.
            this.serviceRepaints();
            long frameTime = System.currentTimeMillis() - frameStart;
            if (GameConstants.limitFrameRate) {
                // frameMillis is the per-frame budget in milliseconds. A 30 ms frame with a budget
                // of 80 sleeps 50 ms. Overrunning frames only yield.
                if (frameTime >= GameConstants.frameMillis) {
                    Thread.yield();
                } else {
                    try {
                        Thread.sleep(GameConstants.frameMillis - frameTime);
                    } catch (InterruptedException interruptedException) {
                    }
                }
            } else {
                try {
                    // Without limitFrameRate there is no pacing, only a 1 ms sleep so other threads
                    // can run.
                    Thread.sleep(1L);
                } catch (InterruptedException interruptedException) {
                }
            }
            System.currentTimeMillis();
            System.currentTimeMillis();
        }
        // Reached only after stopLoop. The current frame still completes before the flag is seen.
        MainLet.quitApp();
    }

    public final void stopLoop() {
        finished = true;
    }
}
