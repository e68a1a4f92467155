/*
 * A click handler that toggles one photo in its PhotoGridAdapter's selectedPhotos, then reports
 * the holder's adapter position to the selection listener. The adapter binds mode 0 to local
 * thumbnails and mode 1 to remote images, and both branches run the same steps.
 */
package app.dispatch;

import android.view.View;

import app.model.ParcelableLesson;

import java.util.ArrayList;

public final class PhotoSelectClickListener implements View.OnClickListener {
    public final int mode;
    public final PhotoGridAdapter adapter;
    public final SelectablePhotoViewHolder holder;
    public final ParcelableLesson photo;

    public PhotoSelectClickListener(PhotoGridAdapter adapter, SelectablePhotoViewHolder holder, ParcelableLesson photo, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
        this.photo = photo;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // The position is read at click time, so it reflects drags made since binding. It
                // is -1 if the holder has no current position.
                int position = holder.getAdapterPosition();
                PhotoGridAdapter a = adapter;
                if (a.selectionListener != null) {
                    ArrayList<ParcelableLesson> selected = a.selectedPhotos;
                    ParcelableLesson photo = this.photo;
                    // This toggles membership: a first click adds the photo and a second removes
                    // it. It relies on ParcelableLesson equality.
                    if (!selected.contains(photo)) {
                        a.selectedPhotos.add(photo);
                    } else {
                        a.selectedPhotos.remove(photo);
                    }
                    // The listener is called after the toggle, so it sees the updated selection.
                    a.selectionListener.updateSelectionCount(position);
                    return;
                }
                return;
            }
            default: {
                int position = holder.getAdapterPosition();
                PhotoGridAdapter a = adapter;
                if (a.selectionListener != null) {
                    ArrayList<ParcelableLesson> selected = a.selectedPhotos;
                    ParcelableLesson photo = this.photo;
                    if (!selected.contains(photo)) {
                        a.selectedPhotos.add(photo);
                    } else {
                        a.selectedPhotos.remove(photo);
                    }
                    a.selectionListener.updateSelectionCount(position);
                    return;
                }
                return;
            }
        }
    }
}
