/*
 * Holds a group message row's avatar, badge and action icons, title, subtitle and time texts, and
 * divider; the constructor binds none, so each starts null.
 */
package app.groupmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class GroupMessageViewHolder extends RecyclerView.ViewHolder {

    public ImageView avatarImage, badgeIcon, actionIcon;
    public TextView titleText, subtitleText, timeText;
    public View divider;
    public View rootView;

    public GroupMessageViewHolder(View itemView){
        super(itemView);
    }
}
