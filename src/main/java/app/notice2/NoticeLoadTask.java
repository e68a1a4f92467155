/*
 * Loads a teacher's notices in the background from the SQLCipher database and puts them into the
 * notice list screen. doInBackground opens the database through DatabaseManager and builds one raw
 * query. The query is chosen by fragment.pageStatus: 0 returns all of the teacher's notices, 1
 * returns those whose signed count differs from the total, and 2 returns those whose end is on or
 * before the current date. Each result row is mapped to a Notice. onPostExecute runs on the UI
 * thread and copies the list into fragment.notices and adapter.items, passes sortOrder to the
 * adapter as listMode, then stops the refresh spinner and updates the footer.
 */
package app.notice2;

import app.tasks.AppUtils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.model.Notice;

import app.database.DatabaseManager;
import app.database.TeacherDataStore;

import com.bumptech.glide.e_2;

import net.sqlcipher.Cursor;

public final class NoticeLoadTask extends AsyncTask {

    /**
     * The four flags are passed in order to TeacherDataStore.buildTypeList, but only when
     * filterEnabled is true. They have no effect otherwise.
     */
    public NoticeLoadTask(NoticeListFragment fragment, int sortOrder,
                          boolean filterFlag1, boolean filterFlag2,
                          boolean filterFlag3, boolean filterFlag4,
                          boolean filterEnabled) {

        this.fragment = fragment;

        this.sortOrder = sortOrder;
        this.filterFlag1 = filterFlag1;
        this.filterFlag2 = filterFlag2;
        this.filterFlag3 = filterFlag3;
        this.filterFlag4 = filterFlag4;
        this.filterEnabled = filterEnabled;
    }

    public final NoticeListFragment fragment;
    public final boolean filterEnabled;
    /**
     * 0 sorts by DateStart descending, and any other value sorts by DateEnd descending. In both
     * cases ties are broken by Title in ascending order. This value also becomes the adapter's
     * listMode.
     */
    public final int sortOrder;
    public final boolean filterFlag1;
    public final boolean filterFlag2;
    public final boolean filterFlag3;
    public final boolean filterFlag4;

