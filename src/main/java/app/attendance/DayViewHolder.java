/*
 * Caches the views of one day row in the month list: day number, weekday, remark, a separator
 * shown only for the selected day, and an inner list of that day's sessions.
 */
package app.attendance;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


public final class DayViewHolder extends RecyclerView.ViewHolder {

    public final TextView dayNumber;
    public final View itemView;
    public final TextView remarkText;
    public final View separator;
    /**
     * MonthDayAdapter fills this with a compact RecordAdapter over the day's sessions.
     */
    public final RecyclerView recordList;
    public final TextView weekdayLabel;
    public final RelativeLayout dayLayout;

    public DayViewHolder(View view) {
        super(view);
        this.itemView = view;
        RelativeLayout layout = (RelativeLayout) view.findViewById(2131363075);
        this.separator = view.findViewById(2131363237);
        this.dayNumber = (TextView) view.findViewById(2131363568);
        this.weekdayLabel = (TextView) view.findViewById(2131363569);
        this.remarkText = (TextView) view.findViewById(2131363567);
        this.dayLayout = (RelativeLayout) view.findViewById(2131363077);
        this.recordList = (RecyclerView) view.findViewById(2131363080);
    }
}
