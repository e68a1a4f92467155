/*
 * Holds a mode 1 slot row that can show a holiday label or a title over its nested detail list;
 * MultiTypeAdapter sets every field after construction.
 */
package app.ekey;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


public final class ExpandableViewHolder extends RecyclerView.ViewHolder { 
    public ImageView iconImage;                               
    public TextView titleText;                               
    public RecyclerView childRecycler;                        
    public LinearLayout expandLayout;                         

    public ExpandableViewHolder(View view) {
        super(view);                                           
    }
}
