package app.groupmessage;

import android.view.View;
import android.widget.TextView;

import app.model.ItemViewHolder;

/**
 * Row holder for a member entry; the constructor leaves nameText and container unset.
 */
public final class MemberItemViewHolder extends ItemViewHolder {

    public TextView nameText;
    public View container;

    public MemberItemViewHolder(View itemView){
        super(itemView);
    }
}
