package calendar;

import android.view.View;

import app.home.CalendarViewHolder;

import java.util.ArrayList;
import java.util.Collections;

import model.CalendarEvent;
import widget.SectionAdapter;

/** The event list under the calendar: the events in sections, and the row that shows them. */
public class CalendarEventAdapter {
    public ArrayList events = new ArrayList();
    public SectionAdapter sectionAdapter;
    public CalendarViewHolder viewHolder;

    /** Puts the events in start order and redraws the sections. */
    public void rebuildSections() {
        Collections.sort(events, (a, b) -> ((CalendarEvent) a).startDate.compareTo(((CalendarEvent) b).startDate));
        sectionAdapter.notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        if (viewHolder != null) {
            viewHolder.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
