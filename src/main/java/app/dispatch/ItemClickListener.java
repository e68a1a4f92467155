/*
 * Opens a preview dialog for one ParcelableLesson on the PhotoPickerFragment held as the owning
 * RecordListAdapter's imageLoader. For every kind value the click leads to the same call, and it
 * is dropped when imageLoader is null.
 */
package app.dispatch;

import android.view.View;

import app.model.ParcelableLesson;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final RecordListAdapter owner;
    public final ParcelableLesson item;

    public ItemClickListener(RecordListAdapter recyclerListAdapter, ParcelableLesson parcelableLesson, int i) {
        this.kind = i;
        this.owner = recyclerListAdapter;
        this.item = parcelableLesson;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                // imageLoader is cast to PhotoPickerFragment, so the adapter must hold that type
                // there or the click throws.
                PhotoPickerFragment photoPickerFragment = (PhotoPickerFragment) this.owner.imageLoader;
                if (photoPickerFragment != null) {
                    photoPickerFragment.showPreviewDialog(this.item);
                }
                return;
            }
            default: {
                PhotoPickerFragment photoPickerFragment = (PhotoPickerFragment) this.owner.imageLoader;
                if (photoPickerFragment != null) {
                    photoPickerFragment.showPreviewDialog(this.item);
                }
                return;
            }
        }
    }
}
