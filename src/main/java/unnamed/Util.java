package unnamed;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helpers: the platform check, random numbers, text splitting and wrapping, the image
 * cache, hit tests and a few drawing routines.
 */
public final class Util {
    private static final Random random = new Random();
    private static final Hashtable images = new Hashtable();

    /**
     * 1 where no MIDP platform is reported, else 0.
     */
    public static int getPlatformType() {
        return System.getProperty("microedition.platform") == null ? 1 : 0;
    }

    /**
     * A random non-negative int.
     */
    public static int randomBits() {
        return random.nextInt() >>> 1;
    }

    /**
     * A random int from 0 to n - 1.
     */
    public static int randomInt(int n) {
        return randomBits() % n;
    }

    /**
     * The pieces between the delimiters; text ending in a delimiter gives an empty last piece.
     */
    public static String[] split(String text, String delimiter) {
        Vector pieces = new Vector();
        int start = 0;
        int index;
        while ((index = text.indexOf(delimiter, start)) != -1) {
            pieces.addElement(text.substring(start, index));
            start = index + delimiter.length();
        }
        pieces.addElement(text.substring(start));
        String[] result = new String[pieces.size()];
        pieces.copyInto(result);
        return result;
    }

    /**
     * Breaks the text into lines no wider than width, character by character.
     */
    public static String[] wrapText(Font font, String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        for (int i = 1; i <= text.length(); ++i) {
            if (i > start + 1 && font.substringWidth(text, start, i - start) > width) {
                lines.addElement(text.substring(start, i - 1));
                start = i - 1;
            }
        }
        if (start < text.length() || lines.size() == 0) {
            lines.addElement(text.substring(start));
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Loads and caches an image from the classpath; ".png" is added when missing. A missing image
     * gives null.
     */
    public static Image loadImage(String path) {
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path.endsWith(".png") ? path : path + ".png");
                images.put(path, image);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
        return image;
    }

    public static void unloadImage(String path) {
        images.remove(path);
    }

    /**
     * True when the point lies in rect {left, top, right, bottom}.
     */
    public static boolean hitTest(Point point, int[] rect) {
        return point.x >= rect[0] && point.y >= rect[1] && point.x <= rect[2] && point.y <= rect[3];
    }

    /**
     * colors[0] frames the box, which is filled top to bottom from colors[1] to colors[2].
     */
    public static void fillGradient(Graphics g, int x, int y, int width, int height, int[] colors) {
        for (int i = 0; i < height; ++i) {
            int color = 0;
            for (int shift = 0; shift <= 16; shift += 8) {
                int from = colors[1] >> shift & 0xFF;
                int to = colors[2] >> shift & 0xFF;
                color |= from + (to - from) * i / height << shift;
            }
            g.setColor(color);
            g.drawLine(x, y + i, x + width - 1, y + i);
        }
        g.setColor(colors[0]);
        g.drawRect(x, y, width - 1, height - 1);
    }

    /**
     * Text in color with a one-pixel outline; x of -1 centres it on the screen.
     */
    public static void drawOutlinedText(Graphics g, String text, int x, int y, int color, int outlineColor, int anchor) {
        if (x == -1) {
            x = GameState.screenWidth - g.getFont().stringWidth(text) >> 1;
        }
        RecommendScreen.drawOutlinedText(g, text, x, y, anchor, outlineColor, color);
    }

    /**
     * The two soft-key labels in the bottom corners of a width by height screen.
     */
    public static void drawButtons(Graphics g, String left, String right, int width, int height, int outlineColor) {
        RecommendScreen.drawOutlinedText(g, left, 2, height - 2, Graphics.LEFT | Graphics.BOTTOM, outlineColor, 0xFFFFFF);
        RecommendScreen.drawOutlinedText(g, right, width - 2, height - 2, Graphics.RIGHT | Graphics.BOTTOM, outlineColor, 0xFFFFFF);
    }

    public static void drawText(Graphics g, String text, int color, int x, int y, int anchor) {
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int color) {
        g.setColor(color);
        g.drawLine(x1, y1, x2, y2);
    }
}
