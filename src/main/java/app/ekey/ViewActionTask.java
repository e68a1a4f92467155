package app.ekey;

import android.view.View;

import pl.droidsonroids.gif.AnimationListener;
import app.home.HomeEKeyPresenter;

import com.ralravik.eclassteacher.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * AnimationListener that loads the eKey GIFs once an action has finished.
 * 
 * Modes 0 and 1 load a slot GIF in the eKey list fragment; other modes show
 * the unlocked GIF for the home presenter and make the view clickable again
 * when the animation ends.
 */
public final class ViewActionTask implements AnimationListener {
    public final int mode;
    public final Object owner;
    public final View view;

    public ViewActionTask(Object obj, View view, int mode) {
        this.mode = mode;
        owner = obj;
        this.view = view;
    }

    @Override
    public final void onComplete() {
        switch (mode) {
            case 0 -> {
                // Modes 0 and 1 differ only in the last argument passed to loadSlotGif: 0 or 4.
                EKeyListFragment.loadSlotGif((EKeyListFragment) owner, view, 0);
            }
            case 1 -> {
                EKeyListFragment.loadSlotGif((EKeyListFragment) owner, view, 4);
            }
            // Requires owner to be a HomeEKeyPresenter and view to be a GifImageView; other types
            // throw ClassCastException.
            default -> {
                // Load GIF into the ImageView
                GifImageView gifImageView = (GifImageView) view;

                HomeEKeyPresenter presenter = (HomeEKeyPresenter) owner;

                // If the GIF cannot be created, the exception is only printed, and neither the
                // drawable nor the ClickableTask is set.
                try {
                    GifDrawable gifDrawable = new GifDrawable(
                            presenter.activity.getResources(),
                            R.drawable.ekey_unlocked);
                    gifDrawable.a(new ClickableTask(gifImageView, 2));
                    gifImageView.setImageDrawable(gifDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
