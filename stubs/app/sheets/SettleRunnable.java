// Stand-in for SideSheetBehavior's StateSettlingTracker: continueSettlingTo(state) posts the settling step
// (DispatchRunnable kind 29 and up) on the sheet's next animation frame, once at a time (isPosted).
package app.sheets;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public class SettleRunnable {
    public final SideSheetBehavior<?> behavior;
    /** the settling step that is posted: a DispatchRunnable of this tracker */
    public Runnable step;
    public int targetState;
    public boolean isPosted;

    public SettleRunnable(SideSheetBehavior<?> behavior) {
        this.behavior = behavior;
    }

    public void continueSettlingTo(int state) {
        View view = behavior.view;
        if (view == null) {
            return;
        }
        targetState = state;
        if (!isPosted) {
            view.postOnAnimation(step);
            isPosted = true;
        }
    }
}
