/*
 * Holds a mode 0 detail row of type 1, whose two texts show the detail's start and end times.
 */
package app.ekey;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TwoTextViewHolder extends RecyclerView.ViewHolder { 
    public TextView primaryText;                              
    public TextView secondaryText;                            

    public TwoTextViewHolder(View view) {
        super(view);                                           
    }
}
