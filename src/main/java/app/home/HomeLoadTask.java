/*
 * Loads the home screen's data on a background thread, then rebuilds the home list's sections on
 * the main thread. doInBackground reads today's attendance and the teacher's unread push messages.
 * When the owning fragment enables them, it also reads school announcements and circulars, and
 * stores all of this in the task's public fields. onPostExecute reads those same fields and passes
 * the attendance to the fragment's summary header. It then adds or removes the adapter sections
 * keyed "1", "6" and "4", depending on whether each list has entries. The fragment supplies every
 * database helper, listener and view used.
 */
package app.home;

import android.os.AsyncTask;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import app.communication.ContactHolder;
import app.database.AccountDatabase;
import app.database.AppDatabase;
import app.database.MessageDatabase;
import app.model.LessonEntry;
import app.model.PushMessage;
import app.tasks.AppUtils;
import app.tasks.TargetComparator;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The lists are final and are only filled with addAll, so one instance serves exactly one run,
 * which is also all AsyncTask allows. The String type parameters carry nothing: params is ignored
 * and the result is null.
 */
public final class HomeLoadTask extends AsyncTask<String, String, String> {
    /**
     * Unread push messages for the teacher, newest first, shown as section "1".
     */
    public final ArrayList messages = new ArrayList();
    /**
     * Announcements as read from the database, sorted in place before topAnnouncements is cut from
     * them.
     */
    public final ArrayList announcements = new ArrayList();
    /**
     * Becomes a subList view onto announcements, not a copy. It stays empty when school news is
     * off, which makes onPostExecute drop section "6".
     */
    public List topAnnouncements = new ArrayList();
    /**
     * Circulars from the fragment's student database helper, shown as section "4" only outside the
     * "T" tag path.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Today's attendance, or null when no row exists for today. It is handed unchanged to
     * setupSummaryHeader.
     */
    public ContactHolder attendance;
    /**
     * True when a pull-to-refresh started the load. It decides how onPostExecute ends the refresh.
     */
    public final boolean fromSwipe;
    public final HomeFragment owner;

    /**
     * Only captures the fragment and flag; nothing is read from the fragment until the task
     * executes.
     */
    public HomeLoadTask(HomeFragment home, boolean fromSwipe) {
        super();
        this.owner = home;
        this.fromSwipe = fromSwipe;
    }

