/*
 * load sets the shared instance before opening the stream, so even when the track fails, instance
 * holds a player whose stop and close do nothing because player stays null.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The music player: one looping track at a time from "/" + name + ".wav". A track that cannot
 * play leaves the game silent.
 */
public final class MusicPlayer {
    public static MusicPlayer instance;
    private Player player;

    public static MusicPlayer load(String name) {
        instance = new MusicPlayer();
        try {
            InputStream in = MusicPlayer.class.getResourceAsStream("/" + name + ".wav");
            instance.player = Manager.createPlayer(in, "audio/x-wav");
            // A loop count of -1 repeats the track without end until stop or close.
            instance.player.setLoopCount(-1);
            instance.player.start();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return instance;
    }

    public final void stop() {
        // stop leaves the player open, so close is still needed to release it.
        try {
            if (this.player != null) {
                this.player.stop();
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public final void close() {
        if (this.player != null) {
            this.player.close();
            // Nulling the player makes a second close, or a stop after close, skip the call.
            this.player = null;
        }
    }
}
