package app.groupmessage;

import android.view.View;
import android.widget.TextView;

import app.recycler.ItemViewHolder;

/**
 * Neither field is set by the constructor, so the creating adapter must assign both.
 */
public final class ItemHolder extends ItemViewHolder {
    public TextView label;
    public View container;

    public ItemHolder(View view) {
        super(view);
    }
}
