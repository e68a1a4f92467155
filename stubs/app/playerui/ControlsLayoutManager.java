// Stand-in for media3's PlayerControlViewLayoutManager as its layout runnable (DispatchRunnable kind 24)
// reaches it: updateLayout lays the controls out again.
package app.playerui;

import android.view.View;

public class ControlsLayoutManager {
    public final View controls;

    public ControlsLayoutManager(View controls) {
        this.controls = controls;
    }

    public void updateLayout() {
        controls.requestLayout();
    }
}
