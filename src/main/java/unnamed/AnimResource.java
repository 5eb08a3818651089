package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays a /*.bin animation: parts of frames, each frame a main sprite, hit zones and the image
 * cells it draws. Every position is relative to the point the animation is drawn at.
 * The file is big-endian shorts and UTF strings:
 * imageCount, imageCount image paths; partCount, then per part: spriteCount, spriteCount rects,
 * frameCount, then per frame: the main sprite rect, zoneCount, zoneCount rects, cellCount, and
 * cellCount cells of image, srcX, srcY, width, height, x, y. A rect is x, y, width, height.
 */
public final class AnimResource {
    public int part;
    public int frameIndex;
    // true once the current part has played to its end, also when it loops on
    public boolean finished;
    private Image[] images;
    private Part[] parts;
    // passes left to play: 1 holds the last frame, -1 loops forever
    private int loops = -1;

    public AnimResource(String binPath) {
        try {
            DataInputStream in = new DataInputStream(AnimResource.class.getResourceAsStream(binPath));
            images = new Image[in.readShort()];
            for (int i = 0; i < images.length; i++) {
                images[i] = Image.createImage(in.readUTF());
            }
            parts = new Part[in.readShort()];
            for (int i = 0; i < parts.length; i++) {
                Part p = new Part();
                p.index = i;
                p.sprites = new Sprite[in.readShort()];
                for (int j = 0; j < p.sprites.length; j++) {
                    p.sprites[j] = readRect(in, new Sprite());
                }
                p.frames = new Frame[in.readShort()];
                for (int j = 0; j < p.frames.length; j++) {
                    Frame f = new Frame();
                    f.mainSprite = readRect(in, new Sprite());
                    f.hitZones = new HitZone[in.readShort()];
                    for (int k = 0; k < f.hitZones.length; k++) {
                        f.hitZones[k] = (HitZone) readRect(in, new HitZone());
                    }
                    f.cells = new short[in.readShort()][7];
                    for (int k = 0; k < f.cells.length; k++) {
                        for (int m = 0; m < 7; m++) {
                            f.cells[k][m] = in.readShort();
                        }
                    }
                    p.frames[j] = f;
                }
                parts[i] = p;
            }
            in.close();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    private static Sprite readRect(DataInputStream in, Sprite s) throws IOException {
        s.posX = in.readShort();
        s.posY = in.readShort();
        s.width = in.readShort();
        s.height = in.readShort();
        return s;
    }

    public final Part getPart(int i) {
        return parts[i];
    }

    public final Part getCurrentPart() {
        return parts[part];
    }

    public final Frame getFrame() {
        return parts[part].frames[frameIndex];
    }

    /**
     * Switches to part p from its first frame; when p is already playing only restart rewinds it.
     */
    public final void play(int p, boolean restart) {
        if (restart || p != part) {
            begin(p);
        }
    }

    public final void begin(int p) {
        part = p;
        frameIndex = 0;
        finished = false;
    }

    public final void reset() {
        begin(part);
    }

    public final void setLoops(int n) {
        loops = n;
    }

    public final void advance(int n) {
        for (int i = 0; i < n; i++) {
            if (frameIndex < parts[part].frames.length - 1) {
                frameIndex++;
            } else {
                finished = true;
                if (loops != 1) {
                    if (loops > 1) {
                        loops--;
                    }
                    frameIndex = 0;
                }
            }
        }
    }

    public final void draw(Graphics g) {
        drawAt(g, GameState.centerX, GameState.centerY);
    }

    /**
     * Draws the current frame with its origin at x, y, inside the clip the caller set.
     */
    public final void drawAt(Graphics g, int x, int y) {
        short[][] cells = parts[part].frames[frameIndex].cells;
        for (int i = 0; i < cells.length; i++) {
            short[] c = cells[i];
            g.drawRegion(images[c[0]], c[1], c[2], c[3], c[4], 0, x + c[5], y + c[6], Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void release() {
        images = null;
        parts = null;
    }

    public static final class Part {
        public int index;
        public Frame[] frames;
        private Sprite[] sprites;

        /**
         * Copies, so callers may move them.
         */
        public final Sprite[] getSprites() {
            Sprite[] copy = new Sprite[sprites.length];
            for (int i = 0; i < sprites.length; i++) {
                copy[i] = new Sprite();
                copy[i].posX = sprites[i].posX;
                copy[i].posY = sprites[i].posY;
                copy[i].width = sprites[i].width;
                copy[i].height = sprites[i].height;
            }
            return copy;
        }
    }

    public static final class Frame {
        private Sprite mainSprite;
        private HitZone[] hitZones;
        // image, srcX, srcY, width, height, x, y
        private short[][] cells;

        public final Sprite getMainSprite() {
            return mainSprite;
        }

        public final HitZone[] getHitZones() {
            return hitZones;
        }
    }
}
