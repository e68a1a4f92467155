/*
 * Holds the views of one mode 0 attendance row, so getView looks them up once and reuses them
 * through the row's tag.
 */
package app.listeners;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public final class EventViewHolder {
    public NetworkImageView thumbnail;
    public TextView title;
    public TextView subtitle;
    public TextView timeText;
    public ImageView statusIcon;
    public TextView statusText;
    public ImageView badgeIcon;
    public TextView badgeText;
    public ImageView moreIcon;
    public RelativeLayout badgeLayout;
    public ImageView arrowIcon;
}
