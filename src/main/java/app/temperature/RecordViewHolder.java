package app.temperature;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the child views of one list row.
 */
public final class RecordViewHolder {
    /**
     * All fields start null until the row's views are looked up.
     */
    public TextView titleText;

    public TextView subtitleText;

    public TextView dateText;

    public TextView statusText;

    public ImageView photoView;

    public TextView remarkText;
}
