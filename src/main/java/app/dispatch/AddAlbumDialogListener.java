/*
 * Dialog click listener whose onClick reads DCEditAddAlbumActivity.defaultValue into a local
 * variable and takes no other action.
 */
package app.dispatch;

import android.content.DialogInterface;

import com.ralravik.eclassteacher.digitalchannels2.DCEditAddAlbumActivity;

public final class AddAlbumDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int value = DCEditAddAlbumActivity.defaultValue;
    }
}
