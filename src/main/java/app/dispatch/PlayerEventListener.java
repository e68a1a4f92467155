/*
 * A player listener shared by several media screens, picked by mode. State changes set the
 * visibility of the given image view and, for state 4, call p and Y on the player. Errors show a
 * short toast through the owner's app field. The owner is cast to a different type per mode, so
 * the mode passed must match the owner's class, or a ClassCastException follows.
 */
package app.dispatch;

import android.widget.ImageView;
import android.widget.Toast;

import com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity;
import com.ralravik.eclassteacher.digitalchannels2.DCEditAddAlbumActivity;

public final class PlayerEventListener implements k0.K_2 {
    public final int mode;
    public final Object owner;
    public final ImageView playerView;
    public final app.playback.A_2 player;

    public PlayerEventListener(Object owner, ImageView playerView, app.playback.A_2 player, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.playerView = playerView;
        this.player = player;
    }

    @Override
    public final void q(int playbackState, boolean playWhenReady) {
        switch (mode) {
            case 0: {
                // Mode 0 recomputes visibility on every change: 8 only for state 3 with
                // playWhenReady, otherwise 0. For example, state 2 with true gives 0.
                int visibility = (playbackState == 3 && playWhenReady) ? 8 : 0;
                playerView.setVisibility(visibility);
                if (playbackState == 4) {
                    player.p(5, 0L);
                    player.Y(false);
                }
                break;
            }
            case 1: {
                // The other modes change visibility only for state 3 with playWhenReady, or for
                // state 4. Any other state leaves the view as it was.
                if (playbackState == 3 && playWhenReady) {
                    playerView.setVisibility(8);
                } else if (playbackState == 4) {
                    player.p(5, 0L);
                    player.Y(false);
                    playerView.setVisibility(0);
                }
                break;
            }
            default: {
                if (playbackState == 3 && playWhenReady) {
                    playerView.setVisibility(8);
                } else if (playbackState == 4) {
                    player.p(5, 0L);
                    player.Y(false);
                    playerView.setVisibility(0);
                }
                break;
            }
        }
    }

    @Override
    public final void w(k0.G_2 error) {
        // Owner types by mode: 0 is DC2EditAlbumActivity, 1 is PhotoPickerFragment, 3 is
        // MediaDetailFragment, and any other value is DCEditAddAlbumActivity.
        switch (mode) {
            case 0: {
                DC2EditAlbumActivity activity = (DC2EditAlbumActivity) owner;
                // A null message is concatenated as the text "null".
                Toast.makeText(activity.app, "Playback error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: {
                PhotoPickerFragment fragment = (PhotoPickerFragment) owner;
                Toast.makeText(fragment.app, "Playback error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                // The photo viewer page (MediaDetailFragment).
                MediaDetailFragment fragment = (MediaDetailFragment) owner;
                Toast.makeText(fragment.app, "Playback error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                DCEditAddAlbumActivity activity = (DCEditAddAlbumActivity) owner;
                Toast.makeText(activity.app, "Playback error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
