/*
 * Keeps the app's local data in a database opened through DatabaseManager with the SQLCipher
 * library: push messages and their categories, substitution records, e-key periods, unlock records
 * and keys, surveys, behaviour records and device registration. The two-argument constructor loads
 * the native libraries and initializes DatabaseManager. After that, each data method opens the
 * database with the stored password, works through the shared db field and closes it before
 * returning. Save methods write lists of model objects, mostly inside one transaction, and get
 * methods rebuild model lists from cursors, with the e-key readers regrouping flat rows into
 * nested groups. Dates go through formatDate and parseDate with one fixed pattern, and several
 * text columns pass through e_2.G on write and e_2.y on read.
 */
package app.database;

import app.tasks.AppUtils;

import android.content.ContentValues;
import android.content.Context;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import app.model.BehaviourRecord;
import app.model.EKeyItem;
import app.model.EkeyPeriodDetail;
import app.model.EkeyPeriodGroup;
import app.model.EkeyPeriodSlot;
import app.model.EkeyRecord;
import app.model.EkeyRecordDay;
import app.model.LessonSession;
import app.model.PushMessage;
import app.model.RoomRecord;
import app.model.Survey;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances cache no rows; data methods reopen the database through DatabaseManager on every call
 * and keep the handle in db only for the rest of that call.
 */
public final class AppDatabase {
    /**
     * Holds the handle from the most recent open in this instance; it is only meaningful between
     * that open and the close that ends the same method.
     */
    public SQLiteDatabase db;
    /**
     * Read only by openDatabase, whose branches all make the same call, so its value does not
     * change which database is opened.
     */
    public final int type;
    /**
     * Passed to every open; the two-argument constructor fills it, while the no-argument
     * constructor leaves it null.
     */
    public String password;

    /**
     * Sets type to 5 but neither loads the SQLCipher libraries, initializes DatabaseManager nor
     * sets password; those steps happen only in the two-argument constructor.
     */
    public AppDatabase() {
        type = 5;
    }

