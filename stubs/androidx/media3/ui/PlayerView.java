package androidx.media3.ui;

// Stand-in for media3's PlayerView: a frame holding the video surface (d) and the player it shows.
// Nothing is decoded or drawn into the surface.
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import app.playback.A_2;

public class PlayerView extends FrameLayout {
    public final View d;
    public A_2 player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        d = new SurfaceView(context);
        addView(d, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(A_2 player) {
        this.player = player;
    }

    /** Told when the playback controls show or hide; the stand-in shows no controls. */
    public interface ControllerVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    public ControllerVisibilityListener controllerVisibilityListener;

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
        controllerVisibilityListener = listener;
    }
}
