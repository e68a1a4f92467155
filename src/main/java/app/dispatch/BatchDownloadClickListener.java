/*
 * Handles taps on a download row, with the stored mode choosing one of four actions on the row's
 * group. Each action first disables the row's action button. Modes 0 and 2 pass the group ID,
 * wrapped in the List returned by c_2.C, to the activity's fetchHandler. They hold its f lock
 * while doing so and differ only in callback code (29 or 28) and request code (3 or 2). Mode 1 and
 * any other value ask the activity to retry the group.
 */
package app.dispatch;

import android.view.View;

import h7.h;
import callbacks.RequestCallback;

import com.ralravik.eclassteacher.digitalchannels2.BatchDownloadActivity;

import java.util.List;

public final class BatchDownloadClickListener implements View.OnClickListener {
    /**
     * 0 to 2 pick distinct branches; any other value behaves exactly like 1.
     */
    public final int mode;
    /**
     * Its host must be a BatchDownloadActivity, or each branch's cast throws.
     */
    public final MediaListAdapter holder;
    public final DownloadViewHolder viewHolder;
    /**
     * Its content must be non-null, since every branch reads content.id as the group ID.
     */
    public final AlbumPhotoItem item;

    public BatchDownloadClickListener(MediaListAdapter mediaListAdapter, DownloadViewHolder downloadViewHolder, AlbumPhotoItem albumPhotoItem, int i) {
        this.mode = i;
        this.holder = mediaListAdapter;
        this.viewHolder = downloadViewHolder;
        this.item = albumPhotoItem;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                MediaListAdapter adapter = this.holder;
                DownloadViewHolder downloadViewHolder = this.viewHolder;
                AlbumPhotoItem albumPhotoItem = this.item;
                adapter.getClass();
                // Disabled before the request goes out, so later taps on this button are ignored.
                downloadViewHolder.actionButton.setEnabled(false);
                BatchDownloadActivity batchDownloadActivity = (BatchDownloadActivity) adapter.host;
                int i = albumPhotoItem.content.id;
                h fetchClient = batchDownloadActivity.fetchHandler;
                fetchClient.getClass();
                List ids = com.bumptech.glide.c_2.C(i);
                RequestCallback callback = new RequestCallback(29);
                Object obj = fetchClient.f;
                // Both fetchClient calls run while holding its f lock, so they cannot interleave
                // with other code synchronized on that object.
                synchronized (obj) {
                    fetchClient.b();
                    fetchClient.a.b(new h7.f_2(ids, fetchClient, callback, 3));
                }
                return;
            }
            case 1: {
                MediaListAdapter adapter = this.holder;
                adapter.getClass();
                this.viewHolder.actionButton.setEnabled(false);
                ((BatchDownloadActivity) adapter.host).retryGroup(this.item.content.id);
                return;
            }
            case 2: {
                MediaListAdapter adapter = this.holder;
                DownloadViewHolder downloadViewHolder = this.viewHolder;
                AlbumPhotoItem albumPhotoItem = this.item;
                adapter.getClass();
                downloadViewHolder.actionButton.setEnabled(false);
                BatchDownloadActivity batchDownloadActivity = (BatchDownloadActivity) adapter.host;
                int i = albumPhotoItem.content.id;
                h fetchClient = batchDownloadActivity.fetchHandler;
                fetchClient.getClass();
                List ids = com.bumptech.glide.c_2.C(i);
                RequestCallback callback = new RequestCallback(28);
                Object obj = fetchClient.f;
                synchronized (obj) {
                    fetchClient.b();
                    // Same steps as mode 0, but with callback code 28 and request code 2.
                    fetchClient.a.b(new h7.f_2(ids, fetchClient, callback, 2));
                }
                return;
            }
            // Unlisted modes repeat mode 1's retry.
            default: {
                MediaListAdapter adapter = this.holder;
                adapter.getClass();
                this.viewHolder.actionButton.setEnabled(false);
                ((BatchDownloadActivity) adapter.host).retryGroup(this.item.content.id);
                return;
            }
        }
    }
}
