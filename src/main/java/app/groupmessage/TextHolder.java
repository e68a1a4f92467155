package app.groupmessage;

import android.view.View;
import android.widget.TextView;

import app.recycler.ItemViewHolder;

/**
 * titleView is not set by the constructor and must be assigned afterwards.
 */
public final class TextHolder extends ItemViewHolder {
    public TextView titleView;

    public TextHolder(View view) {
        super(view);
    }
}
