package app.fragments;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of an eCircular list row (ItemAdapter mode 1), kept in the row's tag.
 */
public final class NoticeViewHolder {
    public TextView numberText;
    public TextView titleText;
    public TextView dateText;
    public ImageView statusIcon;
    public TextView statusText;
    public TextView signedText;
    public TextView expiredText;
    public ImageView indicatorIcon;
}
