/*
 * Holds a single TextView; the constructor leaves titleText null until a caller assigns it.
 */
package app.ekey;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder  extends RecyclerView.ViewHolder { 
    public TextView titleText;                               

    public HeaderViewHolder(View view) {
        super(view);                                           
    }
}
