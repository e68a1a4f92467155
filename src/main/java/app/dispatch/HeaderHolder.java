package app.dispatch;

import androidx.media3.ui.PlayerView;

/**
 * Follows the video controls of a photo viewer page: the page's own controls (title, counts, like
 * and download) show and hide together with the player's.
 */
public final class HeaderHolder implements PlayerView.ControllerVisibilityListener {
    public final MediaDetailFragment fragment;

    public HeaderHolder(MediaDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        fragment.controlsLayout.setVisibility(visibility);
    }
}
