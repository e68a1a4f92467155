package app.controls;

import android.content.Context;
import android.widget.FrameLayout;

import app.ui.PlaybackHandle;

// Stand-in for media3's PlayerControlView (minified app.controls.ControlPanelView) as its settings list sees
// it: the player it controls (playback). The stand-in player view shows no controls.
public class ControlPanelView extends FrameLayout {
    public PlaybackHandle playback;

    public ControlPanelView(Context context) {
        super(context);
    }
}
