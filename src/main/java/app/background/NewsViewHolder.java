/*
 * Holds one news row's views so RecordAdapter can reuse them through the row's tag.
 */
package app.background;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class NewsViewHolder {
    public RelativeLayout layout;
    public TextView date;
    public ImageView markIcon;
    public ImageView statusIcon;
    public TextView title;
}
