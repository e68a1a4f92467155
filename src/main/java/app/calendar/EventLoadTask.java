/*
 * Loads a teacher's calendar data off the main thread and groups it into maps keyed by date text.
 * Mode 0 reads cycle-day rows; any other mode reads event rows and uses the first parameter to
 * choose day keys ("yyyy-MM-dd") or month keys ("yyyy-MM"). Each load opens the fragment's
 * AppDatabase with its password, collects every row for the fragment's teacher into a list per
 * key, closes the cursor and then releases the database.
 */
package app.calendar;

import app.database.AppDatabase;
import app.model.CalendarEvent;
import app.model.TimestampItem;
import app.tasks.AppUtils;

import android.os.AsyncTask;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import net.sqlcipher.Cursor;

public final class EventLoadTask
extends AsyncTask {
    /**
     * 0 selects cycle days; any other value selects events.
     */
    public final int mode;
    /**
     * Supplies both the database loader and the teacher ID whose rows are read.
     */
    public final CalendarFragment2 fragment;

    public EventLoadTask(CalendarFragment2 calendarFragment2, int n) {
        this.mode = n;
        this.fragment = calendarFragment2;
    }

    /**
     * Returns a map from a "yyyy-MM-dd" key to the TimestampItems of that day; when no rows match,
     * it returns an empty map, never null.
     */
    public HashMap loadCycleDays() {
        AppDatabase appDatabase = this.fragment.loader;
        int n = this.fragment.teacherId;
        appDatabase.openDatabase(appDatabase.password);
        HashMap hashMap = new HashMap();
        // DISTINCT drops fully identical rows, and the descending date order fixes the order of
        // items within each day's list.
        String query = AppUtils.joinInt(n, "SELECT DISTINCT * FROM date_cycleday WHERE AppTeacherID = ", " ORDER BY Date DESC");
        Cursor cursor = appDatabase.db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                String date = AppUtils.getCursorString(cursor, "Date");
                // Timestamp.valueOf throws IllegalArgumentException unless the text has the
                // "yyyy-mm-dd hh:mm:ss" form, and it runs before the substring below, so a
                // malformed date fails here first.
                Timestamp timestamp = Timestamp.valueOf(date);
                TimestampItem timestampItem = new TimestampItem(timestamp, AppUtils.getCursorString(cursor, "CycleDay"), n);
                // The first 10 characters of the date text form the day key; for example,
                // "2024-03-05 00:00:00" gives "2024-03-05".
                String key = date.substring(0, 10);
                if (hashMap.containsKey(key)) {
                    // The existing list is copied, extended and put back under the same key, so
                    // each key's list keeps the cursor's order.
                    ArrayList list = new ArrayList((Collection)hashMap.get(key));
                    list.add(timestampItem);
                    hashMap.put(key, list);
                    continue;
                }
                ArrayList list = new ArrayList();
                list.add(timestampItem);
                hashMap.put(key, list);
            } while (cursor.moveToNext());
        } else {
        }
        // The cursor is closed before the database is released, so it never outlives the
        // connection it reads from.
        cursor.close();
        AppDatabase.releaseDateDb();
        return hashMap;
    }

    public HashMap loadEvents(String ... stringArray) {
        // The caller must pass at least one string; the first one selects the grouping, and any
        // other value falls through to return null.
        boolean bl = stringArray[0].equals("date as key");
        CalendarFragment2 calendarFragment2 = this.fragment;
        if (bl) {
            AppDatabase appDatabase = calendarFragment2.loader;
            int n = calendarFragment2.teacherId;
            appDatabase.openDatabase(appDatabase.password);
            HashMap hashMap = new HashMap();
            // Newest dates come first, and events on the same date are ordered by title.
            String query = AppUtils.joinInt(n, "SELECT DISTINCT * FROM date_event WHERE AppTeacherID = ", " ORDER BY Date DESC,Title asc");
            Cursor cursor = appDatabase.db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    cursor.getInt(cursor.getColumnIndex("AppEventID"));
                    int eventId = cursor.getInt(cursor.getColumnIndex("IntranetEventID"));
                    String eventType = AppUtils.getCursorString(cursor, "EventType");
                    String date = AppUtils.getCursorString(cursor, "Date");
                    Timestamp timestamp = Timestamp.valueOf(date);
                    String title = AppUtils.getCursorString(cursor, "Title");
                    String description = AppUtils.getCursorString(cursor, "Description");
                    String venue = AppUtils.getCursorString(cursor, "Venue");
                    String nature = AppUtils.getCursorString(cursor, "Nature");
                    CalendarEvent calendarEvent = new CalendarEvent(eventId, n, eventType, timestamp, title, description, venue, nature, 0);
                    // Day key: for example, "2024-03-05 09:00:00" becomes "2024-03-05".
                    String string = date.substring(0, 10);
                    if (hashMap.containsKey(string)) {
                        ArrayList list = new ArrayList((Collection)hashMap.get(string));
                        list.add(calendarEvent);
                        hashMap.put(string, list);
                        continue;
                    }
                    ArrayList list = new ArrayList();
                    list.add(calendarEvent);
                    hashMap.put(string, list);
                } while (cursor.moveToNext());
            } else {
            }
            cursor.close();
            AppDatabase.releaseDateDb();
            return hashMap;
        }
        if (stringArray[0].equals("month as key")) {
            AppDatabase appDatabase = calendarFragment2.loader;
            int n = calendarFragment2.teacherId;
            appDatabase.openDatabase(appDatabase.password);
            HashMap hashMap = new HashMap();
            // Ascending order here lists each month's events from earliest to latest.
            String query = AppUtils.joinInt(n, "SELECT DISTINCT * FROM date_event WHERE AppTeacherID = ", " ORDER BY Date ASC,Title asc");
            Cursor cursor = appDatabase.db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    cursor.getInt(cursor.getColumnIndex("AppEventID"));
                    int eventId = cursor.getInt(cursor.getColumnIndex("IntranetEventID"));
                    String eventType = AppUtils.getCursorString(cursor, "EventType");
                    String date = AppUtils.getCursorString(cursor, "Date");
                    Timestamp timestamp = Timestamp.valueOf(date);
                    String title = AppUtils.getCursorString(cursor, "Title");
                    String description = AppUtils.getCursorString(cursor, "Description");
                    String venue = AppUtils.getCursorString(cursor, "Venue");
                    String nature = AppUtils.getCursorString(cursor, "Nature");
                    CalendarEvent calendarEvent = new CalendarEvent(eventId, n, eventType, timestamp, title, description, venue, nature, 0);
                    // Month key: for example, "2024-03-05 09:00:00" becomes "2024-03".
                    String string2 = date.substring(0, 7);
                    if (hashMap.containsKey(string2)) {
                        ArrayList list = new ArrayList((Collection)hashMap.get(string2));
                        list.add(calendarEvent);
                        hashMap.put(string2, list);
                        continue;
                    }
                    ArrayList list = new ArrayList();
                    list.add(calendarEvent);
                    hashMap.put(string2, list);
                } while (cursor.moveToNext());
            } else {
            }
            cursor.close();
            AppDatabase.releaseDateDb();
            return hashMap;
        }
        // Unknown grouping values give null, so the caller has to handle null as well as an empty
        // map.
        return null;
    }

    @Override
    public final Object doInBackground(Object[] objectArray) {
        // Mode 0 falls through to the cycle-day load; any other mode passes the execute parameters
        // through as strings to loadEvents.
        switch (this.mode) {
            default: {
                return this.loadEvents((String[])objectArray);
            }
            case 0: 
        }
        return this.loadCycleDays();
    }
}
