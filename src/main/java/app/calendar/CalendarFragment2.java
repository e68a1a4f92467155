/*
 * Builds one month page of a calendar: a weekday header, a six-week grid of DayCellView tiles, and
 * below it a list of that month's events. j0 reads the year, zero-based month and teacher id from
 * the argument bundle and fills three maps: events by date, events by month, and cycle days. It
 * loads them through EventLoadTask only while CalendarFragment.selectedIndex is 0, and otherwise
 * reuses the static caches on CalendarFragment. l0 then lays out the grid, sets each tile's flags
 * from those maps using "yyyy-MM-dd" keys, and binds the list to the "yyyy-MM" entry. Tiles reach
 * this fragment through cellClickListener and, when tapped, swap the list's adapter using the same
 * maps and fields.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.database.AppDatabase;
import app.heartbeat.HeartBeatStore;
import app.leave.LeaveRecordAdapter;
import app.model.CalendarEvent;
import app.model.TimestampItem;
import app.store.LabelStore;
import app.ui.ItemClickDispatcher;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;

public class CalendarFragment2 extends Fragment{

    /**
     * Replaced in l0 with the current day at midnight; only its year, month and day are compared
     * against grid cells.
     */
    public Calendar today = Calendar.getInstance();

    public LeaveRecordAdapter eventAdapter;

    public AppDatabase loader;

    public MyApplication application;
    /**
     * Maps a "yyyy-MM-dd" string to the collection of CalendarEvent objects on that day; read by
     * l0 and by DayCellView taps.
     */
    public HashMap dateEvents;
    /**
     * Side length in pixels of each day tile, one seventh of the display width plus one.
     */
    public int cellWidth = 0;
    public static final String YEAR_KEY = "year",MONTH_KEY = "month";
    /**
     * month is zero-based like Calendar.MONTH, so every key adds one to it when building "MM".
     */
    public int year,month;
    /**
     * Static, so every page instance moves the same Calendar; l0 resets its date and time fields
     * before using it.
     */
    public static final Calendar sharedCalendar = Calendar.getInstance();
    public RelativeLayout rootView = null;
    public final int firstDayOfWeek = Calendar.SUNDAY;

    public int teacherId = -1;

    /**
     * Maps a "yyyy-MM-dd" string to a list whose first TimestampItem label is the cycle day shown
     * under the date.
     */
    public HashMap cycleDays;

    /**
     * The tile tapped last on this page; together with isShow it decides whether a repeated tap
     * shows that day's events or the whole month.
     */
    public DayCellView currentClickedView = null;

    /**
     * True while the list shows a single day's events after a tap, false after a repeated tap has
     * switched it back to the month.
     */
    public boolean isShow = true;

    /**
     * Walks forward one day per tile while l0 assigns dates to the 42 cells.
     */
    public final Calendar gridCursor = Calendar.getInstance();
    public LinearLayout weeksRoot = null;
    /**
     * Holds the 42 DayCellView tiles in row order, first weekday first in each row; l0 clears it
     * before rebuilding.
     */
    public final ArrayList cellViews = new ArrayList();
    /**
     * Maps a "yyyy-MM" string to the list of events for that month, shown when no single day is
     * selected.
     */
    public HashMap monthEvents;
    public LabelStore helpe;

    public CalendarFragment2()
    {
        new ArrayList();
    }

    /**
     * Creates a LinearLayout with the given orientation that fills its parent's width and wraps
     * its content's height; used for the grid container and each row.
     */
    public final LinearLayout make_layout(final int orientation) {
        final LinearLayout container = new LinearLayout(R());
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        container.setLayoutParams(params);
        container.setOrientation(orientation);
        return container;
    }

    @Override
    public final void j0(Bundle state)
    {
        super.j0(state);
        application = (MyApplication)R().getApplicationContext();
        int deviceWidth =  R().getWindowManager().getDefaultDisplay().getWidth() ;
        loader = new AppDatabase(this.R(),0);
        // Bundle g must carry YEAR_KEY and MONTH_KEY; "AppTeacherID" falls back to -1 when absent.
        Bundle arguments = this.g;
        year = arguments.getInt(YEAR_KEY);
        month = arguments.getInt(MONTH_KEY);

        teacherId = arguments.getInt("AppTeacherID", -1);

        // For a 1080-pixel-wide display this gives 1080/7 + 1 = 155, so seven tiles span 1085
        // pixels instead of 1078.
        cellWidth = deviceWidth/7 + 1;

        // events are loaded once and then shared between the month pages
        if(CalendarFragment.selectedIndex == 0){
            // The first page fills the static caches with copies of its maps and sets
            // selectedIndex to 1, so later pages read the caches instead of loading again; only
            // setting selectedIndex back to 0 forces a reload.
            EventLoadTask calendarLoadTask=new EventLoadTask(this,1);
            dateEvents= calendarLoadTask.loadEvents("date as key");
            CalendarFragment.dateEventCache = new HashMap(dateEvents);

            monthEvents = calendarLoadTask.loadEvents("month as key");
            CalendarFragment.monthEventCache = new HashMap(monthEvents);

            // The cycle-day load uses a separate EventLoadTask built with 0 instead of 1.
            EventLoadTask cycleDay_Task = new EventLoadTask(this,0);
            cycleDays = cycleDay_Task.loadCycleDays();
            CalendarFragment.cycleDayCache = new HashMap(cycleDays);
            CalendarFragment.selectedIndex = 1;
        }else{
            dateEvents = CalendarFragment.dateEventCache;
            monthEvents = CalendarFragment.monthEventCache;
            cycleDays = CalendarFragment.cycleDayCache;
        }

        // This value is replaced in l0 before the grid is filled, so only code that reads today
        // between j0 and l0 sees it.
        today.setTimeInMillis( System.currentTimeMillis());
        today.setFirstDayOfWeek(firstDayOfWeek);

        LabelStore tmpHelper = new LabelStore(application);
        helpe = tmpHelper;
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup parent, Bundle savedState)
    {
        final RelativeLayout rootLayout = (RelativeLayout)inflater.inflate(R.layout.calendar_page, parent, false);
        final LinearLayout content = (LinearLayout)rootLayout.findViewById(R.id.content);
        rootView = rootLayout;
        // monthTmp is the static sharedCalendar itself, so the offset applied below moves the
        // shared instance as well.
        final Calendar monthTmp = sharedCalendar;
        // Moved to midnight on the 1st of the page's month.
        monthTmp.set(Calendar.DAY_OF_MONTH, 1);
        monthTmp.set(Calendar.MONTH, month);
        monthTmp.set(Calendar.YEAR, year);
        monthTmp.set(Calendar.HOUR_OF_DAY, 0);
        monthTmp.set(Calendar.MINUTE, 0);
        monthTmp.set(Calendar.SECOND, 0);
        monthTmp.set(Calendar.MILLISECOND, 0);
        monthTmp.set(Calendar.DAY_OF_MONTH, 1);
        monthTmp.set(Calendar.HOUR_OF_DAY, 0);
        monthTmp.set(Calendar.MINUTE, 0);
        monthTmp.set(Calendar.SECOND, 0);
        // step back to the first day of the week that contains the 1st of the month
        int firstDayOffset = 0;
        if(firstDayOfWeek == Calendar.MONDAY)
        {
            firstDayOffset = monthTmp.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
            if(firstDayOffset < 0)
                firstDayOffset = 6;
        }
        // With Sunday first, DAY_OF_WEEK minus SUNDAY is 0 to 6; for a month starting on Wednesday
        // (4) the offset is 3, so the grid begins three days before the 1st.
        if(firstDayOfWeek == Calendar.SUNDAY)
        {
            firstDayOffset = monthTmp.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            if(firstDayOffset < 0)
                firstDayOffset = 6;
        }
        // Subtracting the offset moves monthTmp back to the grid's first cell; the fill loop below
        // starts from this instant.
        monthTmp.add(Calendar.DAY_OF_WEEK, (0) - firstDayOffset);

        final Calendar gridStart = (Calendar)monthTmp.clone();
        Calendar gridLastDate = Calendar.getInstance();
        gridLastDate = (Calendar)gridStart.clone();
        // Field 5 is Calendar.DATE, so the last of the 42 cells is 41 days after gridStart.
        gridLastDate.add(5, 41);

        final Calendar todayTmp = Calendar.getInstance();
        // Hour, minute and second are cleared; the comparison with grid cells uses only year,
        // month and day.
        todayTmp.set(Calendar.HOUR_OF_DAY, 0);
        todayTmp.set(Calendar.MINUTE, 0);
        todayTmp.set(Calendar.SECOND, 0);
        todayTmp.setFirstDayOfWeek(Calendar.MONDAY);

        today = todayTmp;

        weeksRoot = make_layout(LinearLayout.VERTICAL);

        weeksRoot.setPadding(1, 1, 1, 1);
        weeksRoot.setBackgroundColor(Color.argb(255, 105,105,103));

        // header row with the weekday labels
        LinearLayout topRow = make_layout(LinearLayout.HORIZONTAL);
        // Header labels are shorter than day tiles: 155 / 2.1 gives 73 pixels.
        int tileHeight = (int)(cellWidth / 2.1);

        for(int day = 0; day < 7; day++)
        {
            FragmentActivity activity = R();
            int tileSide = cellWidth;
            LabelView legendLabel = new LabelView(activity);
            legendLabel.paint = new Paint();
            legendLabel.rect = new RectF();
            int weekday = -1;
            legendLabel.weekday = -1;
            legendLabel.bgColor = 0;
            legendLabel.textColor = 0;
            // With a 155-pixel tile the label text size is 155 / 3.5 = 44.
            legendLabel.textSize = (int)(tileSide / 3.5);
            legendLabel.setLayoutParams(new LinearLayout.LayoutParams(tileSide, tileHeight));
            legendLabel.bgColor = legendLabel.getResources().getColor(2131099701);
            legendLabel.textColor = legendLabel.getResources().getColor(2131100726);
            Context context = legendLabel.getContext();
            legendLabel.labelStore = new LabelStore(context);
            if(firstDayOfWeek == Calendar.MONDAY)
            {
                weekday = day + 2;
                if(weekday > 7)
                    weekday = 1;
            }
            // Calendar.SUNDAY is 1, so day + 1 gives 1 to 7 for Sunday to Saturday; the Monday
            // branch wraps 8 back to 1.
            if(firstDayOfWeek == Calendar.SUNDAY)
            {
                weekday = day + 1;
            }
            legendLabel.setData(weekday);
            topRow.addView(legendLabel);
        }

        weeksRoot.addView(topRow);

        // Cleared so a rebuilt view starts with exactly the 42 tiles that belong to the new rows.
        cellViews.clear();

        // 6 weeks x 7 days grid
        for(int week = 0; week < 6; week++)
        {
            LinearLayout weekRow = make_layout(LinearLayout.HORIZONTAL);
            for(int col = 0; col < 7; col++)
            {
                FragmentActivity activity = R();
                int tileSide = cellWidth;
                DayCellView tile = new DayCellView(activity);
                tile.clickListener = null;
                tile.paint = new Paint();
                tile.rect = new RectF();
                tile.dateOfDay = "";
                tile.yearSelected = 0;
                tile.monthInYear = 0;
                tile.dayInMonth = 0;
                tile.focused = false;
                tile.inMonth = false;
                tile.pressed = false;
                tile.tapSelected = false;
                tile.noteText = "";
                tile.textHeight = 0;
                tile.tcColor = 0;
                tile.phColor = 0;
                tile.shColor = 0;
                tile.seColor = 0;
                tile.aeColor = 0;
                tile.geColor = 0;
                tile.fclTcColor = 0;
                tile.otColor = 0;
                tile.ntColor = 0;
                tile.bkgArgb = 0;
                tile.tColor = 0;
                tile.setFocusable(true);
                tile.setLayoutParams(new LinearLayout.LayoutParams(tileSide, tileSide));
                // For a 155-pixel tile the date text is 155 / 3.2 = 48 and the note text 155 / 5 =
                // 31.
                tile.textSize = (int)(tileSide / 3.2);
                tile.noteTextSize = tileSide / 5;
                tile.eventFlags = new ArrayList();
                tile.tcColor = tile.getResources().getColor(2131099742);
                tile.phColor = tile.getResources().getColor(2131100628);
                tile.shColor = tile.getResources().getColor(2131100651);
                tile.seColor = tile.getResources().getColor(2131100650);
                tile.aeColor = tile.getResources().getColor(2131099677);
                tile.geColor = tile.getResources().getColor(2131099880);
                tile.fclTcColor = tile.getResources().getColor(2131100717);
                tile.getResources().getColor(2131100603);
                tile.otColor = tile.getResources().getColor(2131100604);
                tile.ntColor = tile.getResources().getColor(2131099758);
                tile.getResources().getColor(2131100656);
                tile.bkgArgb = tile.getResources().getColor(2131099701);
                tile.tColor = tile.getResources().getColor(2131099757);
                tile.getResources().getColor(2131099756);

                // Every tile shares the fragment's single cellClickListener; DayCellView casts its
                // delegate back to CalendarFragment2 on tap.
                tile.setItemClick(cellClickListener);

                cellViews.add(tile);

                weekRow.addView(tile);
            }

            weeksRoot.addView(weekRow);
        }

        content.addView(weeksRoot);

        // gridCursor starts at the grid's first cell, not at the 1st of the month.
        gridCursor.setTimeInMillis(monthTmp.getTimeInMillis());

        for(int index = 0; index < cellViews.size(); index++) {

            // Fields 1, 2, 5 and 7 are YEAR, MONTH, DATE and DAY_OF_WEEK.
            final int YEAR = gridCursor.get(1);
            final int MONTH = gridCursor.get(2);
            final int DAY = gridCursor.get(5);
            final int DAY_OF_WEEK_VALUE = gridCursor.get(7);

            final DayCellView relativeRectView = (DayCellView)cellViews.get(index);
            relativeRectView.refreshDrawableState();

            String monthStr;

            // MONTH is zero-based, so MONTH < 9 means the printed month is below 10 and gets a
            // leading zero: MONTH 2 and DAY 7 give "-03-07".
            if(MONTH < 9){
                monthStr= String.valueOf(YEAR) + "-0" + String.valueOf(MONTH+1);
            }else{
                monthStr= String.valueOf(YEAR) + "-" + String.valueOf(MONTH+1);
            }

            String dateStr;
            if(DAY < 10){
                dateStr = monthStr + "-0" + String.valueOf(DAY);
            }else{
                dateStr = monthStr + "-" + String.valueOf(DAY);
            }

            // 0 today, 1 PH or Sunday, 2 SH, 3 SE, 4 AE, 5 GE
            ArrayList eventFlags = new ArrayList();
            int EVENT_COUNT = 6;

            for(int i=0; i<EVENT_COUNT; i++){
                eventFlags.add(i, false);
            }
            // Each event type present on the day sets its own flag, so several types on one day
            // set several flags.
            if(!dateEvents.isEmpty()){
                if(dateEvents.containsKey(dateStr)){
                    ArrayList oneDayEvent = new ArrayList((Collection)dateEvents.get(dateStr));
                    for(int i=0; i<oneDayEvent.size(); i++) {
                        if (((CalendarEvent)oneDayEvent.get(i)).eventType.equals("PH")) {
                            eventFlags.set(1, true);
                        }
                        if (((CalendarEvent)oneDayEvent.get(i)).eventType.equals("SH")) {
                            eventFlags.set(2, true);
                        }
                        if (((CalendarEvent)oneDayEvent.get(i)).eventType.equals("SE")) {
                            eventFlags.set(3, true);
                        }
                        if (((CalendarEvent)oneDayEvent.get(i)).eventType.equals("AE")) {
                            eventFlags.set(4, true);
                        }
                        if (((CalendarEvent)oneDayEvent.get(i)).eventType.equals("GE")) {
                            eventFlags.set(5, true);
                        }
                    }
                }
            }

            if(today.get(1) == YEAR && today.get(2) == MONTH && today.get(5) == DAY){
                eventFlags.set(0, true);
            }

            // DAY_OF_WEEK 1 is Sunday, so Sundays share the PH flag and are drawn like public
            // holidays.
            if(DAY_OF_WEEK_VALUE == 1){
                eventFlags.set(1, true);
            }

            /* fetch day 1 day 2 tag to tablecell */
            String cycleDayText = "";
            if(!cycleDays.isEmpty()){
                if(cycleDays.containsKey(dateStr)) {
                    // Only the first entry's label is used; a non-empty label becomes "Day " plus
                    // that label.
                    cycleDayText = ((TimestampItem)(((ArrayList)cycleDays.get(dateStr)).get(0))).label;
                }
            }
            int viewMonth = month;
            relativeRectView.yearSelected = YEAR;
            relativeRectView.monthInYear = MONTH;
            relativeRectView.dayInMonth = DAY;
            relativeRectView.dateOfDay = Integer.toString(DAY);
            // Leading and trailing days from other months get inMonth false, which DayCellView
            // uses to draw them in otColor, skip their fills and ignore their touches.
            relativeRectView.inMonth = relativeRectView.monthInYear == viewMonth;
            relativeRectView.eventFlags = new ArrayList(eventFlags);
            if(!cycleDayText.isEmpty()) {
                cycleDayText = "Day ".concat(cycleDayText);
            }
            relativeRectView.noteText = cycleDayText;
            // Adding one day per tile lets Calendar carry the date across month and year
            // boundaries.
            gridCursor.add(5, 1);
        }

        String tmpMonthEventKey;
        weeksRoot.invalidate();

        ListView listView=(ListView)rootLayout.findViewById(R.id.calendarList);
        // month > 8 means the printed month is 10 to 12 and needs no leading zero; month 2 gives
        // "-03".
        if(month > 8){
            tmpMonthEventKey = String.valueOf(year) + "-" + String.valueOf(month+1);
        }else{
            tmpMonthEventKey = String.valueOf(year) + "-0" + String.valueOf(month+1);
        }
        // With no entry for this month the list gets an adapter built without events.
        if(!monthEvents.isEmpty()){
            if(monthEvents.containsKey(tmpMonthEventKey)){
                ArrayList oneMonthEvent = (ArrayList)monthEvents.get(tmpMonthEventKey);
                eventAdapter = new LeaveRecordAdapter(this,oneMonthEvent);
            }else{
                eventAdapter = new LeaveRecordAdapter(this);
            }
        }else{
            eventAdapter = new LeaveRecordAdapter(this);
        }

        listView.setAdapter(eventAdapter);

        listView.setOnItemClickListener(new ItemClickDispatcher(4, this));

        return rootLayout;
    }

    /**
     * Initialized with the other fields, so it exists before l0 hands it to the tiles; it carries
     * this fragment as the delegate that DayCellView reads back.
     */
    public final HeartBeatStore cellClickListener = new HeartBeatStore(21,this);
}