    @Override
    public final String doInBackground(String[] params) {
        // Load today's attendance
        HomeFragment homeView = this.owner;
        AccountDatabase accountDatabase = homeView.accountDao;
        int teacherId = homeView.appTeacherId;
        Date today = new Date();
        accountDatabase.openDatabase(AccountDatabase.databaseKey);
        // Matches today's date in yyyy-MM-dd form in the device's default time zone, so RecordDate
        // must be stored as a plain date string in that same pattern.
        String attQuery = "SELECT * FROM daily_attendance WHERE AppTeacherID = " + teacherId + " AND RecordDate = '" + new SimpleDateFormat("yyyy-MM-dd").format(today) + "'";
        net.sqlcipher.Cursor attCursor = accountDatabase.database.rawQuery(attQuery, null);
        ContactHolder attResult = null;
        // Each iteration replaces holder, so when several rows match only the last one read
        // reaches attResult. With no rows, attResult stays null.
        if (attCursor.moveToFirst()) {
            ContactHolder holder = null;
            do {
                int attId = attCursor.getInt(attCursor.getColumnIndex("TeacherAttendanceID"));
                String recordDate = com.bumptech.glide.e_2.x(attCursor.getString(attCursor.getColumnIndex("RecordDate")));
                String arrivalTime = com.bumptech.glide.e_2.x(attCursor.getString(attCursor.getColumnIndex("ArrivalTime")));
                String leaveTime = AppUtils.getColumnString(attCursor, "LeaveTime");
                String arriveStatus = AppUtils.getColumnString(attCursor, "ArriveStatus");
                String leaveStatus = AppUtils.getColumnString(attCursor, "LeaveStatus");
                holder = new ContactHolder();
                holder.arrivalTime = arrivalTime;
                holder.leaveTime = leaveTime;
                holder.arriveStatus = arriveStatus;
                holder.leaveStatus = leaveStatus;
            } while (attCursor.moveToNext());
            attResult = holder;
        }
        // The cursor is closed before its database, and both close before the next database is
        // opened.
        attCursor.close();
        AccountDatabase.closeDatabase();
        attendance = attResult;

        // Load push messages
        ArrayList dbMessages = messages;
        AppDatabase eventDatabase = homeView.eventDbHelper;
        int eventTeacherId = homeView.appTeacherId;
        eventDatabase.openDatabase(eventDatabase.password);
        ArrayList messageList = new ArrayList();
        // Only unread, undeleted rows for this teacher are selected, newest first, and messages
        // keeps that order.
        String msgQuery = AppUtils.concat(eventTeacherId,
                "SELECT * FROM push_message WHERE isRead = 0 AND isDeleted = 0 AND AppTeacherID = ",
                " ORDER BY TimeStamp DESC");
        net.sqlcipher.Cursor msgCursor = eventDatabase.db.rawQuery(msgQuery, null);
        if (msgCursor.moveToFirst()) {
            do {
                int messageId = msgCursor.getInt(msgCursor.getColumnIndex("MessageID"));
                String schoolCode = msgCursor.getString(msgCursor.getColumnIndex("SchoolCode"));
                int appAccountId = msgCursor.getInt(msgCursor.getColumnIndex("AppAccountID"));
                int intranetRefId = msgCursor.getInt(msgCursor.getColumnIndex("IntranetReferenceID"));
                String title = com.bumptech.glide.e_2.y(msgCursor.getString(msgCursor.getColumnIndex("Title")));
                String content = com.bumptech.glide.e_2.y(msgCursor.getString(msgCursor.getColumnIndex("Content")));
                // Timestamp.valueOf needs text like yyyy-mm-dd hh:mm:ss with optional fractions.
                // Any other form throws IllegalArgumentException and ends the background run.
                Timestamp timestamp = Timestamp.valueOf(msgCursor.getString(msgCursor.getColumnIndex("TimeStamp")));
                int isRead = msgCursor.getInt(msgCursor.getColumnIndex("isRead"));
                int isReadStatusSent = msgCursor.getInt(msgCursor.getColumnIndex("isReadStatusSent"));
                int isDeleted = msgCursor.getInt(msgCursor.getColumnIndex("isDeleted"));
                String fromModule = msgCursor.getString(msgCursor.getColumnIndex("FromModule"));
                int categoryId = msgCursor.getInt(msgCursor.getColumnIndex("CategoryID"));
                String moduleRecordId = msgCursor.getString(msgCursor.getColumnIndex("ModuleRecordID"));
                String attachmentUrl = AppUtils.getColumnString(msgCursor, "AttachmentUrl");
                int responseNoted = msgCursor.getInt(msgCursor.getColumnIndex("ResponseNoted"));
                String responseNotedTimeStr = msgCursor.getString(msgCursor.getColumnIndex("ResponseNotedTime"));
                Date responseNotedTime = AppDatabase.parseDate(responseNotedTimeStr);
                int isImportant = msgCursor.getInt(msgCursor.getColumnIndex("IsImportant"));
                int isStarred = msgCursor.getInt(msgCursor.getColumnIndex("IsStarred"));
                int isPinned = msgCursor.getInt(msgCursor.getColumnIndex("IsPinned"));
                String meetingUrl = msgCursor.getString(msgCursor.getColumnIndex("MeetingUrl"));
                String fileAttachmentUrl = AppUtils.getColumnString(msgCursor, "FileAttachmentUrl");
                String fileName = AppUtils.getColumnString(msgCursor, "FileName");
                String moduleTargetType = AppUtils.getColumnString(msgCursor, "ModuleTargetType");
                String moduleExtraInfo = AppUtils.getColumnString(msgCursor, "ModuleExtraInfo");
                // The row's AppTeacherID column is not read. eventTeacherId is passed instead,
                // which equals it because the query filters on it.
                PushMessage msg = new PushMessage(messageId, appAccountId, eventTeacherId, schoolCode, intranetRefId, title, content, timestamp, isRead, isReadStatusSent, fromModule, moduleRecordId, attachmentUrl, responseNoted, responseNotedTime, isImportant, isStarred, isPinned, meetingUrl, fileAttachmentUrl, fileName, moduleTargetType, categoryId, moduleExtraInfo);
                if (isDeleted == 0) {
                    messageList.add(msg);
                }
            } while (msgCursor.moveToNext());
        }
        msgCursor.close();
        AppDatabase.releaseDb();
        if (messageList.equals(null)) {
            messageList.add(new PushMessage(0, 0, 0, null, 0, null, null, null, 0, 0, "", "", "", 0, null, 0, 0, 0, "", "", "", "", -1, ""));
        }
        // Appended rather than assigned because messages is final and is the list onPostExecute
        // reads.
        dbMessages.addAll(messageList);

        // Load school announcements
        if (homeView.hasSchoolNews) {
            ArrayList dbAnnouncements = announcements;
            MessageDatabase classDatabase = homeView.classDbHelper;
            int classTeacherId = homeView.appTeacherId;
            classDatabase.openDatabase(classDatabase.encryptionKey);
            ArrayList annList = new ArrayList();
            String annQuery = AppUtils.concat(classTeacherId,
                    "SELECT * FROM school_annoucement WHERE AppTeacherID = ",
                    " AND TargetGroup='S' LIMIT 5 ");
            net.sqlcipher.Cursor annCursor = classDatabase.database.rawQuery(annQuery, null);
            if (annCursor.moveToFirst()) {
                do {
                    int localId = annCursor.getInt(annCursor.getColumnIndex("AppAnnouncementID"));
                    int annouId = annCursor.getInt(annCursor.getColumnIndex("IntranetAnnouncementID"));
                    String subject = AppUtils.getColumnString(annCursor, "Title");
                    String content = AppUtils.getColumnString(annCursor, "ContentURL");
                    String posterName = AppUtils.getColumnString(annCursor, "PosterName");
                    String postDate = AppUtils.getColumnString(annCursor, "PostDate");
                    // Every entry is labelled "S", matching the TargetGroup filter in the query.
                    String className = "S";
                    Timestamp timestamp = null;
                    // A PostDate not in yyyy-MM-dd HH:mm:ss form leaves timestamp null and prints
                    // the stack trace, but the entry is still added.
                    try {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = df.parse(postDate);
                        long time = date.getTime();
                        timestamp = new Timestamp(time);
                    } catch (ParseException pe) {
                        pe.printStackTrace();
                    }
                    int isRead = annCursor.getInt(annCursor.getColumnIndex("isRead"));
                    int onTop = annCursor.getInt(annCursor.getColumnIndex("OnTop"));
                    LessonEntry ann = new LessonEntry(annouId, classTeacherId, subject, content, posterName,
                            className, timestamp, isRead, onTop);
                    annList.add(ann);
                } while (annCursor.moveToNext());
            }
            annCursor.close();
            MessageDatabase.releaseSchoolSession();
            dbAnnouncements.addAll(annList);

            // Sort announcements and keep at most the first 5
            Collections.sort(announcements, new TargetComparator(7));
            // Both branches yield a view of at most five entries: three announcements give
            // subList(0, 3), while seven would give subList(0, 5). Because the query already
            // returns at most five rows, the first branch is the one taken.
            if (announcements.size() <= 5) {
                topAnnouncements = announcements.subList(0, announcements.size());
            } else {
                topAnnouncements = announcements.subList(0, 5);
            }
        }

        // Load circulars
        if (homeView.hasECircular) {
            // Circulars are appended to items only when the fragment enables them; otherwise items
            // stays empty and section "4" is removed on the non-"T" path.
            ArrayList dbCirculars = items;
            ArrayList circularList = homeView.studentDbHelper.getCirculars(homeView.appTeacherId, 0, 5);
            dbCirculars.addAll(circularList);
        }

        // Nothing is returned; onPostExecute reads the fields filled above instead.
        return null;
    }

