package app.dispatch;

import android.view.View;
import android.widget.ImageView;

import app.adapter.ItemViewHolder;

import com.ralravik.eclassteacher.includes.view.RoundedFadeInNetworkImageView;

/**
 * The constructor looks up no views; the image fields stay null until the binding code assigns
 * them.
 */
public final class MediaViewHolder extends ItemViewHolder {

    public ImageView menuView;
    public ImageView thumbnailView;
    public ImageView badgeView;
    public ImageView overlayView;
    public RoundedFadeInNetworkImageView photoView;

    public MediaViewHolder(View itemView) {
        super(itemView);
    }
}
