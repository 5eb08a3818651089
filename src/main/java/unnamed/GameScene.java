/*
 * Contract each screen implements to receive enter, exit, draw, update and touch calls from
 * GameMain.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface GameScene {
    void onEnter();

    void onExit();

    void render(Graphics g);

    void update();

    void handleTouch(int x, int y);
}
