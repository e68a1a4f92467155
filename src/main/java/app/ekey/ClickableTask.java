/*
 * Re-enables clicks on the held view when an animation completes; modes 0 and 1 use it as a plain
 * View, while any other mode casts it to GifImageView first, which throws if the view is not one.
 */
package app.ekey;

import android.view.View;

import pl.droidsonroids.gif.AnimationListener;

import pl.droidsonroids.gif.GifImageView;

/**
 * AnimationListener that makes a view clickable again once an action has
 * finished.
 */
public final class ClickableTask implements AnimationListener {
    public final int mode;
    public final View view;

    public ClickableTask(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onComplete() {
        View v = view;
        switch (mode) {
            case 0 -> {
                v.setClickable(true);
            }
            case 1 -> {
                v.setClickable(true);
            }
            default -> {
                ((GifImageView) v).setClickable(true);
            }
        }
    }
}
