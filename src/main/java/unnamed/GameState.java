/*
 * Keeps shared input and screen state as statics: the last key code in state, the screen size and
 * centre, and a step counter. The key predicates test state against both the arrow code and the
 * number-pad code for each direction. resetState, called on every scene change, clears state, the
 * counter and BaseCanvasHandler's dialog flag and message queue. Because the class extends
 * GameConstants, its flags and fonts are reachable here too.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class GameState extends GameConstants {
    public static int menuIndex;

    public static int bonusCount;
    public static int coinCount;

    public static int lastScore;
    public static int prevIndex = -1;
    public static int lastKey = -1;
    public static int hitCount;
    public static int tickCount;
    public static boolean paused;
    public static boolean soundOn;

    /**
     * Last key code stored by setState, with 0 meaning none. The predicates below read it.
     */
    public static int state;

    //屏幕宽度
    public static int screenWidth = 240;
    //屏幕高度
    public static int screenHeight = 320;
    /**
     * Screen centre, computed once in the static block: 120 and 160 for the default 240 by 320
     * screen.
     */
    public static int centerX;
    public static int centerY;
    public static final Font smallFont;
    public static final short fontHeight;

    public static Vector messages = new Vector();
    public static boolean audioEnabled = true;

    private static int maxSlots = 2;
    /**
     * Sized from maxSlots, which is declared above it and so is already 2 here.
     */
    public static boolean[] slotFlags = new boolean[maxSlots];
    private static int counter;

    static {
        centerX = screenWidth >> 1;
        centerY = screenHeight >> 1;
        smallFont = Font.getFont(0, 0, 8);
        // baseFont comes from GameConstants, whose static block runs first because it is the
        // superclass.
        fontHeight = (short) baseFont.getHeight();
        baseFont.stringWidth("进");
        counter = 0;
    }

    // Passes supported key codes through unchanged, every other code becomes 0
    public static int filterKeyCode(final int n) {
        // The accepted codes are -7 to -1, '#' (35), '*' (42) and the digit keys '0' to '9' (48 to
        // 57).
        switch (n) {
            case -7:
                return -7;
            case -6:
                return -6;
            case -5:
                return -5;
            case -4:
                return -4;
            case -3:
                return -3;
            case -2:
                return -2;
            case -1:
                return -1;
            case 35:
                return 35;
            case 42:
                return 42;
            case 48:
                return 48;
            case 49:
                return 49;
            case 50:
                return 50;
            case 51:
                return 51;
            case 52:
                return 52;
            case 53:
                return 53;
            case 54:
                return 54;
            case 55:
                return 55;
            case 56:
                return 56;
            case 57:
                return 57;
            default:
                return 0;
        }
    }

    /**
     * Each direction matches an arrow code or its number-pad digit: 2 for up, 8 for down, 4 for
     * left, 6 for right and 5 for fire.
     */
    public static final boolean isUpPressed() {
        return state == -1 || state == 50;
    }

    public static final boolean isDownPressed() {
        return state == -2 || state == 56;
    }

    public static final boolean isLeftPressed() {
        return state == -3 || state == 52;
    }

    public static final boolean isRightPressed() {
        return state == -4 || state == 54;
    }

    public static final boolean isFirePressed() {
        return state == -5 || state == 53;
    }

    /**
     * Confirm also accepts -6, the same code that isLeftSoftPressed checks.
     */
    public static final boolean isConfirmPressed() {
        return state == -5 || state == 53 || state == -6;
    }

    public static final boolean isLeftSoftPressed() {
        return state == -6;
    }

    public static final boolean isRightSoftPressed() {
        return state == -7;
    }

    public static final boolean hasState() {
        return state != 0;
    }

    /**
     * Also restarts the shouldAdvance count, so the next call returns true again.
     */
    public static void resetState() {
        BaseCanvasHandler.dialogOpen = false;
        BaseCanvasHandler.pendingMessages.removeAllElements();
        state = 0;
        counter = 0;
    }

    public static void setState(final int state) {
        GameState.state = state;
    }

    /**
     * Unlike resetState, this keeps the counter and the dialog state.
     */
    public static void clearState() {
        state = 0;
    }

    // True on the first call and on every call once the counter has passed 10
    public static final boolean shouldAdvance() {
        // Counting calls since a reset: call 1 returns true, calls 2 to 10 return false, and call
        // 11 and every later call return true.
        return counter++ == 0 || counter > 10;
    }
}
