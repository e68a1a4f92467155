/*
 * Holds a single TextView for a plain text row; the constructor leaves it null.
 */
package app.groupmessage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleTextViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;
    public SimpleTextViewHolder(View itemView){
        super(itemView);
    }

}
