package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A block of wrapped text shown a window of lines at a time.
 */
public final class TextScroller {
    public int topLine;
    public int lineCount;
    public int visibleLines;
    private String[] lines;
    private Font font;

    public static TextScroller create() {
        return new TextScroller();
    }

    /**
     * Wraps each "\n" paragraph to width; as many lines as fit in height show from topLine on.
     */
    public final void setText(String text, Font font, int width, int height, int topLine) {
        this.font = font;
        Vector all = new Vector();
        String[] paragraphs = Util.split(text, "\n");
        for (int i = 0; i < paragraphs.length; ++i) {
            String[] wrapped = Util.wrapText(font, paragraphs[i], width);
            for (int j = 0; j < wrapped.length; ++j) {
                all.addElement(wrapped[j]);
            }
        }
        this.lines = new String[all.size()];
        all.copyInto(this.lines);
        this.lineCount = this.lines.length;
        this.visibleLines = height / font.getHeight();
        this.topLine = topLine;
    }

    public final void scroll(int lines) {
        this.topLine += lines;
    }

    public final void draw(Graphics g, int x, int y, int color, int anchor) {
        g.setFont(this.font);
        g.setColor(color);
        for (int i = 0; i < this.visibleLines && this.topLine + i < this.lineCount; ++i) {
            g.drawString(this.lines[this.topLine + i], x, y + i * this.font.getHeight(), anchor);
        }
    }
}
