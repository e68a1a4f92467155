/*
 * Holds references to the image views of one media row. The constructor looks none of them up, so
 * each field starts as null.
 */
package app.dispatch;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.includes.view.RoundedFadeInNetworkImageView;

public final class MediaViewHolder extends RecyclerView.ViewHolder {

    public ImageView menuView;
    public ImageView thumbnailView;
    public ImageView badgeView;
    public ImageView overlayView;
    public RoundedFadeInNetworkImageView photoView;

    public MediaViewHolder(View itemView) {
        super(itemView);
    }
}
