package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What GameCanvas drives: one paint and one tick a frame, hide and show, and the raw input events.
 */
public interface CanvasHandler {
    void paint(Graphics g);

    void tick();

    void pause();

    void resume();

    void keyPressed(int keyCode);

    void keyReleased(int keyCode);

    void pointerPressed(int x, int y);

    void pointerReleased(int x, int y);

    void pointerDragged(int x, int y);
}
