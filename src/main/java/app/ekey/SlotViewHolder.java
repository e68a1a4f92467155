package app.ekey;

import android.view.View;
import android.widget.TextView;

import app.recycler.ItemViewHolder;

/**
 * Holds period, room and time views; MultiTypeAdapter assigns them after construction.
 */
public final class SlotViewHolder extends ItemViewHolder { 
    public TextView periodText;
    public TextView roomText;
    public TextView timeText;

    public SlotViewHolder(View view) {
        super(view);                                           
    }
}
