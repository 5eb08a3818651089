/*
 * Shows a carousel of recommended games, each with a title, an icon loaded from /rcdN.png and a
 * scrollable description, plus soft keys to open a link or exit. onEnter loads missing icons,
 * resets to the first entry, runs layout and reads the link properties. update runs each frame for
 * blinking, auto-advance every 50 ticks and input. render draws from the state that layout
 * prepared. layout and render read icons[index], so onEnter must run before them, and onExit drops
 * the icons so a later onEnter reloads them.
 */
package unnamed;

import cat.platform.j2me.MainLet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RecommendScreen
implements GameScene {
    private GameMain host;
    /**
     * Entry count. icons and urls are sized from it, while titles and descriptions are fixed
     * literals that must match it.
     */
    private byte gameCount;
    private Image[] icons;
    private String[] descriptions;
    private String[] titles;
    private String[] urls;
    /**
     * Flipped on every second update tick. When it is false, render draws both arrows 3 px inward.
     */
    private boolean arrowBlink;
    /**
     * Kept in [0, gameCount) by wrapping in both directions.
     */
    private byte index;
    private TextScroller scroller;
    /**
     * Top y of the description, set by layout.
     */
    private int infoY;
    /**
     * Counts update calls. Reaching 50 advances to the next entry, and manual left or right resets
     * it.
     */
    private int autoScrollTimer;
    /**
     * Counts render calls and drives the scroll-hint blink.
     */
    private int frameCounter;
    private boolean requested;

    public RecommendScreen(GameMain gameMain) {
        this.gameCount = 1;
        this.descriptions = new String[]{"\u767e\u53d8\u5927\u52a8\u4f5c\u6700\u897f\u6e38\uff0c\n\u4e0d\u540c\u53d8\u8eab\u4efb\u610f\u5207\u6362\uff0c \n\u5927\u91cf\u6b66\u5668\u4efb\u4f60\u9009\u62e9\uff0c\n\u897f\u6e38\u5927\u6218\u795e\u5c31\u662f\u4f60\u3002"};
        this.titles = new String[]{"\u897f\u6e38\u6218\u795e-\u4e03\u5341\u4e8c\u53d8"};
        this.arrowBlink = true;
        this.index = 0;
        this.scroller = TextScroller.create();
        this.infoY = 0;
        this.autoScrollTimer = 0;
        this.frameCounter = 0;
        this.requested = false;
        this.host = gameMain;
        this.gameCount = 1;
        this.icons = new Image[this.gameCount];
        this.urls = new String[this.gameCount];
        // A mismatch only prints a stack trace and construction continues.
        if (this.descriptions.length != this.gameCount) {
            new Exception("\u63a8\u8350\u6e38\u620f\u6570\u91cf\u5fc5\u987b\u4e0e\u63cf\u8ff0\u6570\u91cf\u4e00\u81f4\uff01").printStackTrace();
        }
    }

    public final void onExit() {
        for (int i = 0; i < this.gameCount; ++i) {
            this.icons[i] = null;
        }
    }

    /**
     * infoY = 5 top margin + title height + 6 + icon height. For example, font 16 and icon 100
     * give 127. The icon is drawn at 5 + title height + 3, leaving a 3 px gap under it. The
     * scroller gets the screen width minus 50 and the height left above the soft-key bar: 320 -
     * 127 - 16 = 177. A null description leaves the scroller's previous text.
     */
    private void layout() {
        this.infoY = 5 + GameState.largeFont.getHeight() + 6 + this.icons[this.index].getHeight();
        if (this.descriptions[this.index] != null) {
            this.scroller.setText(this.descriptions[this.index], GameState.largeFont, GameState.screenWidth - 50, GameState.screenHeight - this.infoY - GameState.largeFont.getHeight(), 0);
        }
    }

    public final void onEnter() {
        for (int i = 0; i < this.gameCount; ++i) {
            if (this.icons[i] != null) continue;
            // Icon files are numbered from 1, so entry 0 loads /rcd1.png.
            this.icons[i] = RecommendScreen.loadImage("/rcd" + (i + 1) + ".png");
        }
        this.index = 0;
        this.layout();
        this.urls[0] = MainLet.instance.getAppProperty("Tj1Url");
        // Reads properties Tj1Url, Tj2Url and so on. An undefined property gives null, and then
        // the left soft key only calls resetState.
        for (int i = 0; i < this.urls.length; ++i) {
            this.urls[i] = MainLet.instance.getAppProperty("Tj" + (i + 1) + "Url");
        }
    }

    public final void update() {
        ++this.autoScrollTimer;
        // Parity check, so the flag flips on ticks 2, 4, 6 and so on.
        if ((this.autoScrollTimer & 1) == 0) {
            this.arrowBlink = !this.arrowBlink;
        }
        if (this.autoScrollTimer >= 50) {
            this.autoScrollTimer = 0;
            ++this.index;
            this.index = this.index >= this.gameCount ? 0 : this.index;
            this.layout();
        }
        if (GameState.isRightSoftPressed()) {
            if (this.host.soundPlayer != null) {
                this.host.soundPlayer.stop();
            }
            GameMain.instance.exitGame();
            GameState.resetState();
            return;
        }
        // On success the app exits. If platformRequest throws, the scene falls back to
        // host.mainScene and GameScreen.state is set to 2 instead.
        if (GameState.isLeftSoftPressed()) {
            if (this.urls[this.index] != null) {
                try {
                    MainLet.instance.platformRequest(this.urls[this.index]);
                    this.requested = true;
                }
                catch (Exception exception) {
                    this.requested = false;
                    this.host.setScene(this.host.mainScene, -1, true, false, false);
                    GameScreen.state = 2;
                    GameState.resetState();
                }
                if (this.requested) {
                    GameMain.instance.exitGame();
                    GameState.resetState();
                }
            }
            GameState.resetState();
            return;
        }
        if (GameState.isLeftPressed()) {
            // Byte arithmetic: 0 - 1 gives -1, which wraps to gameCount - 1.
            this.index = (byte)(this.index - 1);
            this.index = this.index < 0 ? (byte)(this.gameCount - 1) : this.index;
            this.autoScrollTimer = 0;
            this.layout();
            GameState.resetState();
            return;
        }
        if (GameState.isRightPressed()) {
            this.index = (byte)(this.index + 1);
            this.index = this.index >= this.gameCount ? 0 : this.index;
            this.autoScrollTimer = 0;
            this.layout();
            GameState.resetState();
            return;
        }
        // Up scrolls only while topLine > 0, and down only while lines remain below. With 10 lines
        // and 4 visible, down stops at topLine 6. Because of the else-if, up held at topLine 0
        // also blocks down.
        if (GameState.isUpPressed()) {
            if (this.scroller.topLine > 0) {
                this.scroller.scroll(-1);
                return;
            }
        } else if (GameState.isDownPressed() && this.scroller.topLine < this.scroller.lineCount - this.scroller.visibleLines) {
            this.scroller.scroll(1);
        }
    }

    public final void render(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        graphics.setColor(0xFF0000);
        graphics.setFont(GameState.largeFont);
        graphics.drawString(this.titles[this.index], GameState.screenWidth >> 1, 5, Graphics.HCENTER | Graphics.TOP);
        graphics.setFont(GameState.baseFont);
        if (this.arrowBlink) {
            // When the blink flag is off, both arrows move 3 px inward.
            graphics.drawString(">>", GameState.screenWidth, GameState.screenHeight >> 1, Graphics.RIGHT | Graphics.TOP);
            graphics.drawString("<<", 0, GameState.screenHeight >> 1, Graphics.LEFT | Graphics.TOP);
        } else {
            graphics.drawString(">>", GameState.screenWidth - 3, GameState.screenHeight >> 1, Graphics.RIGHT | Graphics.TOP);
            graphics.drawString("<<", 3, GameState.screenHeight >> 1, Graphics.LEFT | Graphics.TOP);
        }
        // The same y that layout assumes when it adds icon height to get infoY.
        graphics.drawImage(this.icons[this.index], GameState.screenWidth >> 1, 5 + GameState.largeFont.getHeight() + 3, Graphics.HCENTER | Graphics.TOP);
        this.scroller.draw(graphics, GameState.screenWidth >> 1, this.infoY, 0xFFFFFF, Graphics.HCENTER | Graphics.TOP);
        String exitLabel = "\u9000\u51fa";
        String downloadLabel = "\u514d\u8d39\u4e0b\u8f7d";
        // soft key bar at the bottom of the screen
        graphics.setColor(0);
        graphics.fillRect(0, GameState.screenHeight - GameState.largeFont.getHeight(), GameState.screenWidth, GameState.largeFont.getHeight());
        if (downloadLabel != null) {
            graphics.setColor(0xFF0000);
            graphics.drawString(downloadLabel, 0, GameState.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
        }
        if (exitLabel != null) {
            graphics.setColor(0xEBEAE9);
            graphics.drawString(exitLabel, GameState.screenWidth, GameState.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
        }
        ++this.frameCounter;
        // frameCounter % 12 shows the up hint for residues 0–7 and the down hint for 5–11, so the
        // two overlap on 5–7 and take turns otherwise. The up triangle, apex at the top, signals
        // text above.
        if (this.scroller.topLine > 0 && this.frameCounter % 12 < 8) {
            graphics.setColor(0xFFFFFF);
            graphics.fillTriangle(GameState.screenWidth / 2 - 14, GameState.screenHeight - 3, GameState.screenWidth / 2 - 4, GameState.screenHeight - 3, GameState.screenWidth / 2 - 9, GameState.screenHeight - 12);
        }
        if (this.scroller.topLine < this.scroller.lineCount - this.scroller.visibleLines && this.frameCounter % 12 > 4) {
            graphics.setColor(0xFFFFFF);
            graphics.fillTriangle(GameState.screenWidth / 2 + 14, GameState.screenHeight - 12, GameState.screenWidth / 2 + 3, GameState.screenHeight - 12, GameState.screenWidth / 2 + 9, GameState.screenHeight - 3);
        }
    }

    /**
     * Returns null for a path without a .png suffix, or after printing the stack trace when
     * createImage throws IOException.
     */
    private static Image loadImage(String path) {
        if (path.endsWith(".png")) {
            try {
                return Image.createImage(path);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Touch input is ignored on this screen.
     */
    public final void handleTouch(int x, int y) {
    }

    public RecommendScreen() {
    }

    public static void drawText(Graphics graphics, String text, int x, int y, int anchor) {
        graphics.drawString(text, x, y, anchor);
    }

    /**
     * Draws the text at all eight one-pixel neighbour offsets in outlineColor, then once in color
     * on top, giving a 1 px outline. The Graphics is left set to color.
     */
    public static void drawOutlinedText(Graphics graphics, String text, int x, int y, int anchor, int outlineColor, int color) {
        graphics.setColor(outlineColor);
        graphics.drawString(text, x - 1, y - 1, anchor);
        graphics.drawString(text, x, y - 1, anchor);
        graphics.drawString(text, x + 1, y - 1, anchor);
        graphics.drawString(text, x - 1, y, anchor);
        graphics.drawString(text, x + 1, y, anchor);
        graphics.drawString(text, x - 1, y + 1, anchor);
        graphics.drawString(text, x, y + 1, anchor);
        graphics.drawString(text, x + 1, y + 1, anchor);
        graphics.setColor(color);
        graphics.drawString(text, x, y, anchor);
    }
}
