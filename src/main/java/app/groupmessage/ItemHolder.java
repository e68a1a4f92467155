/*
 * View holder for a labelled row; label and container stay null until the creating code assigns
 * them.
 */
package app.groupmessage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemHolder extends RecyclerView.ViewHolder {
    public TextView label;
    public View container;

    public ItemHolder(View view) {
        super(view);
    }
}
