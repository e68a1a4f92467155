/*
 * Looks up the views of one photo row once, when the holder is built. PhotoListAdapter2.bindItem
 * then fills the thumbnail, title, date, video icon, check icon and selection overlay, and
 * attaches its click handler to the container.
 */
package app.dispatch;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravik.eclassteacher.includes.view.FadeInNetworkImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a photo row with thumbnail, title, date and selection state.
 */
public final class PhotoItemViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout container;
    /**
     * Shown in selection mode for rows that can be picked, and given the check image only when the
     * row is picked.
     */
    public final ImageView checkIcon;
    public final FadeInNetworkImageView thumbnail;
    /**
     * Shown in selection mode over rows whose type cannot be picked.
     */
    public final View selectionOverlay;
    public final TextView titleText;
    public final ImageView videoIcon;
    public final TextView dateText;

    public PhotoItemViewHolder(View itemView) {
        super(itemView);
        container = (RelativeLayout) itemView.findViewById(2131363056);
        thumbnail = (FadeInNetworkImageView) itemView.findViewById(2131362503);
        titleText = (TextView) itemView.findViewById(2131363521);
        dateText = (TextView) itemView.findViewById(2131363520);
        videoIcon = (ImageView) itemView.findViewById(2131362506);
        checkIcon = (ImageView) itemView.findViewById(2131362523);
        selectionOverlay = itemView.findViewById(2131363184);
    }
}
