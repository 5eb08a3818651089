/*
 * Holds global debug, timing and input flags and the shared fonts as mutable statics, set once
 * when the class is first loaded. Subclasses such as GameState inherit them, and GameMain reads
 * the debug flag and the font fields.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;

public class GameConstants {
    public static boolean debugLog;
    public static boolean logTiming;
    public static boolean useLargeFont;
    public static boolean testMode;
    public static boolean skipIntro;
    public static int fpsLimit;
    public static boolean limitFrameRate;
    public static int frameMillis;
    public static boolean cheatMode;
    public static boolean touchEnabled;
    public static boolean networkOn;
    public static boolean timerDisabled;
    public static boolean demoMode;
    public static boolean debugDraw;
    public static Font baseFont;
    public static int fontLineHeight;
    public static int cjkCharWidth;
    public static Font largeFont;

    static {
        GameConstants.debugLog = true;
        GameConstants.logTiming = false;
        GameConstants.useLargeFont = true;
        GameConstants.testMode = false;
        GameConstants.skipIntro = false;
        GameConstants.fpsLimit = 50;
        GameConstants.limitFrameRate = true;
        GameConstants.frameMillis = 50;
        GameConstants.cheatMode = false;
        GameConstants.touchEnabled = true;
        GameConstants.networkOn = false;
        GameConstants.timerDisabled = false;
        GameConstants.demoMode = false;
        GameConstants.debugDraw = false;
        new Hashtable();
        // Font.getFont(0, 0, 8) is the plain system face at SIZE_SMALL. Its height becomes the
        // line height used for layout, such as GameMain's bottom margin.
        fontLineHeight = (baseFont = Font.getFont(0, 0, 8)).getHeight();
        // Measured on one CJK ideograph, so it gives the width of a single Chinese character in
        // the base font.
        cjkCharWidth = GameConstants.baseFont.charWidth('\u554a');
        // Size 16 is SIZE_LARGE in the same plain system face.
        largeFont = Font.getFont(0, 0, 16);
        Font.getFont(0, 0, 0);
    }
}
