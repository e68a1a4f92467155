/*
 * Holds the views of one image-type message row. The constructor only passes the row view up, so
 * every field stays null until the code that creates the holder assigns it.
 */
package app.groupmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class ImageViewHolder extends BaseViewHolder {
    public TextView nameText, subtitleText, timeText, titleText, 
                    durationText, senderText, dateText, countText;
    public ImageView thumbnailImage, iconImage, playIcon, actionIcon, statusIcon;
    public CardView card;
    public RelativeLayout leftLayout, rightLayout;
    public ProgressBar progressBar;
    public View dividerView;
    
    public ImageViewHolder(View itemView) {
        super(itemView);
    }
}
