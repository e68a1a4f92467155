/*
 * Calls Y(true) on the A_2 it holds, whatever the mode. Mode 0 and the default branch first read a
 * static defaultValue from an album activity, and mode 1 does not.
 */
package app.dispatch;

import android.view.View;

import com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity;
import com.ralravik.eclassteacher.digitalchannels2.DCEditAddAlbumActivity;

import app.playback.A_2;

public final class ToggleClickListener implements View.OnClickListener {
    /**
     * Any int is accepted; values other than 0 and 1 take the default branch.
     */
    public final int mode;
    public final A_2 owner;

    public ToggleClickListener(A_2 playbackController, int i) {
        this.mode = i;
        this.owner = playbackController;
    }

    @Override
    public final void onClick(View view) {
        A_2 playbackController = this.owner;
        switch (this.mode) {
            case 0: {
                int editAlbumValue = DC2EditAlbumActivity.defaultValue;
                playbackController.Y(true);
                return;
            }
            case 1:
                playbackController.Y(true);
                return;
            default: {
                int addAlbumValue = DCEditAddAlbumActivity.defaultValue;
                playbackController.Y(true);
                return;
            }
        }
    }
}
