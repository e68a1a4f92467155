/*
 * Holds the view references for one message row with image, caption, file, size, download,
 * progress and status widgets, for use by the message list's adapter. The constructor only passes
 * the row view to BaseViewHolder and assigns none of these fields, so each one stays null until
 * code outside this class sets it.
 */
package app.groupmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class ImageMessageViewHolder extends BaseViewHolder {
    public TextView captionText;
    public ImageView messageImage;
    public ImageView thumbnailImage;
    public ProgressBar progressBar;
    public RelativeLayout outerLayout;
    public RelativeLayout innerLayout;
    public CardView cardView;
    public TextView fileNameText;
    public ImageView statusImage;
    public TextView sizeText;
    public ImageView downloadImage;
    public ImageView playImage;
    public View dividerView;
    public TextView senderText;
    public TextView timeText;
    public TextView dateText;
    public TextView statusText;
    public TextView messageText;
    // The names the message list's adapter fills (the bubble, its content, the upload progress).
    public TextView titleText;
    public TextView subtitleText;
    public ImageView playIcon;
    public ProgressBar uploadProgressBar;
    public View separatorView;
    public RelativeLayout bubbleLayout;
    public RelativeLayout contentLayout;
    public ImageView avatarImage;
    public ImageView retryIcon;
    public ImageView attachIcon;

    public ImageMessageViewHolder(View view) {
        super(view);
    }
}
