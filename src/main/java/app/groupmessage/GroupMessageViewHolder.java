package app.groupmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.ItemViewHolder;

/**
 * Row holder for a group entry; all view fields stay null until the caller assigns them.
 */
public final class GroupMessageViewHolder extends ItemViewHolder {

    public ImageView avatarImage, badgeIcon, actionIcon;
    public TextView titleText, subtitleText, timeText;
    public View divider;
    public View rootView;

    public GroupMessageViewHolder(View itemView){
        super(itemView);
    }
}
