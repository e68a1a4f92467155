/*
 * Holds the views of one image grid cell, found by id once when the holder is built: a network
 * thumbnail, a form type badge, a menu button and a check overlay. The check overlay is kept as a
 * plain View, because only its visibility or state is set, not an image.
 */
package app.dispatch;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.view.FadeInNetworkImageView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView badgeView;

    public final FadeInNetworkImageView thumbnailView;

    public final View checkView;

    public final ImageView menuButton;

    public ImageViewHolder(View itemView) {
        super(itemView);
        this.thumbnailView = (FadeInNetworkImageView)itemView.findViewById(R.id.imageView);
        this.badgeView = (ImageView)itemView.findViewById(R.id.formTypeBadge);
        this.menuButton = (ImageView)itemView.findViewById(R.id.menuBtn);
        this.checkView = itemView.findViewById(R.id.checkView);
    }
}