    @Override
    public final void onPostExecute(String tOnCategory) {
        super.onPostExecute(tOnCategory);

        ContactHolder att = this.attendance;
        HomeFragment homeView = this.owner;

        // Called even when att is null, so the header must cope with a missing attendance row.
        homeView.setupSummaryHeader(att);

        // With the "T" tag, section "4" is neither added nor removed, so it stays as a previous
        // run left it. Without the tag, all three sections are rebuilt.
        if (MyApplication.tags.contains("T")) {
            if (!messages.isEmpty()) {
                String appTitle = homeView.appContext.getString(R.string.home_notification_title);
                // The old section is removed before the new adapter is added under the same key,
                // so the key ends up holding only this run's adapter.
                homeView.sectionAdapter.removeSection("1");
                // The last argument is the list kind as used in this file: 0 for messages, 1 for
                // announcements, 2 for circulars.
                EventListAdapter personalAdapter = new EventListAdapter(homeView.appContext,
                        homeView.T(), appTitle, R.drawable.ic_unread_list_circle, messages, 0);
                personalAdapter.sectionHelper = homeView.refreshListener;
                personalAdapter.pickerHelper = homeView.actionListener;
                homeView.sectionAdapter.addSection("1", personalAdapter);
            } else if (messages.isEmpty()) {
                homeView.sectionAdapter.removeSection("1");
            }

            if (!topAnnouncements.isEmpty()) {
                String annTitle = homeView.appContext.getString(R.string.announcement_title);
                homeView.sectionAdapter.removeSection("6");
                EventListAdapter annAdapter = new EventListAdapter(homeView.appContext,
                        homeView.T(), annTitle, R.drawable.ic_list_school_calendar, topAnnouncements, 1);
                annAdapter.sectionHelper = homeView.refreshListener;
                annAdapter.pickerHelper = homeView.actionListener;
                homeView.sectionAdapter.addSection("6", annAdapter);
            } else {
                homeView.sectionAdapter.removeSection("6");
            }
        } else {
            // Same steps as the "T" path, but with different icons and announcement title, plus
            // the circular section.
            if (!messages.isEmpty()) {
                String appTitle = homeView.appContext.getString(R.string.home_notification_title);
                homeView.sectionAdapter.removeSection("1");
                EventListAdapter personalAdapter = new EventListAdapter(homeView.appContext,
                        homeView.T(), appTitle, R.drawable.ic_personal_event, messages, 0);
                personalAdapter.sectionHelper = homeView.refreshListener;
                personalAdapter.pickerHelper = homeView.actionListener;
                homeView.sectionAdapter.addSection("1", personalAdapter);
            } else if (messages.isEmpty()) {
                homeView.sectionAdapter.removeSection("1");
            }

            if (!topAnnouncements.isEmpty()) {
                String annTitle = homeView.appContext.getString(R.string.parent_home_announcement_title);
                homeView.sectionAdapter.removeSection("6");
                EventListAdapter annAdapter = new EventListAdapter(homeView.appContext,
                        homeView.T(), annTitle, R.drawable.ic_list_announcement, topAnnouncements, 1);
                annAdapter.sectionHelper = homeView.refreshListener;
                annAdapter.pickerHelper = homeView.actionListener;
                homeView.sectionAdapter.addSection("6", annAdapter);
            } else {
                homeView.sectionAdapter.removeSection("6");
            }

            // Empty whenever circulars are disabled, so section "4" is then removed.
            if (!items.isEmpty()) {
                String circTitle = homeView.appContext.getString(R.string.parent_home_circular_title);
                homeView.sectionAdapter.removeSection("4");
                EventListAdapter circAdapter = new EventListAdapter(homeView.appContext,
                        homeView.T(), circTitle, R.drawable.ic_list_circular, items, 2);
                circAdapter.sectionHelper = homeView.refreshListener;
                circAdapter.pickerHelper = homeView.actionListener;
                homeView.sectionAdapter.addSection("4", circAdapter);
            } else {
                homeView.sectionAdapter.removeSection("4");
            }
        }

        // One notify after all section changes redraws the list once rather than per section.
        homeView.sectionAdapter.notifyDataSetChanged();

        boolean fromSwipe = this.fromSwipe;
        // After a swipe, the fragment's onRefresh is called and forceRefresh is cleared; otherwise
        // only the refresh spinner is stopped.
        if (fromSwipe) {
            homeView.onRefresh();
            homeView.forceRefresh = Boolean.FALSE;
        } else {
            homeView.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
