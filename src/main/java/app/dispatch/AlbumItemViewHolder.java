/*
 * Caches a list row's name text and icon views so AlbumNameAdapter skips repeated lookups.
 */
package app.dispatch;

import android.widget.ImageView;
import android.widget.TextView;

public final class AlbumItemViewHolder {
    public TextView nameView;
    public ImageView iconView;
}
