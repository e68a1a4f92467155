package app.playback;

// Stand-in for media3's ExoPlayer (minified A_2): a plain player that decodes and shows nothing (video is a
// renderer). It keeps the media item, playWhenReady and the position, and tells the listeners in l each
// state change: prepare (T) with an item goes buffering (2), then ready (3) on the main looper; without one
// it ends (4). The position runs while it is ready and playing.
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

public class A_2 {
    public final Context context;
    public final ListenerSet l = new ListenerSet();
    private final Handler handler = new Handler(Looper.getMainLooper());
    public k0.y_2 mediaItem;
    private int state = 1;
    private boolean playWhenReady;
    private int mediaItemIndex;
    private long positionMs;
    private long playingSince = -1;

    public A_2(Context context) {
        this.context = context;
    }

    // setVideoSurface: kept, nothing is drawn into it
    public android.view.Surface videoSurface;

    public void setVideoSurface(android.view.Surface surface) {
        videoSurface = surface;
    }

    // setMediaItem
    public void t(k0.y_2 item) {
        fold();
        mediaItem = item;
        mediaItemIndex = 0;
        positionMs = 0;
    }

    // prepare
    public void T() {
        if (state != 1) {
            return;
        }
        if (mediaItem == null) {
            setState(4);
            return;
        }
        setState(2);
        handler.post(() -> {
            if (state == 2) {
                setState(3);
            }
        });
    }

    // setPlayWhenReady
    public void Y(boolean play) {
        if (play == playWhenReady) {
            return;
        }
        fold();
        playWhenReady = play;
        mark();
        l.notify(state, playWhenReady);
    }

    // seekTo(positionMs) with a seek command
    public void p(int seekCommand, long position) {
        o(mediaItemIndex, position, false);
    }

    // seekTo(mediaItemIndex, positionMs, isRepeatingCurrentItem)
    public void o(int index, long position, boolean repeating) {
        fold();
        mediaItemIndex = index;
        positionMs = Math.max(0L, position);
        if (state == 4) {
            setState(3);
        }
    }

    // getCurrentMediaItemIndex
    public int E() {
        return mediaItemIndex;
    }

    // getCurrentPosition
    public long G() {
        fold();
        return positionMs;
    }

    private void setState(int newState) {
        fold();
        state = newState;
        mark();
        l.notify(state, playWhenReady);
    }

    // Adds the time played since the last call to the position.
    private void fold() {
        if (playingSince >= 0) {
            long now = SystemClock.uptimeMillis();
            positionMs += now - playingSince;
            playingSince = now;
        }
    }

    // Starts or stops the position's clock after a change of state or playWhenReady.
    private void mark() {
        if (state == 3 && playWhenReady) {
            if (playingSince < 0) {
                playingSince = SystemClock.uptimeMillis();
            }
        } else {
            playingSince = -1;
        }
    }

    // The player's listeners (media3 ListenerSet): a(listener) adds one.
    public static final class ListenerSet {
        private final CopyOnWriteArrayList<k0.K_2> listeners = new CopyOnWriteArrayList<>();

        public void a(k0.K_2 listener) {
            listeners.addIfAbsent(listener);
        }

        // release: no listener is told anything after it
        public void release() {
            listeners.clear();
        }

        void notify(int state, boolean playWhenReady) {
            for (k0.K_2 listener : listeners) {
                listener.q(state, playWhenReady);
            }
        }
    }
}
