package app.ekey;

import android.view.View;
import android.widget.TextView;

import app.recycler.ItemViewHolder;

/**
 * Holds one title view; titleText stays null until a caller assigns it.
 */
public final class HeaderViewHolder  extends ItemViewHolder { 
    public TextView titleText;                               

    public HeaderViewHolder(View view) {
        super(view);                                           
    }
}
