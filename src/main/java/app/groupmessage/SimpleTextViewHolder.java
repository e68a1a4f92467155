package app.groupmessage;

import android.view.View;
import android.widget.TextView;

import app.model.ItemViewHolder;

/**
 * Holds a single TextView; the constructor only passes the item view up, and the field is assigned
 * elsewhere.
 */
public final class SimpleTextViewHolder extends ItemViewHolder {

    public TextView textView;
    public SimpleTextViewHolder(View itemView){
        super(itemView);
    }

}
