/*
 * Holds the views of a class row in the mode 1 session list; MultiTypeAdapter assigns every field
 * after construction, so each is null until then.
 */
package app.ekey;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


public final class ClassViewHolder extends RecyclerView.ViewHolder { 
    public ImageView iconImage;                               
    public TextView titleText;                               
    public RecyclerView childRecycler;                        

    public ClassViewHolder(View view) {
        super(view);                                           
    }
}
