package com.tencent.mbox;

import com.tencent.mbox.cp.InfoListener;
import com.tencent.mbox.cp.ResponseInfo;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * STAND-IN for Tencent's MBox client SDK (a game-server client), which cannot be had here. The
 * server is played in memory: uploaded scores are kept for this run and the score board is built
 * from them. Replies reach the listener on the client's own thread after a round trip, as a
 * network SDK's would. The community is a plain screen that only leads back to the game.
 */
public final class MBoxClient {
    /**
     * The user's data: score is the best score kept.
     */
    public static final class UserInfo {
        public int score;
    }

    // Stands for the network: long enough that the caller's own bookkeeping right after a
    // request is done before the reply lands.
    private static final long ROUND_TRIP = 500L;
    // The one user of this device, under whom every score is kept.
    private static final String NICKNAME = "\u672c\u673a\u73a9\u5bb6";
    private Display display;
    private Canvas canvas;
    private InfoListener listener;
    private Vector scores = new Vector();   // Integer, best first
    private Vector replies = new Vector();  // Integer event, ResponseInfo, in turn
    private Thread worker;

    /**
     * Only the display, the game canvas and the listener are used.
     */
    public MBoxClient(MIDlet midlet, Display display, Canvas canvas, InfoListener listener,
            int width, int height, int leftSoftKey, int rightSoftKey, int gameId, int cpId,
            String extra) {
        this.display = display;
        this.canvas = canvas;
        this.listener = listener;
    }

    /**
     * Keeps the score and answers event 3; the other arguments are not read.
     */
    public final void uploadUserData(int score, String a, int b, int c, String d, String e,
            String f) {
        synchronized (this.scores) {
            int i = 0;
            while (i < this.scores.size() && ((Integer) this.scores.elementAt(i)).intValue() >= score) {
                i++;
            }
            this.scores.insertElementAt(new Integer(score), i);
        }
        reply(3, new ResponseInfo(0, ""));
    }

    /**
     * 1001 (the user's data, then read with getUserInfo) answers event 7; 2005 (the score board)
     * answers event 12 with "score|nickname|#|" per kept score, best first, or "" when none.
     */
    public final void requestData(int request) {
        switch (request) {
            case 1001:
                reply(7, new ResponseInfo(0, ""));
                break;
            case 2005:
                StringBuffer board = new StringBuffer();
                synchronized (this.scores) {
                    for (int i = 0; i < this.scores.size(); i++) {
                        board.append(this.scores.elementAt(i)).append('|').append(NICKNAME).append("|#|");
                    }
                }
                reply(12, new ResponseInfo(0, board.toString()));
                break;
        }
    }

    /**
     * Null until a score is kept.
     */
    public final UserInfo getUserInfo() {
        synchronized (this.scores) {
            if (this.scores.isEmpty()) {
                return null;
            }
            UserInfo info = new UserInfo();
            info.score = ((Integer) this.scores.elementAt(0)).intValue();
            return info;
        }
    }

    /**
     * Shows the community screen; its back command hands the display to the game canvas. The
     * arguments are not read.
     */
    public final void startMBox(int a, int b) {
        Form community = new Form("QQ\u793e\u533a");
        community.append("\u672c\u673a\u672a\u8fde\u63a5QQ\u793e\u533a\u3002");
        community.addCommand(new Command("\u8fd4\u56de", Command.BACK, 1));
        community.setCommandListener(new CommandListener() {
            public void commandAction(Command command, Displayable displayable) {
                MBoxClient.this.display.setCurrent(MBoxClient.this.canvas);
            }
        });
        this.display.setCurrent(community);
    }

    private void reply(int event, ResponseInfo info) {
        synchronized (this.replies) {
            this.replies.addElement(new Integer(event));
            this.replies.addElement(info);
            if (this.worker == null) {
                this.worker = new Thread(new Runnable() {
                    public void run() {
                        deliver();
                    }
                });
                this.worker.start();
            }
        }
    }

    /**
     * Hands the queued replies to the listener one by one, each after a round trip, and ends when
     * none is left.
     */
    private void deliver() {
        while (true) {
            try {
                Thread.sleep(ROUND_TRIP);
            } catch (InterruptedException e) {
            }
            int event;
            ResponseInfo info;
            synchronized (this.replies) {
                event = ((Integer) this.replies.elementAt(0)).intValue();
                info = (ResponseInfo) this.replies.elementAt(1);
                this.replies.removeElementAt(1);
                this.replies.removeElementAt(0);
            }
            this.listener.notify(event, info);
            synchronized (this.replies) {
                if (this.replies.isEmpty()) {
                    this.worker = null;
                    return;
                }
            }
        }
    }
}
