/*
 * Seek-bar listener that moves playback on the shared AudioPlayer's MediaPlayer when the user
 * drags a bar tied to one audio path. Both mode values follow the same logic in onProgressChanged,
 * and the touch-tracking callbacks do nothing with the bar.
 */
package app.groupmessage;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import app.audio.AudioPlayer;

public final class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final String path;

    public AudioSeekListener(String path, int mode) {
        this.mode = mode;
        this.path = path;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int mode = this.mode;
        AudioPlayer tmp;
        String tmp2;
        // A seek happens only when the change comes from the user and the player's currentSource
        // equals path, so progress set by code, or a bar for another clip, never moves playback.
        // progress goes straight to MediaPlayer.seekTo as milliseconds, so the bar's range must be
        // the clip's length in ms.
        if (mode != 0) {
            tmp = AudioPlayer.getInstance();
            tmp2 = (String) tmp.currentSource;
            if ((this.path.equals(tmp2)) && (fromUser)) {
                ((MediaPlayer) tmp.mediaPlayer).seekTo(progress);
            }
        }
        else {
            tmp = AudioPlayer.getInstance();
            tmp2 = (String) tmp.currentSource;
            if ((this.path.equals(tmp2)) && (fromUser)) {
                ((MediaPlayer) tmp.mediaPlayer).seekTo(progress);
            }
        }
    }

    private final void onSeekBarAttached(SeekBar seekBar) {}

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        int mode = this.mode;
    }

    private final void onSeekBarReleased(SeekBar seekBar) {}

    private final void onSeekBarRefreshed(SeekBar seekBar) {}

    private final void onSeekBarDetached(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int mode = this.mode;
    }
}
