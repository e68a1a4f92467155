package app.dispatch;

import android.view.View;
import android.widget.ImageView;

import com.ralravik.eclassteacher.includes.view.RoundedFadeInNetworkImageView;

/**
 * Holder for one grid cell. PhotoGridAdapter.g fills these fields right after construction.
 */
public final class SelectablePhotoViewHolder extends w1.a0_2 {

    public ImageView actionIcon;

    public RoundedFadeInNetworkImageView photoImage;

    public ImageView selectedIcon;

    public ImageView thumbnail;

    public ImageView videoIcon;

    public SelectablePhotoViewHolder(View itemView) {
        super(itemView);
    }
}
