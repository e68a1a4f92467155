package app.dispatch;

import android.view.View;

import com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity;
import com.ralravik.eclassteacher.digitalchannels2.DCEditAddAlbumActivity;

import app.playback.PlaybackController;

public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final PlaybackController owner;

    public ToggleClickListener(PlaybackController playbackController, int i) {
        this.mode = i;
        this.owner = playbackController;
    }

    @Override
    public final void onClick(View view) {
        PlaybackController playbackController = this.owner;
        switch (this.mode) {
            case 0: {
                int editAlbumValue = DC2EditAlbumActivity.defaultValue;
                playbackController.toggle(true);
                return;
            }
            case 1:
                playbackController.toggle(true);
                return;
            default: {
                int addAlbumValue = DCEditAddAlbumActivity.defaultValue;
                playbackController.toggle(true);
                return;
            }
        }
    }
}
