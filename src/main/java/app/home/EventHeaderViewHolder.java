package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.R;

/**
 * Row of one home section (layout homepage_eventlist_item_header): the item's text, its date, the
 * small title hidden in the "T" style, and the row that opens the item.
 */
public final class EventHeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView lesson;
    public final TextView date;
    public final TextView title;
    public final View row;

    public EventHeaderViewHolder(View itemView) {
        super(itemView);
        this.lesson = (TextView) itemView.findViewById(R.id.home_item_lesson);
        this.date = (TextView) itemView.findViewById(R.id.home_item_date);
        this.title = (TextView) itemView.findViewById(R.id.home_item_title);
        this.row = itemView.findViewById(R.id.home_item_row);
    }
}
