package cat.platform.j2me;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameMain;

/**
 * The MIDlet: builds the canvas and the game once and runs the canvas loop on its own thread.
 */
public class MainLet extends MIDlet {
    public static MainLet instance;
    public Display display;
    public GameCanvas canvas;

    public MainLet() {
        instance = this;
    }

    protected void startApp() {
        // A resume after pauseApp keeps the running game.
        if (this.canvas != null) {
            return;
        }
        this.display = Display.getDisplay(this);
        // GameMain reads the canvas from here, so it is made first.
        this.canvas = new GameCanvas();
        GameMain game = new GameMain();
        this.canvas.setScreen(game);
        game.setRepaintListener(this.canvas);
        this.display.setCurrent(this.canvas);
        new Thread(this.canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
