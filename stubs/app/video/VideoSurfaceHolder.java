// Stand-in for media3's spherical video view surface holder as its release runnable (DispatchRunnable
// kind 5) reaches it: the surface and its texture, and the listeners whose players draw into it.
package app.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

import app.playback.A_2;

public class VideoSurfaceHolder {
    public Surface surface;
    public SurfaceTexture surfaceTexture;
    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static class Listener {
        public final A_2 player;

        public Listener(A_2 player) {
            this.player = player;
        }
    }
}
