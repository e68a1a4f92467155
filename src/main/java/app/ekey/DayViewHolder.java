/*
 * Holds a day row's date text and nested record list; MultiTypeAdapter's mode 3 fills both fields
 * after constructing it.
 */
package app.ekey;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


public final class DayViewHolder extends RecyclerView.ViewHolder { 
    public TextView dateText;                               
    public RecyclerView sessionRecycler;                      

    public DayViewHolder(View view) {
        super(view);                                           
    }
}
