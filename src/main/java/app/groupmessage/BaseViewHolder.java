package app.groupmessage;

import android.view.View;

import app.recycler.ItemViewHolder;

/**
 * Shared base for the group message view holders. Its own itemView field is not set by this
 * constructor.
 */
public abstract class BaseViewHolder extends ItemViewHolder {
    public View itemView;
    
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
