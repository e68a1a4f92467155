/*
 * Holds the view references for one message row with seek bars, a duration, play controls and
 * progress bars, for use by the message list's adapter. The constructor only hands the row view to
 * BaseViewHolder, so every field here stays null until code outside this class assigns it.
 */
package app.groupmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class MediaMessageViewHolder extends BaseViewHolder {
    public SeekBar seekBar;
    public ProgressBar progressBar;
    public RelativeLayout outerLayout;
    public RelativeLayout innerLayout;
    public CardView cardView;
    public TextView durationText;
    public ImageView playImage;
    public TextView fileNameText;
    public ImageView statusImage;
    public TextView senderText;
    public TextView timeText;
    public TextView dateText;
    public TextView statusText;
    public ImageView avatarImage;
    // The names the message list's adapter fills (the bubble, its content, the voice clip's bar).
    public TextView titleText;
    public TextView subtitleText;
    public ImageView thumbnailImage;
    public SeekBar audioSeekBar;
    public ProgressBar audioProgressBar;
    public View dividerView;
    public RelativeLayout bubbleLayout;
    public RelativeLayout contentLayout;
    public ImageView playIcon;

    public MediaMessageViewHolder(View view) {
        super(view);
    }
}
