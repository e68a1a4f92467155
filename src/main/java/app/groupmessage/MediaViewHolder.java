/*
 * Holds the views of one playable message row, including a seek bar and play controls. The
 * constructor assigns none of the fields, so they stay null until the code that creates the holder
 * sets them.
 */
package app.groupmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class MediaViewHolder extends BaseViewHolder {
    public TextView timeText, nameText, senderText, subtitleText, durationText, dateText;
    public ImageView avatarImage, playIcon, stateIcon;
    public CardView card;
    public RelativeLayout contentLayout, playLayout;
    public SeekBar seekBar;
    public ProgressBar progressBar;
    public TextView titleText;
    public View dividerView;
    
    public MediaViewHolder(View itemView) {
        super(itemView);
    }
   
}
