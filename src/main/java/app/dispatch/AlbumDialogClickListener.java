/*
 * Handles clicks from an album's popup menu and options, with the int passed at construction
 * picking the branch in onClick. Each branch reads and changes the shared state of the given
 * PhotoGridFragment: its popup menu, options menu, menu items, snackbar and album ids. Action 1
 * opens the album edit screen and sets which menu items show. Actions 2, 3 and any other value all
 * trigger the reorder item and hide the more item. They differ only in whether the popup and
 * snackbar are dismissed or cleared.
 */
package app.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.digitalchannels2.DCEditAddAlbumActivity;

public final class AlbumDialogClickListener implements View.OnClickListener {
    public final int action;
    public final PhotoGridFragment fragment;

    public AlbumDialogClickListener(PhotoGridFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PhotoGridFragment owner;
        Intent intent;
        Bundle bundle;
        // Action values above 3, and negative ones, fall to the default branch, which needs the
        // fragment's snackbar to be non-null.
        switch(this.action) {
            case 0:
                this.fragment.popupMenu.dismiss();
                break;
            case 1:
                owner = this.fragment;
                intent = new Intent(owner.R(), DCEditAddAlbumActivity.class);
                bundle = new Bundle();
                bundle.putInt("AppAccountID", owner.accountId);
                bundle.putInt("AppTeacherID", owner.teacherId);
                bundle.putInt("AppAlbumID", owner.appAlbumId);
                bundle.putInt("AlbumID", owner.albumId);
                // The ids come from the fragment, and isCreateMode false marks an existing album,
                // not a new one.
                bundle.putBoolean("isCreateMode", false);
                intent.putExtras(bundle);
                owner.O0(intent, 3, null);
                // An albumId of -1 shows the select item as an upload action and hides more; any
                // other id only shows more.
                if (owner.albumId == -1) {
                    owner.selectItem.setTitle(R.string.upload);
                    owner.selectItem.setVisible(true);
                    owner.moreItem.setVisible(false);
                } else {
                    owner.moreItem.setVisible(true);
                }

                owner.popupMenu.dismiss();
                break;
            case 2:
                owner = this.fragment;
                owner.optionsMenu.performIdentifierAction(R.id.reorder_item, 0);
                owner.moreItem.setVisible(false);
                owner.popupMenu.dismiss();
                owner.snackbar = null;
                break;
            // Unlike action 2, this branch leaves the popup menu open and the snackbar reference
            // untouched.
            case 3:
                owner = this.fragment;
                owner.optionsMenu.performIdentifierAction(R.id.reorder_item, 0);
                owner.moreItem.setVisible(false);
                break;
            default:
                owner = this.fragment;
                owner.optionsMenu.performIdentifierAction(R.id.reorder_item, 0);
                owner.moreItem.setVisible(false);
                owner.snackbar.dismiss(3);
                owner.snackbar = null;
        }

    }
}