    /**
     * Turns stored text back into a Date with the same pattern formatDate writes. Null, empty and
     * the literal text null give null, and text that fails to parse is logged and also gives null.
     * DateFormat.parse reads from the start of the string and ignores what follows, so a value
     * with a trailing fractional second still parses, dropping the fraction.
     */
    public static Date parseDate(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = null;
            try {
                // Covers columns filled with String.valueOf of a null value, such as
                // markResponseNoted's ResponseNotedTime, which hold the four letters null instead
                // of SQL NULL.
                if (! date.equals("null") ) {
                    d = dateFormat.parse(date);
                }
                return d;
            } catch (ParseException e) {
                e.printStackTrace();
                return d;
            }
        }
    }

    /**
     * The three release methods make the identical closeDatabase call; the separate names only
     * mark which group of tables the caller worked on.
     */
    public static void releaseDateDb() {
        DatabaseManager.getInstance().closeDatabase();
    }

    public static void releaseEkeyDb() {
        DatabaseManager.getInstance().closeDatabase();
    }

    public static void releaseDb() { DatabaseManager.getInstance().closeDatabase(); }

    /**
     * Renders a Date with the 24-hour pattern shared with parseDate; null becomes an empty string
     * rather than null, and parseDate maps that empty string back to null. A new formatter per
     * call means no SimpleDateFormat, which keeps parse state, is shared between calls.
     */
    public static String formatDate(Date d) {
        String date = "";
        if (d != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = formatter.format(d);
        }
        return date;
    }

    /**
     * Counts push_message rows for one intranet reference and teacher with a compiled COUNT
     * statement; simpleQueryForLong returns that single value, so no matching rows gives 0. The
     * statement is closed before the database is released.
     */
    public long countReferences(int referenceID, int appTeacherID) {
        this.openDatabase(this.password);
        String sql = "SELECT COUNT(IntranetReferenceID) FROM push_message WHERE IntranetReferenceID = " + referenceID + " AND AppTeacherID = " + appTeacherID;
        SQLiteStatement statement = this.db.compileStatement(sql);
        long count = statement.simpleQueryForLong();
        statement.close();
        releaseDb();
        return count;
    }

    /**
     * Opens through the shared DatabaseManager and stores the handle in db; every branch makes the
     * same call, so callers only have to follow it with one release before returning.
     */
    public void openDatabase(String password) {
        switch(this.type) {
            case 0:
                this.db = DatabaseManager.getInstance().openDatabase(password);
                return;
            case 1:
                this.db = DatabaseManager.getInstance().openDatabase(password);
                return;
            default:
                this.db = DatabaseManager.getInstance().openDatabase(password);
        }
    }
    /**
     * Sets isDeleted on the teacher's messages whose IntranetReferenceID is in ids, splitting the
     * IN list so no single statement carries more than 300 ids. An empty list returns before the
     * database is opened, so there is nothing to release.
     */
    public void markMessagesDeleted(ArrayList ids, int appTeacherID) {
        if (ids.size() == 0) {
            return;
        }
        this.openDatabase(this.password);
        // The prefix ends with an open parenthesis; each batch appends its comma-separated ids and
        // the closing parenthesis.
        String update = "UPDATE push_message SET isDeleted = 1 WHERE AppTeacherID = " + appTeacherID + " AND IntranetReferenceID IN (";
        String selectID = "";
        String sql = update;
        int total = 0;
        int fixLength = 300;

        // Runs the update for every 300 ids and for the last id
        for (int i = 0; i < ids.size(); ++i) {
            // Each id is appended through its own string form, so every element must print as a
            // number for the IN list to be valid SQL.
            selectID += ids.get(i);
            ++total;

            // With 650 ids an UPDATE runs after the 300th and the 600th id and a last one for the
            // remaining 50; with exactly 300 ids the last-index test and the multiple-of-300 test
            // hit on the same index, so only one statement runs.
            if (i == ids.size() - 1 || (total > 0 && total % fixLength == 0)) {
                sql = sql + " " + selectID + " ) ";
                this.db.execSQL(sql);
                // Resetting sql, selectID and total starts the next batch from the original UPDATE
                // prefix with an empty id list.
                sql = update;
                selectID = "";
                total = 0;
            } else {
                selectID += ",";
            }
        }

        releaseDb();
    }

    /**
     * Flags the given messages as having had their read status sent, matching on the local
     * MessageID rather than the intranet reference. The list has to hold at least one message,
     * because the last id is read from index size minus one after the loop.
     */
    public void markReadStatusSent(ArrayList messages) {
        this.openDatabase(this.password);
        String selectID = "(";

        for (int i = 0; i < messages.size() - 1; ++i) {
            selectID += ((PushMessage) messages.get(i)).messageId;
            selectID += ",";
        }

        // The loop stops one short so this last id gets no trailing comma: ids 4, 7 and 9 give
        // (4,7,9), and a single message skips the loop and gives (4).
        selectID += ((PushMessage) messages.get(messages.size() - 1)).messageId;
        selectID += ")";
        String sql = "UPDATE push_message SET isReadStatusSent = 1 WHERE MessageID IN " + selectID;
        this.db.execSQL(sql);
        releaseDb();
    }

    /**
     * Makes the teacher's local pinned flags match the given list in two passes: first it clears
     * IsPinned on pinned rows whose reference is not listed, then it sets IsPinned on each listed
     * reference. For the list 12 and 40, the first pass unpins every pinned row except 12 and 40,
     * and the second runs two single-reference updates.
     */
    public void updatePinned(int teacherId, JSONArray pinnedIds) {
        this.openDatabase(this.password);
        String sql = "";
        if (pinnedIds.length() > 0) {
            StringBuilder secondSql = new StringBuilder();
            secondSql = secondSql.append("Update push_message ").append("SET IsPinned = 0 ").append("WHERE IsPinned = 1 ").append("AND AppTeacherID = ").append(teacherId).append(" ").append("AND IntranetReferenceID NOT IN (");

            // separator is empty for the first id written, so the list comes out as 12, 40 with no
            // leading comma.
            String separator = "";
            for (int i = 0; i < pinnedIds.length(); ++i) {
                try {
                    // An entry that is not an integer string is logged and left out of the NOT IN
                    // list; the second loop parses it again and skips it the same way.
                    int messageRefID = Integer.parseInt(pinnedIds.getString(i));
                    secondSql.append(separator).append(messageRefID);
                    separator = ", ";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            secondSql.append(")");

            sql = secondSql.toString();
            this.db.execSQL(sql);
        } else {
            // With no pinned ids every pinned row of the teacher is cleared, and the loop below
            // runs zero times.
            sql = "UPDATE push_message SET IsPinned = 0 WHERE IsPinned = 1 AND AppTeacherID = " + teacherId;
            this.db.execSQL(sql);
        }

        // A reference with no local row updates nothing here; this pass never inserts rows.
        for(int i = 0; i < pinnedIds.length(); ++i) {
            try {
                int messageRefID = Integer.parseInt(pinnedIds.getString(i));
                sql = "UPDATE push_message SET IsPinned = 1 " + " WHERE IntranetReferenceID = " + messageRefID + " AND AppTeacherID = " + teacherId;
                this.db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        releaseDb();
    }


    /**
     * Same two-pass sync as updatePinned, applied to IsStarred: rows starred locally but missing
     * from starredIds are cleared, then each listed reference is starred.
     */
    public void updateStarred(int teacherId, JSONArray starredIds) {
        this.openDatabase(this.password);
        String sql = "";
        if (starredIds.length() > 0) {
            StringBuilder secondSql = new StringBuilder();
            secondSql = secondSql.append("Update push_message ").append("SET IsStarred = 0 ").append("WHERE IsStarred = 1 ").append("AND AppTeacherID = ").append(teacherId).append(" ").append("AND IntranetReferenceID NOT IN (");

            String separator = "";
            for (int i = 0; i < starredIds.length(); ++i) {
                try {
                    int messageRefID = Integer.parseInt(starredIds.getString(i));
                    secondSql.append(separator).append(messageRefID);
                    separator = ", ";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            secondSql.append(")");

            sql = secondSql.toString();
            this.db.execSQL(sql);
        } else {
            sql = "UPDATE push_message SET IsStarred = 0 WHERE IsStarred = 1 AND AppTeacherID = " + teacherId;
            this.db.execSQL(sql);
        }

        for(int i = 0; i < starredIds.length(); ++i) {
            try {
                int messageRefID = Integer.parseInt(starredIds.getString(i));
                sql = "UPDATE push_message SET IsStarred =  1 " + " WHERE IntranetReferenceID = " + messageRefID + " AND AppTeacherID = " + teacherId;
                this.db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        releaseDb();
    }

    /**
     * Overwrites the stored columns of each message, locating its row by SchoolCode, AppAccountID,
     * AppTeacherID and IntranetReferenceID. A message with no matching row is not inserted, and
     * the updates run one by one without a transaction, so a failure partway leaves the earlier
     * rows already updated.
     */
    public void updatePushMessages(ArrayList messages) {
        this.openDatabase(this.password);

        for (Object o : messages) {
            PushMessage pm = (PushMessage) o;
            ContentValues values = new ContentValues();
            values.put("SchoolCode", pm.schoolCode);
            values.put("AppAccountID", pm.appAccountId);
            values.put("AppTeacherID", pm.appTeacherId);
            values.put("IntranetReferenceID", pm.intranetReferenceId);
            // getPushMessages and getUnreadPushMessages pass Title and Content through e_2.y when
            // they read these two columns back.
            values.put("Title", e_2.G(pm.title));
            values.put("Content", e_2.G(pm.content));
            // TimeStamp is written here with formatDate, without a fractional part;
            // Timestamp.valueOf in the readers accepts text with or without the fraction.
            values.put("TimeStamp", formatDate(pm.timeStamp));
            values.put("isRead", pm.isRead);
            values.put("isDeleted", pm.isDeleted);
            values.put("isReadStatusSent", pm.isReadStatusSent);
            values.put("FromModule", pm.fromModule);
            values.put("ModuleRecordID", pm.moduleRecordId);
            values.put("AttachmentUrl", pm.attachmentUrl);
            values.put("ResponseNoted", pm.responseNoted);
            values.put("ResponseNotedTime", formatDate(pm.responseNotedTime));
            values.put("IsImportant", pm.isImportant);
            values.put("IsStarred", pm.isStarred);
            values.put("IsPinned", pm.isPinned);
            values.put("MeetingUrl", pm.meetingUrl);
            values.put("FileAttachmentUrl", pm.fileAttachmentUrl);
            values.put("FileName", pm.fileName);
            values.put("CategoryID", pm.categoryId);
            values.put("ModuleTargetType", pm.moduleTargetType);
            values.put("ModuleExtraInfo", pm.moduleExtraInfo);

            // The key values are bound as text, the numeric ids turned into strings by
            // concatenating them with an empty string.
            this.db.update(
                    "push_message",
                    values,
                    "SchoolCode = ? AND AppAccountID = ? AND AppTeacherID = ? AND IntranetReferenceID = ?",
                    new String[]{pm.schoolCode, pm.appAccountId + "", pm.appTeacherId + "", pm.intranetReferenceId + ""}
            );
        }
        releaseDb();
    }

    /**
     * Deletes every date_cycleday row of the teacher; the id goes into the statement as a quoted
     * literal.
     */
    public void deleteCycleDays(int teacherId) {
        this.openDatabase(this.password);
        String sql = "DELETE FROM date_cycleday WHERE AppTeacherID = '" + teacherId + "';";
        this.db.execSQL(sql);
        releaseDateDb();
    }

    /**
     * Deletes every date_event row of the teacher, with the id quoted the same way as in
     * deleteCycleDays.
     */
    public void deleteDateEvents(int teacherId) {
        this.openDatabase(this.password);
        String sql = "DELETE FROM date_event WHERE AppTeacherID = '" + teacherId + "';";
        this.db.execSQL(sql);
        releaseDateDb();
    }

    /**
     * Removes the account's push messages (MultiPurposeHandler, once the server confirms the
     * delete). AppAccountID alone picks them; the school code is not needed for that.
     */
    public void deletePushMessages(int appAccountId, String schoolCode) {
        this.openDatabase(this.password);
        this.db.execSQL("DELETE FROM push_message WHERE AppAccountID = ?", new Object[]{appAccountId});
        releaseDb();
    }

    /**
     * Empties ekey_period for all users; saveEkeyPeriods runs the same DELETE itself before
     * inserting.
     */
    public void deleteEkeyPeriods() {
        this.openDatabase(this.password);
        String sql = "DELETE FROM ekey_period";
        this.db.execSQL(sql);
        releaseEkeyDb();
    }

    /**
     * Empties ekey_record for all users; saveEkeyRecords also clears the table before each save.
     */
    public void deleteEkeyRecords() {
        this.openDatabase(this.password);
        String sql = "DELETE FROM ekey_record";
        this.db.execSQL(sql);
        releaseEkeyDb();
    }

    /**
     * Deletes the teacher's substitution rows of one ViewType, the same pair
     * getSubstitutionRecords reads by. It opens and closes through DatabaseManager directly, which
     * is the same call openDatabase makes. Because of String.valueOf, a null type is bound as the
     * text null.
     */
    public void deleteSubstitutionRecords(int teacherId, String type) {
        this.db = DatabaseManager.getInstance().openDatabase(this.password);
        String sql = "DELETE FROM substitution_record WHERE AppTeacherID = " + teacherId + " AND ViewType = ?";
        db.execSQL(sql, new Object[]{String.valueOf(type)});
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Loads one teacher's messages, pinned rows first and newest first within each pin state. A
     * negative category returns every category, while zero or more filters on CategoryID. Each
     * PushMessage gets teacherId from the argument, which equals the row's AppTeacherID because of
     * the filter.
     */
    public ArrayList getPushMessages(int teacherId, int category) {
        this.openDatabase(this.password);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ArrayList messageList = new ArrayList();
        // teacherId and category are integers, so concatenating them into the SQL text needs no
        // quoting.
        String sql = "SELECT * FROM push_message WHERE AppTeacherID = " + teacherId;
        if (category >= 0) {
            sql = sql + " AND CategoryID = " + category;
        }
        String order = " order by IsPinned DESC, TimeStamp DESC ";
        sql = sql + order;
        Cursor cursor = db.rawQuery(sql, null);
        try {

        if (cursor.moveToFirst()) {
            do {
                int messageID = cursor.getInt(cursor.getColumnIndex("MessageID"));
                String schoolCode = cursor.getString(cursor.getColumnIndex("SchoolCode"));
                int appAccountID = cursor.getInt(cursor.getColumnIndex("AppAccountID"));

                // Title and Content pass through e_2.y on the way out; savePushMessages and
                // updatePushMessages pass them through e_2.G on the way in.
                String title = e_2.y(cursor.getString(cursor.getColumnIndex("Title")));
                String content = e_2.y(cursor.getString(cursor.getColumnIndex("Content")));
                // Timestamp.valueOf accepts only yyyy-mm-dd hh:mm:ss with an optional fraction and
                // throws IllegalArgumentException on anything else, including an empty string.
                Timestamp timestamp = Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("TimeStamp")));

                int isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
                int isReadStatusSent = cursor.getInt(cursor.getColumnIndex("isReadStatusSent"));
                int isDeleted = cursor.getInt(cursor.getColumnIndex("isDeleted"));
                int intranetReferenceID = cursor.getInt(cursor.getColumnIndex("IntranetReferenceID"));
                String fromModule = cursor.getString(cursor.getColumnIndex("FromModule"));
                int categoryID = cursor.getInt(cursor.getColumnIndex("CategoryID"));
                String moduleRecordID = cursor.getString(cursor.getColumnIndex("ModuleRecordID"));
                String attachmentUrl = AppUtils.getCursorString(cursor, "AttachmentUrl");
                int responseNoted = cursor.getInt(cursor.getColumnIndex("ResponseNoted"));
                // ResponseNotedTime goes through parseDate, so empty text, the text null or an
                // unparseable value gives a null Date instead of an exception.
                Date responseNotedTime = parseDate(cursor.getString(cursor.getColumnIndex("ResponseNotedTime")));
                int isImportant = cursor.getInt(cursor.getColumnIndex("IsImportant"));
                int isStarred = cursor.getInt(cursor.getColumnIndex("IsStarred"));
                int isPinned = cursor.getInt(cursor.getColumnIndex("IsPinned"));
                String meetingUrl = cursor.getString(cursor.getColumnIndex("MeetingUrl"));
                String fileAttachmentUrl = AppUtils.getCursorString(cursor, "FileAttachmentUrl");
                String fileName = AppUtils.getCursorString(cursor, "FileName");
                String moduleTargetType = AppUtils.getCursorString(cursor, "ModuleTargetType");
                String moduleExtraInfo = AppUtils.getCursorString(cursor, "ModuleExtraInfo");

                PushMessage message = new PushMessage(
                        messageID,
                        appAccountID,
                        teacherId,
                        schoolCode,
                        intranetReferenceID,
                        title,
                        content,
                        timestamp,
                        isRead,
                        isReadStatusSent,
                        isDeleted,
                        fromModule,
                        moduleRecordID,
                        attachmentUrl,
                        responseNoted,
                        responseNotedTime,
                        isImportant,
                        isStarred,
                        isPinned,
                        meetingUrl,
                        fileAttachmentUrl,
                        fileName,
                        moduleTargetType,
                        categoryID,
                        moduleExtraInfo);
                messageList.add(message);

            } while (cursor.moveToNext());
        }

        } finally {
            // Closing in finally means a row that fails to convert still frees the cursor and
            // releases the database before the exception leaves the method.
            cursor.close();
            releaseDb();
        }

        return messageList;
    }


    /**
     * Returns the teacher's rows with isRead 0, newest first, built with the PushMessage
     * constructor that takes no isDeleted value. Unlike getPushMessages there is no try-finally:
     * the cursor is closed and the database released only after the loop completes.
     */
    public ArrayList getUnreadPushMessages(int teacherId) {
        this.openDatabase(this.password);
        ArrayList messageList = new ArrayList();

        String sql = "SELECT * FROM push_message WHERE isRead = 0 AND AppTeacherID = " + teacherId;
        String order = " ORDER BY TimeStamp DESC";
        sql = sql + order;
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                int messageID = cursor.getInt(cursor.getColumnIndex("MessageID"));
                String schoolCode = cursor.getString(cursor.getColumnIndex("SchoolCode"));
                int appAccountID = cursor.getInt(cursor.getColumnIndex("AppAccountID"));
                int intranetReferenceID = cursor.getInt(cursor.getColumnIndex("IntranetReferenceID"));

                String title = e_2.y(cursor.getString(cursor.getColumnIndex("Title")));
                String content = e_2.y(cursor.getString(cursor.getColumnIndex("Content")));
                Timestamp timestamp = Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("TimeStamp")));

                int isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
                int isReadStatusSent = cursor.getInt(cursor.getColumnIndex("isReadStatusSent"));
                String fromModule = cursor.getString(cursor.getColumnIndex("FromModule"));
                int categoryID = cursor.getInt(cursor.getColumnIndex("CategoryID"));
                String moduleRecordID = cursor.getString(cursor.getColumnIndex("ModuleRecordID"));
                String attachmentUrl = AppUtils.getCursorString(cursor, "AttachmentUrl");
                int responseNoted = cursor.getInt(cursor.getColumnIndex("ResponseNoted"));
                Date responseNotedTime = parseDate(cursor.getString(cursor.getColumnIndex("ResponseNotedTime")));
                int isImportant = cursor.getInt(cursor.getColumnIndex("IsImportant"));
                int isStarred = cursor.getInt(cursor.getColumnIndex("IsStarred"));
                int isPinned = cursor.getInt(cursor.getColumnIndex("IsPinned"));
                String meetingUrl = cursor.getString(cursor.getColumnIndex("MeetingUrl"));
                String fileAttachmentUrl = AppUtils.getCursorString(cursor, "FileAttachmentUrl");
                String fileName = AppUtils.getCursorString(cursor, "FileName");
                String moduleTargetType = AppUtils.getCursorString(cursor, "ModuleTargetType");
                String moduleExtraInfo = AppUtils.getCursorString(cursor, "ModuleExtraInfo");

                PushMessage message = new PushMessage(
                        messageID,
                        appAccountID,
                        teacherId,
                        schoolCode,
                        intranetReferenceID,
                        title,
                        content,
                        timestamp,
                        isRead,
                        isReadStatusSent,
                        fromModule,
                        moduleRecordID,
                        attachmentUrl,
                        responseNoted,
                        responseNotedTime,
                        isImportant,
                        isStarred,
                        isPinned,
                        meetingUrl,
                        fileAttachmentUrl,
                        fileName,
                        moduleTargetType,
                        categoryID,
                        moduleExtraInfo);
                messageList.add(message);

            } while (cursor.moveToNext());
        }

        cursor.close();
        releaseDb();

        if (messageList.equals(null)) {
            messageList.add(new PushMessage(0, 0, 0, null, 0, null, null, null, 0, 0, "", "", "", 0, null, 0, 0, 0, "", "", "", "", -1, ""));
        }
        return messageList;
    }


    /**
     * Inserts each message as a new row inside one transaction, so either every row is stored or,
     * if a statement throws, none are. isReadStatusSent and isDeleted are always written as 0
     * whatever the objects hold.
     */
    public void savePushMessages(ArrayList messages) {
        this.openDatabase(this.password);
        String sql = "INSERT INTO push_message" + "(SchoolCode,AppAccountID,AppTeacherID,IntranetReferenceID,Title," + "Content,TimeStamp,isRead, isReadStatusSent, isDeleted, FromModule, ModuleRecordID, AttachmentUrl, ResponseNoted, ResponseNotedTime, IsImportant, IsStarred, IsPinned, MeetingUrl, FileAttachmentUrl, FileName, ModuleTargetType, CategoryID, ModuleExtraInfo) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        this.db.beginTransaction();
        try {
            Iterator it = messages.iterator();
            while (it.hasNext()) {
                PushMessage pm = (PushMessage) it.next();
                // String.valueOf stores a null text field as the text null rather than SQL NULL.
                // TimeStamp comes from toString of the object, which has to be non-null, and
                // getPushMessages parses it back with Timestamp.valueOf, so that text has to be in
                // that method's yyyy-mm-dd hh:mm:ss form.
                this.db.execSQL(sql, new Object[]{String.valueOf(pm.schoolCode), pm.appAccountId, pm.appTeacherId, pm.intranetReferenceId, String.valueOf(e_2.G(pm.title)), String.valueOf(e_2.G(pm.content)), pm.timeStamp.toString(), pm.isRead, 0, 0, String.valueOf(pm.fromModule), String.valueOf(pm.moduleRecordId), String.valueOf(pm.attachmentUrl), pm.responseNoted, formatDate(pm.responseNotedTime), pm.isImportant, pm.isStarred, pm.isPinned, String.valueOf(pm.meetingUrl), String.valueOf(pm.fileAttachmentUrl), String.valueOf(pm.fileName), String.valueOf(pm.moduleTargetType), String.valueOf(pm.categoryId), String.valueOf(e_2.G(pm.moduleExtraInfo))});
            }
            // This is reached only if every insert ran; endTransaction in finally then commits, or
            // rolls back when this call was skipped.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
        releaseDb();
    }


    /**
     * Inserts one message without a transaction, writing isReadStatusSent and isDeleted as 0.
     * Unlike savePushMessages, Title and Content are stored as given, while the attachment,
     * meeting, file, target-type and extra-info fields pass through e_2.G.
     */
    public void insertPushMessage(PushMessage pushMessage) {
        this.openDatabase(this.password);
        String sql = "INSERT INTO push_message(SchoolCode, AppAccountID, AppTeacherID, IntranetReferenceID, Title, Content, TimeStamp, isRead, isReadStatusSent, isDeleted, FromModule, ModuleRecordID, AttachmentUrl, ResponseNoted, ResponseNotedTime, IsImportant, IsStarred, IsPinned, MeetingUrl, FileAttachmentUrl, FileName, ModuleTargetType, CategoryID, ModuleExtraInfo) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        String content = pushMessage.content;
        this.db.execSQL(sql, new Object[]{pushMessage.schoolCode, pushMessage.appAccountId, pushMessage.appTeacherId, pushMessage.intranetReferenceId, pushMessage.title, content, pushMessage.timeStamp.toString(), pushMessage.isRead, 0, 0, pushMessage.fromModule, pushMessage.moduleRecordId, e_2.G(pushMessage.attachmentUrl), pushMessage.responseNoted, formatDate(pushMessage.responseNotedTime), pushMessage.isImportant, pushMessage.isStarred, pushMessage.isPinned, e_2.G(pushMessage.meetingUrl), e_2.G(pushMessage.fileAttachmentUrl), e_2.G(pushMessage.fileName), e_2.G(pushMessage.moduleTargetType), pushMessage.categoryId, e_2.G(pushMessage.moduleExtraInfo)});
        int messageID = 0;
        // Looks the row up again by TimeStamp and teacher; when several rows share that timestamp,
        // the loop leaves messageID holding the MessageID of the last row the cursor returns.
        String selectlastsql = "SELECT * FROM push_message TP WHERE TimeStamp = '" + e_2.G(pushMessage.timeStamp.toString()) + "' AND AppTeacherID = " + pushMessage.appTeacherId;
        Cursor cursor = this.db.rawQuery(selectlastsql, null);
        if (cursor.moveToFirst()) {
            do {
                messageID = cursor.getInt(cursor.getColumnIndex("MessageID"));
            } while(cursor.moveToNext());
        }

        cursor.close();
        releaseDb();
    }

    /**
     * Reads one teacher's substitution rows for a ViewType, newest date first, then by time-slot
     * range and name, then highest RecordID first, and wraps each row as a LessonSession carrying
     * the requested type. Cleanup goes through AppUtils.closeAndRelease instead of cursor.close
     * and releaseDb.
     */
    public ArrayList getSubstitutionRecords(int teacherId, String type) {
        this.db = DatabaseManager.getInstance().openDatabase(this.password);
        ArrayList messages = new ArrayList();
        String sql = "SELECT * FROM substitution_record WHERE AppTeacherID = " + teacherId + " AND ViewType = ? ORDER BY RecordDate DESC, TimeSlotRange ASC, TimeSlotName ASC, RecordID DESC";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(type)});

        if (cursor.moveToFirst()) {
            do {
                int recordID = cursor.getInt(cursor.getColumnIndex("RecordID"));
                int recordType = cursor.getInt(cursor.getColumnIndex("RecordType"));
                String recordDate = cursor.getString(cursor.getColumnIndex("RecordDate"));
                String timeSlotName = AppUtils.getCursorString(cursor, "TimeSlotName");
                String timeSlotRange = AppUtils.getCursorString(cursor, "TimeSlotRange");
                String className = AppUtils.getCursorString(cursor, "ClassName");
                int arrangeType = cursor.getInt(cursor.getColumnIndex("ArrangeType"));
                String displayLocation = AppUtils.getCursorString(cursor, "Location");
                String teacherName = AppUtils.getCursorString(cursor, "TeacherName");
                String assignToTeacherName = AppUtils.getCursorString(cursor, "AssignToTeacherName");
                String remark = AppUtils.getCursorString(cursor, "Remark");

                LessonSession message = new LessonSession(
                        recordID,
                        recordType,
                        type,
                        recordDate,
                        timeSlotName,
                        timeSlotRange,
                        className,
                        arrangeType,
                        displayLocation,
                        teacherName,
                        assignToTeacherName,
                        remark);
                messages.add(message);

            } while (cursor.moveToNext());
        }

        AppUtils.closeAndRelease(cursor);
        return messages;
    }

    /**
     * Returns the teacher's categories ordered by CategoryID, each packed into a RoomRecord:
     * roomId holds CategoryID, roomName holds CategoryChi and roomCode holds CategoryEn.
     */
    public ArrayList getMessageCategories(int teacherId) {
        openDatabase(this.password);
        ArrayList messageList = new ArrayList();
        String sql = "SELECT * FROM push_message_category WHERE AppTeacherID = " + teacherId;
        String order = " order by CategoryID ASC";
        sql = sql + order;
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {

                int categoryID = cursor.getInt(cursor.getColumnIndex("CategoryID"));
                String categoryChi = cursor.getString(cursor.getColumnIndex("CategoryChi"));
                String categoryEn = cursor.getString(cursor.getColumnIndex("CategoryEn"));

                RoomRecord message = new RoomRecord();
                message.roomId = categoryID;
                message.roomName = categoryChi;
                message.roomCode = categoryEn;

                messageList.add(message);

            } while (cursor.moveToNext());
        }

        cursor.close();
        releaseDb();
        return messageList;
    }

    /**
     * Adds one row per JSON category without clearing old rows and without a transaction. A
     * missing CategoryID stores -1, but a missing CategoryChi or CategoryEn throws, and so does an
     * insert that insertOrThrow rejects. The catch logs the exception and ends the loop, keeping
     * the rows already inserted, and the database is released in every case.
     */
    public void saveMessageCategories(int teacherId, JSONArray categoriesJSON) {
        openDatabase(this.password);

        try {
            ArrayList<ContentValues> data = new ArrayList<>();
            for (int i = 0; i < categoriesJSON.length(); i++) {
                JSONObject category = categoriesJSON.getJSONObject(i);
                ContentValues param = new ContentValues();
                param.put("CategoryID", category.optInt("CategoryID", -1));
                param.put("CategoryChi", category.getString("CategoryChi"));
                param.put("CategoryEn", category.getString("CategoryEn"));
                param.put("AppTeacherID", teacherId);
                db.insertOrThrow("push_message_category", null, param);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        releaseDb();
    }
    /**
     * Replaces the whole ekey_period table with a flat copy of the nested groups: one row per
     * detail, carrying its group's room and location and its slot's type and period bounds. A
     * group with no slots still gets one row with PeriodType 1, empty period and time fields and
     * DateType 0, so the room itself is kept; a slot with no details writes nothing.
     */
    public void saveEkeyPeriods(ArrayList ekeyPeriods) {
        this.openDatabase(this.password);
        String sql = "DELETE FROM ekey_period";
        this.db.execSQL(sql);
        Iterator it = ekeyPeriods.iterator();
        sql = "INSERT INTO ekey_period (Room, Location, PeriodType, PeriodStart, PeriodEnd, StartDate, StartTime, EndTime, DateType) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";

        // The DELETE above runs before this transaction begins; only the inserts are inside it.
        this.db.beginTransaction();
        try {
        while(it.hasNext()) {
            EkeyPeriodGroup group = (EkeyPeriodGroup)it.next();
            ArrayList slots = group.slots;
            String room = group.room;
            String location = group.location;
            if (slots.size() == 0) {
                this.db.execSQL(sql, new Object[]{String.valueOf(room), String.valueOf(location), 1, "", "", "", "", "", 0});
            } else {
                Iterator itSlots = slots.iterator();

                while(itSlots.hasNext()) {
                    EkeyPeriodSlot slot = (EkeyPeriodSlot)itSlots.next();
                    String periodStart = slot.periodStart;
                    String periodEnd = slot.periodEnd;
                    int periodType = slot.periodType;
                    ArrayList details = slot.details;
                    Iterator itDetails = details.iterator();

                    while(itDetails.hasNext()) {
                        EkeyPeriodDetail detail = (EkeyPeriodDetail)itDetails.next();
                        String startDate = detail.startDate;
                        String startTime = detail.startTime;
                        String endTime = detail.endTime;
                        int dateType = detail.dateType;
                        this.db.execSQL(sql, new Object[]{String.valueOf(room), String.valueOf(location), periodType, String.valueOf(periodStart), String.valueOf(periodEnd), String.valueOf(startDate), String.valueOf(startTime), String.valueOf(endTime), dateType});
                    }
                }
            }
        }
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

        releaseEkeyDb();
    }

    /**
     * Replaces all ekey_record rows, writing one row per element with its year, month, date, time,
     * room and unlock status inside a single transaction.
     */
    public void saveEkeyRecords(ArrayList ekeyRecords) {
        this.openDatabase(this.password);
        String sql = "DELETE FROM ekey_record";
        this.db.execSQL(sql);
        Iterator it = ekeyRecords.iterator();
        sql = "INSERT INTO ekey_record (Year, Month, Date, Time, Room, UnlockStatus) values (?, ?, ?, ?, ?, ?)";

        this.db.beginTransaction();
        try {
            while(it.hasNext()) {
                EkeyRecordDay record = (EkeyRecordDay)it.next();
                this.db.execSQL(sql, new Object[]{record.year, record.month, record.date, String.valueOf(record.time), String.valueOf(record.room), record.unlockStatus});
            }
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

        releaseEkeyDb();
    }

    /**
     * Rebuilds the nested groups that saveEkeyPeriods flattened by walking rows sorted by room,
     * period type, period bounds, date type and start date. A change of room closes the current
     * group. Within a room, a new PeriodStart or the room's first DateType 1 row closes the
     * current slot and opens another, and every row adds a detail to the open slot. No rows gives
     * an empty list.
     */
    public ArrayList getEkeyPeriods() {
        this.openDatabase(this.password);
        ArrayList ekeyPeriods = new ArrayList();
        ArrayList details = new ArrayList();
        EkeyPeriodGroup group = new EkeyPeriodGroup();
        group.slots = new ArrayList();
        EkeyPeriodSlot slot = new EkeyPeriodSlot();
        slot.details = new ArrayList();
        String roomTmp = "";
        // periodStartTmp starts at -1 and goes back to -1 on each room change, so a room's first
        // row never counts as continuing the previous slot.
        String periodStartTmp = "-1";
        // firstRoom records that the first group has been named; isFirstSlot that the open slot
        // must not be added to the current room's list on its next close; isAddedDefaultSlot that
        // this room has already split off its DateType 1 slot; isSlotInitialized that the very
        // first slot got its period fields.
        int firstRoom = 0;
        int isFirstSlot = 0;
        int isAddedDefaultSlot = 0;
        int isSlotInitialized = 0;
        String sql = "SELECT * FROM ekey_period ORDER BY Room ASC, PeriodType ASC, PeriodStart ASC, PeriodEnd ASC, DateType ASC, StartDate ASC";
        Cursor cursor = this.db.rawQuery(sql, null);

        // Rows are grouped by room, then by period slot, each slot holding its date details
        while(cursor.moveToNext()) {
            String room = AppUtils.getCursorString(cursor, "Room");
            String location = AppUtils.getCursorString(cursor, "Location");
            int periodType = cursor.getInt(cursor.getColumnIndex("PeriodType"));
            String periodStart = AppUtils.getCursorString(cursor, "PeriodStart");
            String periodEnd = AppUtils.getCursorString(cursor, "PeriodEnd");
            String startDate = AppUtils.getCursorString(cursor, "StartDate");
            String startTime = AppUtils.getCursorString(cursor, "StartTime");
            String endTime = AppUtils.getCursorString(cursor, "EndTime");
            int dateType = cursor.getInt(cursor.getColumnIndex("DateType"));
            // Sorting by Room first keeps each room's rows together, so a change in the Room value
            // is enough to know the previous group is complete.
            if (!roomTmp.equals(room)) {
                if (firstRoom == 0) {
                    group.room = room;
                    group.location = location;
                    firstRoom = 1;
                } else {
                    // The open slot is added before its details are attached; on the next row a
                    // closing branch assigns details to this same object before replacing it, and
                    // isFirstSlot stops it being added a second time.
                    group.slots.add(slot);
                    ekeyPeriods.add(group);
                    // Unlike the first group, which is filled in field by field, later groups come
                    // from the two-argument constructor.
                    group = new EkeyPeriodGroup(room, location);
                    periodStartTmp = "-1";
                }

                isFirstSlot = 1;
                isAddedDefaultSlot = 0;
                roomTmp = room;
            }

            ArrayList slots = group.slots;
            // The first DateType 1 row of a room always starts a new slot even when PeriodStart is
            // unchanged, so its details are kept apart from the DateType 0 details sorted before
            // it.
            if (dateType == 1 && isAddedDefaultSlot == 0) {
                if (isSlotInitialized == 0) {
                    slot.periodStart = periodStart;
                    slot.periodEnd = periodEnd;
                    slot.periodType = periodType;
                    isSlotInitialized = 1;
                }

                slot.details = details;
                details = new ArrayList();
                if (isFirstSlot == 0) {
                    slots.add(slot);
                }

                slot = new EkeyPeriodSlot(periodType, periodStart, periodEnd);
                isAddedDefaultSlot = 1;
                isFirstSlot = 0;
            } else if (periodStartTmp.equals(periodStart) && isFirstSlot == 0) {
                periodStart = periodStartTmp;
            } else {
                if (isSlotInitialized == 0) {
                    slot.periodStart = periodStart;
                    slot.periodEnd = periodEnd;
                    slot.periodType = periodType;
                    isSlotInitialized = 1;
                } else {
                    slot.details = details;
                    if (isFirstSlot == 0) {
                        slots.add(slot);
                    }

                    details = new ArrayList();
                    slot = new EkeyPeriodSlot(periodType, periodStart, periodEnd);
                }

                isFirstSlot = 0;
            }

            // Example: for room R, two rows with PeriodStart A and one with B, all DateType 0,
            // give one group with slot A holding two details and slot B holding one; slot A is
            // added when the B row arrives and slot B after the loop.
            EkeyPeriodDetail detail = new EkeyPeriodDetail(startDate, startTime, endTime, dateType);
            details.add(detail);
            periodStartTmp = periodStart;
        }

        // After the loop the open slot and group are still pending; roomTmp is still empty when no
        // row was read, so no empty group is added.
        if (!roomTmp.isEmpty()) {
            slot.details = details;
            group.slots.add(slot);
            ekeyPeriods.add(group);
        }

        cursor.close();
        releaseEkeyDb();
        return ekeyPeriods;
    }

    /**
     * Groups one month's unlock records by day, newest day first, each EkeyRecordDay holding that
     * day's records in descending time and then ascending room order. Rows on days 15, 15 and 3
     * give two days: 15 with two records and 3 with one. No rows gives an empty list.
     */
    public ArrayList getEkeyRecords(int year, int month) {
        this.openDatabase(this.password);
        ArrayList ekeyRecords = new ArrayList();
        EkeyRecordDay record = new EkeyRecordDay();
        ArrayList records = new ArrayList();
        int yearTmp = 0;
        int dateTmp = -1;
        String sql = "SELECT * FROM ekey_record WHERE Month = " + month + " AND Year = " + year + " ORDER BY Date DESC, Time DESC, Room ASC";
        Cursor cursor = this.db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            int recordYear;
            do {
                recordYear = cursor.getInt(cursor.getColumnIndex("Year"));
                int recordMonth = cursor.getInt(cursor.getColumnIndex("Month"));
                int recordDate = cursor.getInt(cursor.getColumnIndex("Date"));
                String time = AppUtils.getCursorString(cursor, "Time");
                String room = AppUtils.getCursorString(cursor, "Room");
                int unlockStatus = cursor.getInt(cursor.getColumnIndex("UnlockStatus"));
                if (dateTmp != recordDate) {
                    // yearTmp first works as a flag that the first day has been filled in; after
                    // the loop it holds the last row's year, which the check below needs to be
                    // non-zero for the final day to be added.
                    if (yearTmp == 0) {
                        record.year = recordYear;
                        record.month = recordMonth;
                        record.date = recordDate;
                        yearTmp = 1;
                    } else {
                        // A new date closes the previous day: its records are attached and it is
                        // added to the result before a fresh day and list start.
                        record.records = records;
                        ekeyRecords.add(record);
                        record = new EkeyRecordDay();
                        record.year = recordYear;
                        record.month = recordMonth;
                        record.date = recordDate;
                        records = new ArrayList();
                    }

                    dateTmp = recordDate;
                }

                // Each row becomes one EkeyRecord in the list of the day currently open, including
                // the row that just opened it.
                EkeyRecord r = new EkeyRecord();
                r.time = time;
                r.room = room;
                r.unlockStatus = unlockStatus;
                records.add(r);
            } while(cursor.moveToNext());
            yearTmp = recordYear;
        }

        if (yearTmp != 0) {
            record.records = records;
            ekeyRecords.add(record);
        }

        cursor.close();
        releaseEkeyDb();
        return ekeyRecords;
    }

    /**
     * Replaces every row of ekey with the given keys in one transaction; text fields pass through
     * String.valueOf, so a null one is stored as the text null.
     */
    public void saveEkeys(ArrayList ekeys) {
        this.openDatabase(this.password);
        String sql = "DELETE FROM ekey";
        this.db.execSQL(sql);
        Iterator it = ekeys.iterator();
        sql = "INSERT INTO ekey (DevSn, DevMac, DevType, EKey, Priority, Room, Time, KeyModel, DevMacAddress, KeyStatus) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        this.db.beginTransaction();
        try {
            while(it.hasNext()) {
                EKeyItem ekey = (EKeyItem)it.next();
                this.db.execSQL(sql, new Object[]{String.valueOf(ekey.devSn), String.valueOf(ekey.devMac), ekey.devType, String.valueOf(ekey.eKey), ekey.priority, String.valueOf(ekey.room), String.valueOf(ekey.time), ekey.keyModel, String.valueOf(ekey.devMacAddress), ekey.keyStatus});
            }
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

        releaseEkeyDb();
    }

    /**
     * Stores the key states a scan left on the keys (1 in range, 2 out of range, 0 unchanged) by
     * DevSn, so later readers of the ekey table see the last scan.
     */
    public void resetKeyStates(ArrayList ekeys) {
        this.openDatabase(this.password);
        for (Object item : ekeys) {
            EKeyItem ekey = (EKeyItem) item;
            this.db.execSQL("UPDATE ekey SET KeyStatus = ? WHERE DevSn = ?", new Object[]{ekey.keyStatus, String.valueOf(ekey.devSn)});
        }
        releaseEkeyDb();
    }

    /**
     * Returns only keys with Priority 0, ordered by room; rows with any other priority stay in the
     * table but are not listed.
     */
    public ArrayList getEkeys() {
        this.openDatabase(this.password);
        ArrayList ekeys = new ArrayList();
        String sql = "SELECT * FROM ekey WHERE Priority = 0 ORDER BY Room ASC";
        Cursor cursor = this.db.rawQuery(sql, null);

        while(cursor.moveToNext()) {
            int ekeyAppID = cursor.getInt(cursor.getColumnIndex("AppEKeyID"));
            String devSn = cursor.getString(cursor.getColumnIndex("DevSn"));
            String devMac = cursor.getString(cursor.getColumnIndex("DevMac"));
            int devType = cursor.getInt(cursor.getColumnIndex("DevType"));
            String eKey = AppUtils.getCursorString(cursor, "EKey");
            String devMacAddress = cursor.getString(cursor.getColumnIndex("DevMacAddress"));
            int priority = cursor.getInt(cursor.getColumnIndex("Priority"));
            String room = AppUtils.getCursorString(cursor, "Room");
            String time = AppUtils.getCursorString(cursor, "Time");
            int keyStatus = cursor.getInt(cursor.getColumnIndex("KeyStatus"));
            int keyModel = cursor.getInt(cursor.getColumnIndex("KeyModel"));
            EKeyItem ekey = new EKeyItem(devSn, devMac, devType, eKey, room, time, keyStatus, keyModel, devMacAddress, priority);
            ekeys.add(ekey);
        }

        cursor.close();
        releaseEkeyDb();
        return ekeys;
    }

    /**
     * Replaces one teacher's surveys: that teacher's rows are deleted, leaving other teachers'
     * rows, then each survey is inserted inside a transaction. DateStart and DateEnd are stored as
     * the String.valueOf text of the fields, and getEsurveys parses them with Timestamp.valueOf,
     * so that text has to be in its yyyy-mm-dd hh:mm:ss form.
     */
    public void saveEsurveys(ArrayList esurveys, int appTeacherID) {
        this.db = DatabaseManager.getInstance().openDatabase(this.password);
        String sql = "DELETE FROM esurvey WHERE appTeacherID = " + appTeacherID;
        this.db.execSQL(sql);
        Iterator it = esurveys.iterator();
        sql = "INSERT INTO esurvey (AppTeacherID, IntranetESurveyID, NotificationTitle, RecordStatus, IsExpired, IsAllowLateSigning, IsAllowReSign, IsAnonymous, DateStart, DateEnd, SurveyURL) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        this.db.beginTransaction();
        try {
            while(it.hasNext()) {
                Survey esurvey = (Survey)it.next();
                this.db.execSQL(sql, new Object[]{
                        appTeacherID,
                        esurvey.surveyId,
                        String.valueOf(esurvey.text),
                        esurvey.recordStatus,
                        esurvey.sortIndex,
                        esurvey.allowLateSigning,
                        esurvey.allowReSign,
                        esurvey.isAnonymous,
                        String.valueOf(esurvey.dateStart),
                        String.valueOf(esurvey.dateEnd),
                        String.valueOf(e_2.G(esurvey.surveyUrl))});
            }
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Returns the teacher's surveys with the latest start first and ties ordered by title,
     * cleaning up through AppUtils.closeAndRelease. Timestamp.valueOf throws
     * IllegalArgumentException on date text outside its format.
     */
    public ArrayList getEsurveys(int teacherId) {
        this.db = DatabaseManager.getInstance().openDatabase(this.password);
        ArrayList esurveys = new ArrayList();
        String sql = "SELECT * FROM esurvey WHERE AppTeacherID = " + teacherId + " ORDER BY DateStart DESC, NotificationTitle ASC";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                int appESurveyRecordID = cursor.getInt(cursor.getColumnIndex("AppESurveyRecordID"));
                int intranetESurveyID = cursor.getInt(cursor.getColumnIndex("IntranetESurveyID"));
                String notificationTitle = AppUtils.getCursorString(cursor, "NotificationTitle");
                int recordStatus = cursor.getInt(cursor.getColumnIndex("RecordStatus"));
                int isExpired = cursor.getInt(cursor.getColumnIndex("IsExpired"));
                int isAllowLateSigning = cursor.getInt(cursor.getColumnIndex("IsAllowLateSigning"));
                int isAllowReSign = cursor.getInt(cursor.getColumnIndex("IsAllowReSign"));
                int isAnonymous = cursor.getInt(cursor.getColumnIndex("IsAnonymous"));
                Timestamp dateStart = Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("DateStart")));
                Timestamp dateEnd = Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("DateEnd")));
                String surveyURL = AppUtils.getCursorString(cursor, "SurveyURL");

                Survey message = new Survey(
                        appESurveyRecordID,
                        intranetESurveyID,
                        notificationTitle,
                        recordStatus,
                        isExpired,
                        isAllowLateSigning,
                        isAllowReSign,
                        isAnonymous,
                        dateStart,
                        dateEnd,
                        surveyURL);
                esurveys.add(message);

            } while (cursor.moveToNext());
        }
        AppUtils.closeAndRelease(cursor);

        return esurveys;
    }

    /**
     * Same query and row mapping as getEsurveys, with an added RecordStatus filter.
     */
    public ArrayList getEsurveysByStatus(int teacherId, int status) {
        this.db = DatabaseManager.getInstance().openDatabase(this.password);
        ArrayList esurveys = new ArrayList();
        String sql = "SELECT * FROM esurvey WHERE AppTeacherID = " + teacherId + " AND RecordStatus = " + status + " ORDER BY DateStart DESC, NotificationTitle ASC";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                int appESurveyRecordID = cursor.getInt(cursor.getColumnIndex("AppESurveyRecordID"));
                int intranetESurveyID = cursor.getInt(cursor.getColumnIndex("IntranetESurveyID"));
                String notificationTitle = AppUtils.getCursorString(cursor, "NotificationTitle");
                int recordStatus = cursor.getInt(cursor.getColumnIndex("RecordStatus"));
                int isExpired = cursor.getInt(cursor.getColumnIndex("IsExpired"));
                int isAllowLateSigning = cursor.getInt(cursor.getColumnIndex("IsAllowLateSigning"));
                int isAllowReSign = cursor.getInt(cursor.getColumnIndex("IsAllowReSign"));
                int isAnonymous = cursor.getInt(cursor.getColumnIndex("IsAnonymous"));
                Timestamp dateStart = Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("DateStart")));
                Timestamp dateEnd = Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("DateEnd")));
                String surveyURL = AppUtils.getCursorString(cursor, "SurveyURL");

                Survey message = new Survey(
                        appESurveyRecordID,
                        intranetESurveyID,
                        notificationTitle,
                        recordStatus,
                        isExpired,
                        isAllowLateSigning,
                        isAllowReSign,
                        isAnonymous,
                        dateStart,
                        dateEnd,
                        surveyURL);
                esurveys.add(message);

            } while (cursor.moveToNext());
        }
        AppUtils.closeAndRelease(cursor);

        return esurveys;
    }

    /**
     * Writes behaviour records into medical_caring with INSERT OR REPLACE, so a row that clashes
     * with a unique key already stored replaces it instead of failing. One compiled statement is
     * rebound for each record inside a single transaction, and null list entries are skipped.
     */
    public void saveValriVo(ArrayList behaviourrecord) {
        this.db = DatabaseManager.getInstance().openDatabase(this.password);
        this.db.beginTransaction();
        String sql = "INSERT  or replace into medical_caring(AppValriVoID," + "RecordID,RecordDate,RecordTime,StatusName," + "             Charactor,Color,BehaviourOne,BehaviourTwo,Duration,url,Name,Classname,AppTeacherID,MealSection) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement insertStmt = this.db.compileStatement(sql);
        try {
        int total = behaviourrecord.size();

        for(int i = 0; i < total; ++i) {
            BehaviourRecord behaviourrecorddata = (BehaviourRecord)behaviourrecord.get(i);
            if (behaviourrecorddata != null) {
                // Ids of 0 or below bind NULL to AppValriVoID instead of the value.
                if (behaviourrecorddata.schoolId > 0) {
                    insertStmt.bindLong(1, (long)behaviourrecorddata.schoolId);
                } else {
                    insertStmt.bindNull(1);
                }

                // All fifteen parameters are bound again for every record, so no value carries
                // over from the previous one; parameter 14, AppTeacherID, takes the record's type
                // field, the column that getValriVo and deleteValriVo filter on.
                insertStmt.bindLong(2, (long)behaviourrecorddata.recordId);
                insertStmt.bindString(3, behaviourrecorddata.recordDate);
                insertStmt.bindString(4, behaviourrecorddata.recordTime);
                insertStmt.bindString(5, e_2.G(behaviourrecorddata.statusName));
                insertStmt.bindString(6, e_2.G(behaviourrecorddata.character));
                insertStmt.bindString(7, e_2.G(behaviourrecorddata.color));
                insertStmt.bindString(8, e_2.G(behaviourrecorddata.behaviourOne));
                insertStmt.bindString(9, e_2.G(behaviourrecorddata.behaviourTwo));
                insertStmt.bindString(10, e_2.G(behaviourrecorddata.duration));
                insertStmt.bindString(11, e_2.G(behaviourrecorddata.url));
                insertStmt.bindString(12, e_2.G(behaviourrecorddata.studentName));
                insertStmt.bindString(13, e_2.G(behaviourrecorddata.className));
                insertStmt.bindLong(14, (long)behaviourrecorddata.type);
                insertStmt.bindString(15, e_2.G(behaviourrecorddata.mealSection));
                insertStmt.execute();
            }
        }
            this.db.setTransactionSuccessful();
        } finally {
            // The statement is closed, the transaction ended and the database closed whether or
            // not an insert throws; without setTransactionSuccessful the transaction rolls back.
            insertStmt.close();
            this.db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Deletes every medical_caring row whose AppTeacherID equals aid, whatever its date.
     */
    public void deleteValriVo(int aid) {
        this.db = DatabaseManager.getInstance().openDatabase(this.password);
        String sql = "DELETE FROM medical_caring where AppTeacherID=" + aid;
        this.db.execSQL(sql);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Returns only today's records for aid: today is formatted as yyyy-MM-dd in the device's
     * default time zone and has to equal the stored RecordDate text exactly, so a RecordDate value
     * that also carries a time would not match.
     */
    public ArrayList getValriVo(int aid) {
        this.db = DatabaseManager.getInstance().openDatabase(this.password);
        ArrayList messagelist = new ArrayList();
        Date date = new Date();
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sf1.format(date);
        String sql = "select * from medical_caring WHERE  AppTeacherID=" + aid + " AND RecordDate='"
                + currentDate + "' ORDER BY RecordDate DESC";
        Cursor cursor = this.db.rawQuery(sql, null);

        while(cursor.moveToNext()) {
            int catid = cursor.getInt(cursor.getColumnIndex("AppValriVoID"));
            int id = cursor.getInt(cursor.getColumnIndex("RecordID"));
            String recordate = cursor.getString(cursor.getColumnIndex("RecordDate"));
            String recordtime = cursor.getString(cursor.getColumnIndex("RecordTime"));
            String statusname = cursor.getString(cursor.getColumnIndex("StatusName"));
            String charactor = cursor.getString(cursor.getColumnIndex("Charactor"));
            String color = cursor.getString(cursor.getColumnIndex("Color"));
            String behaviourone = cursor.getString(cursor.getColumnIndex("BehaviourOne"));
            String behaviourtwo = cursor.getString(cursor.getColumnIndex("BehaviourTwo"));
            String mealsection = cursor.getString(cursor.getColumnIndex("MealSection"));
            String duration = cursor.getString(cursor.getColumnIndex("Duration"));
            String imageurl = cursor.getString(cursor.getColumnIndex("url"));
            String name = cursor.getString(cursor.getColumnIndex("Name"));
            String classname = cursor.getString(cursor.getColumnIndex("Classname"));
            BehaviourRecord BR = new BehaviourRecord(catid, id, aid, recordate, recordtime, statusname, charactor, color, behaviourone, behaviourtwo, mealsection, duration, imageurl, name, classname);
            messagelist.add(BR);
        }

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        int totalMessages = messagelist.size();
        ArrayList tags = MyApplication.tags;
        return messagelist;
    }

    /**
     * Prepares the encrypted database: sets the password passed to every later open, loads the
     * SQLCipher native libraries with the context and initializes DatabaseManager with a
     * DatabaseOpener. Every branch does the same, so t only ends up in the type field. Data
     * methods reach the database only through DatabaseManager.getInstance, which this constructor
     * initializes.
     */
    public AppDatabase(Context conn, int t) {
        this.type = t;
        ArrayList tags;

        switch(this.type) {
            case 1:
                tags = MyApplication.tags;
                this.password = "AESKEY";
                SQLiteDatabase.loadLibs(conn);
                DatabaseManager.initializeInstance2(new DatabaseOpener(conn));
                break;
            case 2:
                tags = MyApplication.tags;
                this.password = "AESKEY";
                SQLiteDatabase.loadLibs(conn);
                DatabaseManager.initializeInstance2(new DatabaseOpener(conn));
                break;
            case 3:
                tags = MyApplication.tags;
                this.password = "AESKEY";
                SQLiteDatabase.loadLibs(conn);
                DatabaseManager.initializeInstance2(new DatabaseOpener(conn));
                break;
            case 4:
                tags = MyApplication.tags;
                this.password = "AESKEY";
                SQLiteDatabase.loadLibs(conn);
                DatabaseManager.initializeInstance2(new DatabaseOpener(conn));
                break;
            default:
                tags = MyApplication.tags;
                this.password = "AESKEY";
                SQLiteDatabase.loadLibs(conn);
                DatabaseManager.initializeInstance2(new DatabaseOpener(conn));
        }

    }


    /**
     * Marks the device as unregistered for one account and school by setting isRegistered to 0;
     * the school code goes through e_2.G and is quoted into the statement. No row is inserted when
     * none matches.
     */
    public void unregisterDevice(int aid, String school_code) {
        this.openDatabase(this.password);
        String sql = "UPDATE device_register_status SET isRegistered = 0 WHERE AppAccountID = " + aid + " AND SchoolCode = '" + e_2.G(school_code) + "'";
        this.db.execSQL(sql);
        releaseDb();
    }

    /**
     * Records that a response was noted: every push_message row with this IntranetReferenceID, for
     * any teacher or account, gets ResponseNoted 1 and the given time text. A null time is stored
     * as the text null, which parseDate reads back as no date.
     */
    public void markResponseNoted(int referenceID, String responseNotedTime) {
        this.openDatabase(this.password);
        String sql = "UPDATE push_message SET ResponseNoted = 1, ResponseNotedTime = ? WHERE IntranetReferenceID = " + referenceID;
        this.db.execSQL(sql, new Object[]{String.valueOf(responseNotedTime)});
        releaseDb();
    }


}