    @Override
    public final Object doInBackground(Object[] params) {
        Void[] par = (Void[]) params;
        String filterClause2;
        Cursor cursor2;
        // pageStatus is read when the task runs rather than when it is constructed, so a change
        // made before execution is picked up.
        int pageStatus = fragment.pageStatus;

        int appNoticeID;
        int intranetNoticeID;
        int appTeacherID;
        String title;
        String noticeNumber;
        String signURL;
        Timestamp dateStart;
        Timestamp dateEnd;
        int allStudents;
        int signedStudents;
        String noticeType;
        String targetStudentNameCh;
        String targetStudentNameEn;
        String targetStudentClassName;
        String targetStudentClassNumber;

        // teacherId is joined directly into the SQL text of every query below.
        var teacherId = fragment.teacherId;

        switch (pageStatus) {
            case 0:
                String filterClause4;
                // Every branch reopens the database through DatabaseManager and stores the result
                // on fragment.noticeRepo.
                fragment.noticeRepo.database = DatabaseManager.getInstance().openDatabase(fragment.noticeRepo.SQLCIPHER_PASSWORD);
                // With the filter off the clause is empty, so only the teacher condition remains.
                // With it on, the clause takes the form "AND NoticeType IN(...)", where the list
                // comes from buildTypeList.
                if (filterEnabled) {
                    filterClause4 = "AND NoticeType IN(" +
                            TeacherDataStore.buildTypeList(filterFlag1, filterFlag2, filterFlag3, filterFlag4
                            ) +
                            ")";
                } else {
                    filterClause4 = "";
                }
                ArrayList cursor4 = new ArrayList();
                String query4 = (sortOrder == 0) ?
                        "SELECT * FROM notices WHERE AppTeacherID = " +
                                teacherId + " " +
                                filterClause4 + " " +
                                "ORDER BY DateStart DESC," + "Title" +
                                " ASC " :
                        "SELECT * FROM notices WHERE AppTeacherID = " +
                                teacherId
                                + " " + filterClause4 + " " +
                                "ORDER BY DateEnd DESC,Title ASC ";
                cursor2 = fragment.noticeRepo.database.rawQuery(query4, null);
                // moveToFirst returns false for an empty result, so no rows yields an empty list
                // rather than null.
                if (cursor2.moveToFirst()) {
                    do {
                        // getColumnIndex looks each column up by name on every row. The mapping
                        // expects the notices table to have all of these columns.
                        appNoticeID = cursor2.getInt(cursor2.getColumnIndex("AppNoticeID"));
                        intranetNoticeID = cursor2.getInt(cursor2.getColumnIndex("IntranetNoticeID"));
                        appTeacherID = cursor2.getInt(cursor2.getColumnIndex("AppTeacherID"));
                        title = AppUtils.getStringColumn(cursor2, "Title");
                        noticeNumber = AppUtils.getStringColumn(cursor2, "NoticeNumber");
                        signURL = AppUtils.getStringColumn(cursor2, "SignURL");
                        // Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.f...] form. If
                        // what e_2.x returns is not in that form, it throws
                        // IllegalArgumentException and the whole load fails.
                        dateStart = Timestamp.valueOf(e_2.x(cursor2.getString(cursor2.getColumnIndex("DateStart"))));
                        dateEnd = Timestamp.valueOf(e_2.x(cursor2.getString(cursor2.getColumnIndex("DateEnd"))));
                        allStudents = cursor2.getInt(cursor2.getColumnIndex("AllStudents"));
                        signedStudents = cursor2.getInt(cursor2.getColumnIndex("SignedStudents"));
                        noticeType = AppUtils.getStringColumn(cursor2, "NoticeType");
                        targetStudentNameCh = AppUtils.getStringColumn(cursor2, "TargetStudentNameCh");
                        targetStudentNameEn = AppUtils.getStringColumn(cursor2, "TargetStudentNameEn");
                        targetStudentClassName = AppUtils.getStringColumn(cursor2, "TargetStudentClassName");
                        targetStudentClassNumber = AppUtils.getStringColumn(cursor2, "TargetStudentClassNumber");
                        // The constructor arguments follow Notice's order: id, title, number,
                        // teacher, intranet id, dates, sign URL, counts, type, then the target
                        // student fields.
                        Notice cursor4temp = new Notice(appNoticeID, title, noticeNumber, appTeacherID, intranetNoticeID, dateStart, dateEnd, signURL,
                                allStudents, signedStudents, noticeType, targetStudentNameCh, targetStudentNameEn, targetStudentClassName, targetStudentClassNumber);
                        cursor4.add(cursor4temp);
                    } while (cursor2.moveToNext());
                }
                // The cursor is closed before returning, but only on this normal path.
                AppUtils.closeCursor(cursor2);
                return cursor4;
            // The condition AllStudents != SignedStudents leaves out fully signed notices. For
            // example, 10 of 10 is dropped while 7 of 10 is kept.
            case 1:
                String filterClause3;
                fragment.noticeRepo.database = DatabaseManager.getInstance().openDatabase(fragment.noticeRepo.SQLCIPHER_PASSWORD);
                if (filterEnabled) {
                    filterClause3 = "AND NoticeType IN(" +
                            TeacherDataStore.buildTypeList(filterFlag1, filterFlag2, filterFlag3, filterFlag4) +
                            ")";
                } else {
                    filterClause3 = "";
                }
                ArrayList cursor3 = new ArrayList();
                String query3 = (sortOrder == 0) ?
                        "SELECT * FROM notices WHERE AppTeacherID = " +
                                teacherId + " " +
                                " AND AllStudents != SignedStudents " + filterClause3 + " ORDER BY DateStart DESC," + "Title"
                                + " ASC " :
                        "SELECT * FROM notices WHERE AppTeacherID = "+teacherId + " " + " AND AllStudents != SignedStudents " + filterClause3 +
                                " ORDER BY DateEnd DESC,Title ASC ";
                cursor2 = fragment.noticeRepo.database.rawQuery(query3, null);
                if (cursor2.moveToFirst()) {
                    do {
                        appNoticeID = cursor2.getInt(cursor2.getColumnIndex("AppNoticeID"));
                        intranetNoticeID = cursor2.getInt(cursor2.getColumnIndex("IntranetNoticeID"));
                        appTeacherID = cursor2.getInt(cursor2.getColumnIndex("AppTeacherID"));
                        title = AppUtils.getStringColumn(cursor2, "Title");
                        noticeNumber = AppUtils.getStringColumn(cursor2, "NoticeNumber");
                        signURL = AppUtils.getStringColumn(cursor2, "SignURL");
                        dateStart = Timestamp.valueOf(e_2.x(cursor2.getString(cursor2.getColumnIndex("DateStart"))));
                        dateEnd = Timestamp.valueOf(e_2.x(cursor2.getString(cursor2.getColumnIndex("DateEnd"))));
                        allStudents = cursor2.getInt(cursor2.getColumnIndex("AllStudents"));
                        signedStudents = cursor2.getInt(cursor2.getColumnIndex("SignedStudents"));
                        noticeType = AppUtils.getStringColumn(cursor2, "NoticeType");
                        targetStudentNameCh = AppUtils.getStringColumn(cursor2, "TargetStudentNameCh");
                        targetStudentNameEn = AppUtils.getStringColumn(cursor2, "TargetStudentNameEn");
                        targetStudentClassName = AppUtils.getStringColumn(cursor2, "TargetStudentClassName");
                        targetStudentClassNumber = AppUtils.getStringColumn(cursor2, "TargetStudentClassNumber");
                        Notice cursor3temp = new Notice(appNoticeID, title, noticeNumber, appTeacherID, intranetNoticeID, dateStart, dateEnd, signURL,
                                allStudents, signedStudents, noticeType, targetStudentNameCh, targetStudentNameEn, targetStudentClassName, targetStudentClassNumber);
                        cursor3.add(cursor3temp);
                    } while (cursor2.moveToNext());
                }
                AppUtils.closeCursor(cursor2);
                return cursor3;
            // date('now') in SQLite gives the current UTC date as "YYYY-MM-DD" with no time, and
            // DateEnd is compared against that value.
            case 2:
                int appNoticeID2;
                int intranetNoticeID2;
                int appTeacherID2;
                String title2;
                String noticeNumber2;
                String signURL2;
                Timestamp dateStart2;
                Timestamp dateEnd2;
                int allStudents2;
                int signedStudents2;
                String noticeType2;
                String targetStudentNameCh2;
                String targetStudentNameEn2;
                String targetStudentClassName2;
                String targetStudentClassNumber2;
                fragment.noticeRepo.database = DatabaseManager.getInstance().openDatabase(fragment.noticeRepo.SQLCIPHER_PASSWORD);
                if (filterEnabled) {
                    filterClause2 = "AND NoticeType IN(" +
                            TeacherDataStore.buildTypeList(filterFlag1, filterFlag2, filterFlag3, filterFlag4) +
                            ")";
                } else {
                    filterClause2 = "";
                }
                ArrayList cursor2temp = new ArrayList();
                String query = (sortOrder == 0) ?
                        "SELECT * FROM notices WHERE AppTeacherID = " + teacherId + " AND (DateEnd <= date('now')) " +
                                filterClause2 + " ORDER BY DateStart DESC," + "Title" + " ASC " :
                        "SELECT * FROM notices WHERE AppTeacherID = " +
                                teacherId
                                + " AND (DateEnd <= date('now')) " + filterClause2 +
                                " ORDER BY DateEnd DESC,Title ASC ";
                Date currentTime = new Date();
                Date tomoDay = new Date();
                tomoDay.setDate(tomoDay.getDate() + 1);

                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                formatter.format(currentTime);
                formatter.format(tomoDay);

                // Runs the query for this page, which combines the past-end condition, the
                // optional type filter and the chosen ordering.
                cursor2 = fragment.noticeRepo.database.rawQuery(query, null);
                if (cursor2.moveToFirst()) {
                    do {
                        appNoticeID2 = cursor2.getInt(cursor2.getColumnIndex("AppNoticeID"));
                        intranetNoticeID2 = cursor2.getInt(cursor2.getColumnIndex("IntranetNoticeID"));
                        appTeacherID2 = cursor2.getInt(cursor2.getColumnIndex("AppTeacherID"));
                        title2 =AppUtils.getStringColumn(cursor2, "Title");
                        noticeNumber2 = AppUtils.getStringColumn(cursor2, "NoticeNumber");
                        signURL2 = AppUtils.getStringColumn(cursor2, "SignURL");
                        dateStart2 = Timestamp.valueOf(e_2.x(cursor2.getString(cursor2.getColumnIndex("DateStart"))));
                        dateEnd2 = Timestamp.valueOf(e_2.x(cursor2.getString(cursor2.getColumnIndex("DateEnd"))));
                        allStudents2 = cursor2.getInt(cursor2.getColumnIndex("AllStudents"));
                        signedStudents2 = cursor2.getInt(cursor2.getColumnIndex("SignedStudents"));
                        noticeType2 = AppUtils.getStringColumn(cursor2, "NoticeType");
                        targetStudentNameCh2 = AppUtils.getStringColumn(cursor2, "TargetStudentNameCh");
                        targetStudentNameEn2 = AppUtils.getStringColumn(cursor2, "TargetStudentNameEn");
                        targetStudentClassName2 = AppUtils.getStringColumn(cursor2, "TargetStudentClassName");
                        targetStudentClassNumber2 = AppUtils.getStringColumn(cursor2, "TargetStudentClassNumber");
                        Notice cursor2temp2 = new Notice(appNoticeID2, title2, noticeNumber2, appTeacherID2, intranetNoticeID2, dateStart2, dateEnd2, signURL2,
                                allStudents2, signedStudents2, noticeType2, targetStudentNameCh2, targetStudentNameEn2, targetStudentClassName2, targetStudentClassNumber2);
                        cursor2temp.add(cursor2temp2);
                    } while (cursor2.moveToNext());
                }
                AppUtils.closeCursor(cursor2);

                return cursor2temp;
            // Any pageStatus other than 0, 1 or 2 yields an empty list, which clears the screen
            // when the result is posted.
            default:
                return new ArrayList();
        }
    }
    /**
     * Runs on the UI thread after doInBackground. Both lists are cleared and then refilled, so
     * each load replaces the previous contents rather than adding to them.
     */
    @Override@SuppressLint("NotifyDataSetChanged") public final void onPostExecute(Object result) {
        ArrayList resultXXX = (ArrayList) result;
        super.onPostExecute(resultXXX);
        // fragment.notices and adapter.items are separate lists that receive the same Notice
        // objects.
        fragment.notices.clear();
        fragment.notices.addAll(resultXXX);

        NoticeAdapter noticeAdapter = fragment.adapter;
        ArrayList arrayList2 = noticeAdapter.items;
        arrayList2.clear();
        arrayList2.addAll(resultXXX);
        // listMode must be set before notifyDataSetChanged so that the rebound rows pick the date
        // that matches the new sort order.
        noticeAdapter.listMode = sortOrder;
        fragment.adapter.notifyDataSetChanged();
        // Stops the pull-to-refresh spinner and refreshes the footer once the new data is in
        // place.
        fragment.refreshLayout.setRefreshing(false);
        fragment.updateFooter();
    }
}
