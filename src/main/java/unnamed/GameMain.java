/*
 * Drives the game by owning the main and table scenes and sending each frame's update, paint and
 * touch input to whichever scene is current. It draws loading, shake, fade and screen-transition
 * effects on top of the scene. setScene swaps scenes, runs their exit and enter hooks and starts a
 * transition, and updateGame does not update the scene while a transition or loading runs.
 * Purchases started with startPayment are polled on each update through PaymentDialog.state, and
 * granted rewards go to money, items and unlock flags kept in a record store. MBox client
 * callbacks arrive in notify and set serverState, serverStatus and serverRecords.
 */
package unnamed;

import cat.platform.j2me.MainLet;

import com.tencent.mbox.MBoxClient;
import com.tencent.mbox.cp.InfoListener;
import com.tencent.mbox.cp.ResponseInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameMain extends BaseCanvasHandler implements InfoListener {
    private Vector scenes;
    /**
     * Scene that receives update, render and touch calls. After construction it changes only
     * through setScene.
     */
    private GameScene currentScene;
    private GameScene previousScene;
    public GameScene tableScene;

    /**
     * Frames of screen shake still to run. paintGame counts it down by one per frame.
     */
    public static int transitionFrames;
    private int shakeOffset;
    private int shakeX;
    private boolean shakeDown;
    private boolean shakeFlip;
    /**
     * Frames still to cover with solid black. Each paint draws one and counts it down.
     */
    private static int fadeFrames;
    /**
     * Loading percentage. Below 100, paintGame shows only the loading animation, and input waits
     * while it is below loadTarget. Scenes are not updated until it reaches 100.
     */
    public static int loadProgress;
    public static int loadTarget;
    private static AnimResource loadingAnim;
    private String currentMusic;
    /**
     * Falling-tile transition state: one Sprite per tileSize square, indexed by column then row,
     * carrying a snapshot of the screen held in tileImage.
     */
    private Sprite[][] tileGrid;
    private Image tileImage;
    private int tileSize;
    private boolean transitionActive;
    /**
     * Side of each black square in the grid wipe, counting down from 40 to 0.
     */
    private int wipeWidth;
    /**
     * Sector angle in degrees for the two radial wipes, kept between 0 and 72.
     */
    private int wipeAngle;
    private int transitionType;
    private static int shakeFactor = 2;
    private static int shakeAmplitude = 5;
    private static int shakeMargin = 25;
    private static int initialWidth;
    private static int bottomMargin;
    private static int scrollOffset;
    private static int maxY;
    private RepaintTarget repaintListener;
    /**
     * Set by pauseGame. It stops scene updates but not payment polling.
     */
    private boolean suspended;
    public static RecommendScreen recommendScreen;
    public static GameMain instance;
    public GameScene mainScene;
    /**
     * Eight flags persisted in the record store. Index 0 is set by purchase point 0.
     */
    public static boolean[] unlockFlags;
    public static String[] rewardLabels;
    public static String[] cardTypeNames;
    /**
     * paymentPending is true from startPayment until updateGame sees a final PaymentDialog.state,
     * and paymentReady is false over that same span.
     */
    public static boolean paymentPending;
    public static boolean paymentReady;
    public static int paymentPoint;
    private PaymentDialog paymentRequest;
    /**
     * Rows parsed from event 12 responses, each row holding the fields of one record.
     */
    public String[][] serverRecords;
    /**
     * Starts at -1. Event 12 sets it to 1 for a missing or one-character message, or to 0 for a
     * non-zero code.
     */
    public int serverStatus;
    /**
     * Set by notify to 9 or 11 when events 7 and 3 succeed, and to 4 when they fail. uploadScore
     * resets it to 0.
     */
    public int serverState;
    public MBoxClient mboxClient;
    public static int scoreToUpload;
    public MusicPlayer soundPlayer;

    public GameMain() {
        this.scenes = new Vector();
        // Placeholder scene that gives setScene a previous scene to record. Its onExit is never
        // called, because the setScene call below passes exitPrevious false.
        this.currentScene = new RecommendScreen();
        this.shakeDown = true;
        this.shakeFlip = true;
        this.tileSize = 24;
        this.serverStatus = -1;
        this.serverState = 0;
        GameMain.instance = this;
        this.mainScene = new GameScreen(this);
        this.tableScene = new DouDizhuScreen(this);
        recommendScreen = new RecommendScreen(this);
        this.scenes.addElement(this.mainScene);
        this.scenes.addElement(this.tableScene);
        // Starts on the main scene with no transition, calling only that scene's onEnter.
        this.setScene(this.mainScene, -1, false, true, false);
        // unlockFlags was already sized to 8 by the static initializer, so loadUnlocks can fill it
        // here.
        loadUnlocks();
        DouDizhuScreen.loadScore();
        // This object is passed to the client as its InfoListener, so results of MBox requests
        // come back through notify.
        this.mboxClient = new MBoxClient(MainLet.instance, MainLet.instance.display, MainLet.instance.canvas, this, GameState.screenWidth, GameState.screenHeight, -6, -7, 102, 152, "");
    }

    public final void paintGame(final Graphics graphics) {
        graphics.setFont(GameConstants.baseFont);
        graphics.setColor(0);
        // Every frame starts from a black screen, so the scene and the loading animation draw on
        // black.
        graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        // While loading, only the animation is drawn, advancing one step per frame while
        // loadProgress is below loadTarget. For example, from 0 with a target of 100 it runs for
        // 100 frames, then loadTarget is reset to 0.
        if (loadProgress < 100) {
            if (loadProgress < loadTarget) {
                // The animation is loaded on first use and then kept in a static.
                if (GameMain.loadingAnim == null) {
                    GameMain.loadingAnim = new AnimResource("/zairu.bin");
                }
                ++loadProgress;
                GameMain.loadingAnim.advance(1);
                GameMain.loadingAnim.drawAt(graphics, 30, 30);
                System.out.println("这里是载入中状态");
                if (loadProgress == 100) {
                    GameMain.loadTarget = 0;
                }
            }
            return;
        }
        // Shake moves the scene vertically by 5 each frame and reverses when it passes zero.
        // Starting from 0 the offset runs -5, 0, 5, 0, -5 and so on.
        if (GameMain.transitionFrames > 0) {
            --GameMain.transitionFrames;
            if (this.shakeDown) {
                this.shakeOffset -= 5;
                if (this.shakeOffset < 0) {
                    this.shakeDown = false;
                    this.shakeFlip = !this.shakeFlip;
                }
            } else {
                this.shakeOffset += 5;
                if (this.shakeOffset > 0) {
                    this.shakeDown = true;
                }
            }
            graphics.translate(this.shakeX, this.shakeOffset);
            this.currentScene.render(graphics);
            // Undoes the translation so the overlays drawn below stay fixed to the screen.
            graphics.translate(-this.shakeX, -this.shakeOffset);
        } else {
            this.currentScene.render(graphics);
        }

        if (this.currentScene instanceof DouDizhuScreen) {
            for (int i = 0; i < GameState.messages.size(); i++) {
                GameState.messages.elementAt(i);
            }
        }

        // Fade draws a full black cover for as many frames as fadeFrames holds.
        if (GameMain.fadeFrames > 0) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
            --GameMain.fadeFrames;
        }
        if (this.transitionActive) {
            // Resets the clip so each overlay can reach the whole screen, whatever clip the scene
            // left behind.
            graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            switch (this.transitionType) {
                case 0: {
                    // Grid wipe: each 40-pixel cell holds a black square centred in it, shrinking
                    // by 2 per frame from 40. The inset is (40 - wipeWidth) >> 1, so a width of 30
                    // sits 5 pixels in. After 20 frames the squares are gone, and the next frame
                    // ends the transition.
                    if (this.wipeWidth > 0) {
                        this.wipeWidth -= 2;
                    } else {
                        this.transitionActive = false;
                    }
                    graphics.setColor(0);
                    // Adding one cell covers sizes that aren't multiples of 40. A 240 by 320
                    // screen gets 7 columns and 9 rows.
                    for (int j = 0; j < GameState.screenWidth / 40 + 1; ++j) {
                        for (int k = 0; k < GameState.screenHeight / 40 + 1; ++k) {
                            graphics.fillRect(j * 40 + (40 - this.wipeWidth >> 1)
                                    , k * 40 + (40 - this.wipeWidth >> 1)
                                    , this.wipeWidth
                                    , this.wipeWidth);
                        }
                    }
                    break;
                }
                case 1: {
                    // Opening radial wipe: five sectors of a 640-pixel circle, 72 degrees apart,
                    // shrink by 3 degrees per frame. Each keeps its end edge at 162 + i * 72 while
                    // its start moves toward it, so the full cover at 72 clears in 24 frames.
                    if (this.wipeAngle > 0) {
                        this.wipeAngle -= 3;
                    } else {
                        this.transitionActive = false;
                    }
                    graphics.setColor(0);
                    // The circle is centred on the screen. Its 320-pixel radius reaches past the
                    // corners of a 240 by 320 screen, whose half-diagonal is 200.
                    int x = GameState.screenWidth - 640 >> 1;
                    int y = GameState.screenHeight - 640 >> 1;
                    for (int i = 0; i < 5; ++i) {
                        graphics.fillArc(x, y, 640, 640, 162 - this.wipeAngle + i * 72, this.wipeAngle);
                    }
                    break;
                }
                case 100: {
                    // Closing radial wipe: the same five sectors, each starting at 90 + i * 72
                    // degrees, grow by 3 degrees from 0 until the 72-degree sectors meet and cover
                    // the screen.
                    if (this.wipeAngle < 72) {
                        this.wipeAngle += 3;
                    } else {
                        this.transitionActive = false;
                    }
                    graphics.setColor(0);
                    int x = GameState.screenWidth - 640 >> 1;
                    int y = GameState.screenHeight - 640 >> 1;
                    for (int i = 0; i < 5; ++i) {
                        graphics.fillArc(x, y, 640, 640, 90 + i * 72, this.wipeAngle);
                    }
                    break;
                }
                case 3: {
                    // Tracks the top edge of the highest tile. The transition ends once every tile
                    // has fallen below the screen.
                    int y = Integer.MAX_VALUE;
                    for (int i = 0; i < this.tileGrid.length; ++i) {
                        for (int j = 0; j < this.tileGrid[i].length; ++j) {
                            final Sprite sprite = this.tileGrid[i][j];
                            // The clip limits each draw to the tile's own square. The image is
                            // offset so that square shows its original part of the snapshot.
                            graphics.setClip(sprite.posX, sprite.posY, this.tileSize, this.tileSize);
                            graphics.drawImage(this.tileImage, this.tileGrid[i][j].posX - this.tileSize * i, this.tileGrid[i][j].posY - this.tileSize * j, Graphics.TOP | Graphics.LEFT);
                            // Each tile moves by its velocity, and its downward speed grows by one
                            // per frame, like gravity.
                            sprite.posX += sprite.dx;
                            sprite.posY += sprite.dy;
                            ++sprite.dy;
                            y = Math.min(sprite.posY, y);
                        }
                    }
                    if (y > GameState.screenHeight) {
                        this.transitionActive = false;
                        // Drops the snapshot and the sprites once the transition is finished, so
                        // they can be collected.
                        this.tileImage = null;
                        for (int i = 0; i < this.tileGrid.length; ++i) {
                            for (int j = 0; j < this.tileGrid[i].length; ++j) {
                                this.tileGrid[i][j] = null;
                            }
                        }
                        break;
                    }
                    break;
                }
            }
        }
    }

    /**
     * transition is the transition type, or -1 for none. exitPrevious calls onExit on the scene
     * being left, and enterNew calls onEnter on the new one.
     */
    public final void setScene(final GameScene scene, final int transition, final boolean exitPrevious, final boolean enterNew, final boolean unused) {
        if (GameConstants.debugLog) {
            System.out.print("====SimpleGame.setGameState from" + this.currentScene + " ");
        }
        // The outgoing scene is recorded before any hook runs. Its onExit is called before onEnter
        // on the new scene.
        this.previousScene = this.currentScene;
        this.currentScene = scene;
        if (GameConstants.debugLog) {
            System.out.println("====to " + this.currentScene);
        }
        if (exitPrevious) {
            if (GameConstants.debugLog) {
                System.out.println("====" + this.previousScene + " clear");
            }
            this.previousScene.onExit();
        }
        System.out.println("进来了没有 ===" + enterNew);

        if (enterNew) {
            if (GameConstants.debugLog) {
                System.out.println("====" + this.currentScene + " init");
            }
            this.currentScene.onEnter();
        }
        // A value of -1 stops any running transition. Any other value starts one through
        // setTransition.
        if (transition != -1) {
            this.setTransition(transition);
        } else {
            this.transitionActive = false;
        }
        // Clears pending input, the dialog flag and queued messages so nothing carries into the
        // new scene. Forcing loadProgress to 100 ends any loading display.
        GameState.resetState();
        GameMain.loadProgress = 100;
    }

    /**
     * Stops and closes the player, then sets it to null so repeated calls do nothing.
     */
    public final void releaseMusic() {
        if (this.soundPlayer != null) {
            this.soundPlayer.stop();
            this.soundPlayer.close();
            this.soundPlayer = null;
        }
    }

    /**
     * Remembers the track name so resumeGame can reload it, and closes any old player before
     * loading the new one.
     */
    public final void playMusic(final String currentMusic) {
        this.currentMusic = currentMusic;
        if (this.soundPlayer != null) {
            this.soundPlayer.stop();
            this.soundPlayer.close();
            this.soundPlayer = null;
        }
        this.soundPlayer = MusicPlayer.load(currentMusic);
        if (GameConstants.debugLog) {
            System.out.println("play");
        }
    }

    /**
     * Sets the starting value for each transition type, then marks the transition active.
     * paintGame animates it from there.
     */
    public final void setTransition(final int transitionType) {
        this.transitionType = transitionType;
        switch (transitionType) {
            case 0: {
                this.wipeWidth = 40;
                break;
            }
            case 100: {
                this.wipeAngle = 0;
                break;
            }
            case 1: {
                this.wipeAngle = 72;
                break;
            }
            case 3: {
                // The grid holds 24-pixel tiles, sized with integer division. At 240 by 320 that
                // is 10 columns by 13 rows, leaving the bottom 8 pixels outside any tile.
                this.tileGrid = new Sprite[GameState.screenWidth / this.tileSize][GameState.screenHeight / this.tileSize];
                for (int i = 0; i < this.tileGrid.length; ++i) {
                    for (int j = 0; j < this.tileGrid[i].length; ++j) {
                        this.tileGrid[i][j] = new Sprite();
                        this.tileGrid[i][j].posX = this.tileSize * i;
                        this.tileGrid[i][j].posY = this.tileSize * j;
                        // For a non-negative random value, % 10 - 5 gives a starting speed from -5
                        // to 4 pixels per frame on each axis.
                        this.tileGrid[i][j].dx = Util.randomBits() % 10 - 5;
                        this.tileGrid[i][j].dy = Util.randomBits() % 10 - 5;
                    }
                }
                // Paints the current screen off-screen, giving the snapshot that the tiles carry
                // as they fall.
                this.tileImage = Image.createImage(GameState.screenWidth, GameState.screenHeight);
                this.paintGame(this.tileImage.getGraphics());
                break;
            }
        }
        this.transitionActive = true;
    }

    public final void updateGame() {
        // Payment results are polled before the suspended check, so a purchase completes even
        // while the game is paused.
        if (GameMain.paymentPending) {
            System.out.println("计费状态 =====" + PaymentDialog.state + "值 是 ====" + GameMain.paymentPending + "计费点ID ===" + GameMain.paymentPoint);
            switch (PaymentDialog.state) {
                // These states grant nothing. Points 0 and 1 reopen a menu through
                // DouDizhuScreen.returnToMenu or setState.
                case 0:
                case 1:
                case 3:
                case 4:
                    switch (GameMain.paymentPoint) {
                        case 0: {
                            DouDizhuScreen.returnToMenu(false);
                            break;
                        }
                        case 1: {
                            DouDizhuScreen.setState(17);
                            break;
                        }
                    }
                    // Both outcome branches end the wait the same way. Any other state leaves
                    // paymentPending set, so the next update checks again.
                    GameMain.paymentPending = false;
                    this.paymentRequest = null;
                    GameMain.paymentReady = true;
                    break;
                // These final states grant the purchase. Point 0 sets unlock flag 0, point 1 adds
                // 1,500,000 to playerMoney[0] and saves, and point 2 adds 10 of the item chosen in
                // DouDizhuScreen.selectedItemIndex and saves the items.
                case 2:
                case 5:
                    switch (GameMain.paymentPoint) {
                        case 0: {
                            GameMain.unlockFlags[0] = true;
                            final String label = GameMain.rewardLabels[GameMain.paymentPoint];
                            break;
                        }
                        case 1: {
                            GameLevel.playerMoney[0] += 1500000;
                            final String label = GameMain.rewardLabels[GameMain.paymentPoint];
                            DouDizhuScreen.saveProgress();
                            break;
                        }
                        case 2: {
                            ItemManager.addItem(DouDizhuScreen.selectedItemIndex, 10);
                            final String rewardText = GameMain.rewardLabels[GameMain.paymentPoint] + GameMain.cardTypeNames[DouDizhuScreen.selectedItemIndex];
                            DouDizhuScreen.saveItems();
                            break;
                        }
                    }
                    // Writes all unlock flags after every granted purchase, whatever the point.
                    saveUnlocks();
                    GameMain.paymentPending = false;
                    this.paymentRequest = null;
                    GameMain.paymentReady = true;
                    break;
            }
        }

        if (suspended) {
            return;
        }
        // Scenes don't update during loading or a transition, so they stay frozen while the
        // overlay animates.
        if (GameMain.loadProgress < GameMain.loadTarget) {
            return;
        }
        if (GameMain.loadProgress >= 100 && !this.transitionActive && !this.transitionActive) {
            this.currentScene.update();
        }
    }

    /**
     * Calls the listener directly, so setRepaintListener must have been called first.
     */
    public final void exitGame() {
        this.repaintListener.stopLoop();
    }

    public final void setRepaintListener(final RepaintTarget repaintListener) {
        this.repaintListener = repaintListener;
    }

    /**
     * Calls repaint and then serviceRepaints on the listener. It does nothing before a listener is
     * set.
     */
    public final void requestRepaint() {
        if (this.repaintListener != null) {
            this.repaintListener.repaint();
            this.repaintListener.serviceRepaints();
        }
    }

    /**
     * Stops the player but keeps it. resumeGame reloads the remembered track through playMusic,
     * which closes the old player.
     */
    public final void pauseGame() {
        if (GameState.audioEnabled && this.soundPlayer != null) {
            this.soundPlayer.stop();
        }
        this.suspended = true;
    }

    public final void resumeGame() {
        if (GameState.audioEnabled) {
            this.playMusic(this.currentMusic);
        }
        this.suspended = false;
    }

    /**
     * The base handler always sees the press. The scene gets it only when no loading is pending.
     */
    public final void handlePress(final int x, final int y) {
        super.handlePress(x, y);
        if (GameMain.loadProgress < GameMain.loadTarget) {
            return;
        }
        this.currentScene.handleTouch(x, y);
    }

    /**
     * A release clears the stored key state once loading is done.
     */
    public final void handleRelease(final int x, final int y) {
        super.handleRelease(x, y);
        if (GameMain.loadProgress < GameMain.loadTarget) {
            return;
        }
        GameState.clearState();
    }

    public final void handleDrag(final int x, final int y) {
        super.handleDrag(x, y);
        if (GameMain.loadProgress < GameMain.loadTarget) {
            return;
        }
    }

    public final void handleKey(final int keyCode) {
        super.handleKey(keyCode);
    }

    /**
     * Price and description come from ProductConfig at the same index as the point. updateGame
     * reads the dialog's outcome through PaymentDialog.state.
     */
    public final void startPayment(final int paymentPoint) {
        GameMain.paymentPoint = paymentPoint;
        GameMain.paymentPending = true;
        GameMain.paymentReady = false;
        this.paymentRequest = new PaymentDialog(MainLet.instance, MainLet.instance.display, MainLet.instance.canvas, paymentPoint, ProductConfig.prices[paymentPoint], ProductConfig.fullDescriptions[paymentPoint], 1, 0);
        this.paymentRequest.show();
        System.out.println("eiruoiriowowrow ===" + GameMain.paymentPending);
    }

    /**
     * Stores the flags as a single record of one byte per flag, 8 bytes in all. The store is
     * opened without being created, so it relies on loadUnlocks having created it. Any failure is
     * printed, and the flags stay unsaved.
     */
    private static void saveUnlocks() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("zbyz", false);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            for (int i = 0; i < GameMain.unlockFlags.length; ++i) {
                dataOutputStream.writeBoolean(GameMain.unlockFlags[i]);
            }
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            // The first record added to a record store gets ID 1, so the later setRecord(1, ...)
            // calls overwrite that same record.
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(byteArray, 0, byteArray.length);
            } else {
                recordStore.setRecord(1, byteArray, 0, byteArray.length);
            }
            dataOutputStream.close();
            byteArrayOutputStream.close();
            recordStore.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the store if it is absent, and an empty store leaves all flags false. A record
     * shorter than the flag array makes readBoolean throw; the exception is printed, and the flags
     * read before it are kept.
     */
    private static void loadUnlocks() {
        try {
            Object o = null;
            byte[] array = null;
            RecordStore recordStore = RecordStore.openRecordStore("zbyz", true);
            Object o2 = null;
            if (recordStore.getNumRecords() == 0) {
                for (int i = 0; i < GameMain.unlockFlags.length; ++i) {
                    GameMain.unlockFlags[i] = false;
                }
            } else {
                array = new byte[recordStore.getRecordSize(1)];
                recordStore.getRecord(1, array, 0);
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                for (int j = 0; j < GameMain.unlockFlags.length; ++j) {
                    GameMain.unlockFlags[j] = dataInputStream.readBoolean();
                }
                dataInputStream.close();
                byteArrayInputStream.close();
            }
            recordStore.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Callback from the MBox client. A null responseInfo counts as code -1, which takes the
     * failure branch of each event. Events other than 7, 3 and 12 are ignored.
     */
    public final void notify(final int event, final ResponseInfo responseInfo) {
        int code = -1;
        if (responseInfo != null) {
            code = responseInfo.getCode();
        }
        switch (event) {
            case 7: {
                switch (code) {
                    case 0: {
                        this.serverState = 9;
                        System.out.println("111111111111111111111");
                        break;
                    }
                    default: {
                        this.serverState = 4;
                        System.out.println("2222222222222222222222222");
                        break;
                    }
                }
                break;
            }
            case 3: {
                switch (code) {
                    case 0: {
                        this.serverState = 11;
                        break;
                    }
                    default: {
                        this.serverState = 4;
                        break;
                    }
                }
                break;
            }
            case 12: {
                switch (code) {
                    case 0: {
                        responseInfo.getMessage();
                        final String message;
                        // A missing or one-character message counts as no data and sets
                        // serverStatus to 1.
                        if ((message = responseInfo.getMessage()) == null || message.length() <= 1) {
                            this.serverStatus = 1;
                            break;
                        }
                        // Records are separated by "|#|", fields within a record by "|"
                        final String[] records = Util.split(message, "|#|");
                        // Every piece except the last becomes a row. Each row is replaced by the
                        // field array from Util.split, so a row need not hold exactly two fields.
                        this.serverRecords = new String[records.length - 1][2];
                        for (int i = 0; i < records.length - 1; ++i) {
                            this.serverRecords[i] = Util.split(records[i], "|");
                        }
                        break;
                    }
                    // Any non-zero code sets serverStatus to 0. A successful parse leaves
                    // serverStatus as it was.
                    default: {
                        this.serverStatus = 0;
                        break;
                    }
                }
                break;
            }
        }
        return;
    }

    /**
     * Each hand-off to the MBox client here also releases the music player.
     */
    public final void startMBoxSession() {
        this.mboxClient.startMBox(1, 10);
        this.releaseMusic();
    }

    public final void requestServerData() {
        this.mboxClient.requestData(2005);
        this.releaseMusic();
    }

    public final void uploadScore() {
        this.mboxClient.uploadUserData(GameMain.scoreToUpload, "", 0, 0, "", "", "");
        this.releaseMusic();
        // serverState goes back to 0 here, and notify sets it on later events.
        this.serverState = 0;
    }

    /**
     * Returns -1 when the client has no user info.
     */
    public final int getServerScore() {
        return (this.mboxClient.getUserInfo() != null) ? this.mboxClient.getUserInfo().score : -1;
    }

    static {
        // Runs after the field initializers above, so shakeFactor and shakeAmplitude are already 2
        // and 5. Reading GameState loads GameConstants first, which supplies the screen size and
        // the fonts.
        GameMain.initialWidth = GameState.screenWidth;
        // The bottom margin is two font lines plus 10 pixels. With a 14-pixel line height that is
        // 38, which makes maxY 282 on a 320-pixel screen.
        GameMain.bottomMargin = GameConstants.fontLineHeight * GameMain.shakeFactor + (GameMain.shakeAmplitude << 1);
        GameMain.scrollOffset = 0;
        GameMain.maxY = GameState.screenHeight - GameMain.bottomMargin;
        // Starts with loading finished, so the loading animation shows only after loadProgress is
        // lowered and loadTarget raised.
        GameMain.loadProgress = 100;
        GameMain.loadingAnim = null;
        GameMain.unlockFlags = new boolean[8];
        // Indexed by paymentPoint in updateGame. cardTypeNames is indexed by the selected item and
        // holds five types, 0 to 4.
        GameMain.rewardLabels = new String[]{"全部剧情已开启", "获得150万金钱", "获得十个", "没用到1", "没用到2", "没用到3"};
        GameMain.cardTypeNames = new String[]{"炸弹牌型", "火箭牌型", "飞机牌型", "顺子牌型", "双顺牌型"};
        GameMain.paymentPending = false;
        GameMain.paymentReady = true;
        GameMain.scoreToUpload = 0;
    }
}
