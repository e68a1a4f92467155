/*
 * The view holder used by PhotoGridAdapter. The constructor only stores the item view, and the
 * adapter's create method fills all five fields with findViewById before the holder is returned.
 */
package app.dispatch;

import android.view.View;
import android.widget.ImageView;

import com.ralravik.eclassteacher.includes.view.RoundedFadeInNetworkImageView;
import androidx.recyclerview.widget.RecyclerView;

public final class SelectablePhotoViewHolder extends RecyclerView.ViewHolder {

    public ImageView actionIcon;

    public RoundedFadeInNetworkImageView photoImage;

    public ImageView selectedIcon;

    public ImageView thumbnail;

    public ImageView videoIcon;

    public SelectablePhotoViewHolder(View itemView) {
        super(itemView);
    }
}
