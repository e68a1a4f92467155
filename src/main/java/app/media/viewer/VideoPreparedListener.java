/*
 * Sets the fragment's savedPosition back to 0 whenever its video finishes preparing. As a result,
 * the next resume in MediaTouchListener seeks to the start.
 */
package app.media.viewer;

import android.media.MediaPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoFragment fragment;

    public VideoPreparedListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.fragment.savedPosition = 0;
    }
}
