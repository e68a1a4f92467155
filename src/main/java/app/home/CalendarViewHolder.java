/*
 * Holds the calendar section's header views so that CalendarSectionAdapter looks each one up once
 * in d() rather than on every bind; the fields stay null until that adapter fills them.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralravik.eclassteacher.includes.view.ChildHeightRecyclerView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import androidx.recyclerview.widget.RecyclerView;

public final class CalendarViewHolder extends RecyclerView.ViewHolder {
  public TextView headerText;
  public TextView moreText;
  public TextView toggleText;
  public ImageView toggleIcon;
  public MaterialCalendarView calendarView;
  public ChildHeightRecyclerView eventList;
  public TextView emptyText;
  public ProgressBar progressBar;

  public CalendarViewHolder(View itemView) {
    super(itemView);
  }
}
