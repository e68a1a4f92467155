/*
 * Binds a month's days to rows, where days is a list of per-day lists of ClassSession. The first
 * session of each day supplies the row's date and note, and the whole day list feeds a compact
 * RecordAdapter in the row's inner list. Only the row at selectedPosition shows its separator.
 */
package app.attendance;

import app.leave.LeaveActionClickListener;
import app.model.ClassSession;
import app.tasks.AppUtils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;


public final class MonthDayAdapter extends RecyclerView.Adapter {

    public MonthFragment monthFragment;
    public ArrayList days;
    public MyApplication app;
    public int selectedPosition;
    public String[] weekdayNames;

    @Override
    public int getItemCount() {
        return this.days.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DayViewHolder dayHolder = (DayViewHolder) holder;
        ArrayList dayRecords = this.days;
        // Each day's list must hold at least one session, because get(0) supplies the date and the
        // note.
        ArrayList rec0 = (ArrayList) dayRecords.get(position);

        final ClassSession container0 = (ClassSession) rec0.get(0);

        dayHolder.dayLayout.setOnClickListener(new LeaveActionClickListener(this, dayHolder, position));
        ArrayList innerSessions = (ArrayList) dayRecords.get(position);

        RecordAdapter adapter = new RecordAdapter(1);
        adapter.items = innerSessions;
        adapter.app = this.app;

        // setup inner RecyclerView
        RecyclerView recycler = dayHolder.recordList;
        // The inner list is display-only: focus, clicks and layout passes are turned off so that
        // taps go to the day layout's listener.
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(1));
        recycler.setAdapter(adapter);
        recycler.setFocusable(false);
        recycler.setClickable(false);
        recycler.suppressLayout(true);

        String dayNumberText = new SimpleDateFormat("d").format(container0.startTime);
        dayHolder.dayNumber.setText(dayNumberText);

        String note = container0.note;
        dayHolder.remarkText.setText(note);

        Calendar cal = Calendar.getInstance();
        cal.setTime(container0.startTime);

        // When com.bumptech.glide.e_2.F() returns "en", the weekday comes from the EE pattern.
        // Otherwise DAY_OF_WEEK (1 for Sunday to 7 for Saturday) minus 1 indexes weekdayNames, so
        // that array needs seven names starting with Sunday.
        String lang = com.bumptech.glide.e_2.F();
        if (lang.equals("en")) {
            String dow = new SimpleDateFormat("EE").format(container0.startTime);
            dayHolder.weekdayLabel.setText(dow);
        } else {
            int dow = cal.get(7) - 1;
            String name = this.weekdayNames[dow];
            dayHolder.weekdayLabel.setText(name);
        }
        new SimpleDateFormat("yyyy-MM-dd");
        new Date();

        // Hidden first because holders are reused; otherwise a recycled row could keep the
        // separator of the previously selected day.
        dayHolder.separator.setVisibility(8);

        if (position == this.selectedPosition) {
            dayHolder.separator.setVisibility(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, 2131558653, parent, false);
        return new DayViewHolder(view);
    }
}
