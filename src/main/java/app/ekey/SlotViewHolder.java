/*
 * Holds a mode 0 detail row of type 0; MultiTypeAdapter sets its three TextViews after
 * construction.
 */
package app.ekey;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SlotViewHolder extends RecyclerView.ViewHolder { 
    public TextView periodText;
    public TextView roomText;
    public TextView timeText;

    public SlotViewHolder(View view) {
        super(view);                                           
    }
}
