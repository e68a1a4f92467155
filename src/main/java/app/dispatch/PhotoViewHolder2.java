/*
 * A view holder with five public view fields. The constructor leaves them null, so the caller must
 * assign them.
 */
package app.dispatch;

import android.view.View;
import android.widget.ImageView;

import com.ralravik.eclassteacher.includes.view.RoundedFadeInNetworkImageView;
import androidx.recyclerview.widget.RecyclerView;

public final class PhotoViewHolder2 extends RecyclerView.ViewHolder {

    public ImageView actionIcon;

    public RoundedFadeInNetworkImageView photoImage;

    public ImageView selectedIcon;

    public ImageView thumbnail;

    public ImageView videoIcon;

    public PhotoViewHolder2(View itemView) {
        super(itemView);
    }
}
