package app.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/** Facts about a stored voice clip. */
public final class AudioUtils {
    private AudioUtils() {
    }

    /** The clip's length in milliseconds, 0 when the file cannot be played. */
    public static int getDuration(Context context, String path) {
        MediaPlayer player = MediaPlayer.create(context, Uri.parse(path));
        if (player == null) {
            return 0;
        }
        int duration = player.getDuration();
        player.release();
        return duration;
    }
}
