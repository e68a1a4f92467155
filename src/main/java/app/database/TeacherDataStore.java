/*
 * Stores and reads a teacher's local data in a SQLCipher database reached through the
 * DatabaseManager singleton. Constructors that take a context load the native libraries and
 * register a DatabaseOpener with DatabaseManager. Each data method then opens the shared database
 * with SQLCIPHER_PASSWORD into the database field before running SQL. The save methods replace a
 * teacher's rows by deleting them and then inserting the given list. The read methods map cursor
 * rows onto model objects such as AttendanceRecord and StudentApplication.
 */
package app.database;

import app.tasks.AppUtils;

import android.content.Context;
import android.content.ContextWrapper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import app.model.AttendanceRecord;
import app.model.DigitalChannelPhoto;
import app.model.LessonRecord;
import app.model.Notice;
import app.model.StudentApplication;
import app.model.TeacherRecord;

import com.bumptech.glide.e_2;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class TeacherDataStore {
    /**
     * Passphrase handed to DatabaseManager.openDatabase on every open; both context constructors
     * set it, and the no-argument constructor leaves it null.
     */
    public String SQLCIPHER_PASSWORD;
    /**
     * Handle from the most recent open, shared by all methods and replaced each time a method
     * opens the database.
     */
    public SQLiteDatabase database;

    /**
     * Java picks this overload when the argument's static type is ContextWrapper or a subclass of
     * it, because it is more specific than the Context overload; requesterType is ignored here.
     */
    public TeacherDataStore(ContextWrapper context, int requesterType) {
        SQLCIPHER_PASSWORD = "AESKEY";
        // loadLibs must run before SQLCipher can open any database, so it comes before the opener
        // is registered.
        SQLiteDatabase.loadLibs(context);
        DatabaseManager.initializeInstance2(new DatabaseOpener(context));
    }


    public TeacherDataStore(Context context, int requesterType) {
        // Case 1 and the default branch, which also covers 5, run the same three steps, so every
        // requesterType ends with the same setup.
        switch (requesterType) {
            case 1: {
                SQLCIPHER_PASSWORD = "AESKEY";
                SQLiteDatabase.loadLibs(context);
                DatabaseManager.initializeInstance2(new DatabaseOpener(context));
                break;
            }

            case 5:
            default: {
                SQLCIPHER_PASSWORD = "AESKEY";
                SQLiteDatabase.loadLibs(context);
                DatabaseManager.initializeInstance2(new DatabaseOpener(context));
                break;
            }
        }
    }

    /**
     * Sets nothing: the password stays null and DatabaseManager is not initialized, so data
     * methods work only if another instance has already registered an opener.
     */
    public TeacherDataStore() {}

    // ****All database functions below****

    public static void closeDatabase() {
        // Delegates to the singleton; the database field is not cleared and still refers to the
        // closed handle.
        DatabaseManager.getInstance().closeDatabase();

    }

    /**
     * Builds a comma-separated list of the quoted notice types that are enabled.
     */
    public static String buildTypeList(boolean hasPayment, boolean hasParentLetter, boolean hasStudentLetter, boolean hasDiscipline) {
        // Example: (true, false, true, false) yields 'payment','student' with the quotes included;
        // all false yields an empty string.
        String typeList = "";
        List<String> typeArr = new ArrayList<>();

        if (hasPayment) {
            typeArr.add("'payment'");
        }
        if (hasParentLetter) {
            typeArr.add("'parent'");
        }
        if (hasStudentLetter) {
            typeArr.add("'student'");
        }
        if (hasDiscipline) {
            typeArr.add("'discipline'");
        }

        // The flag puts a comma only between items, so there is never a leading or trailing comma.
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        for (String s : typeArr) {
            if (!first) {
                sb.append(",");
            } else {
                first = false;
            }
            sb.append(s);
        }
        typeList = sb.toString();
        return typeList;
    }

    // Delete a favorite photo
    public void deleteFavPhoto(int intAppTeacherID, int photoID) {

        // The handle must be in the database field before execSQL below can use it.
        openDatabase(SQLCIPHER_PASSWORD);

        StringBuilder sb = new StringBuilder();
        // Only rows of type FavPhoto for this teacher and photo are removed; other photo types are
        // kept, and when no row matches the statement changes nothing.
        sb.append("DELETE FROM digital_channel_photo_type")
                .append(" WHERE AppTeacherID = " + intAppTeacherID)
                .append(" And PhotoID= " + photoID)
                .append(" and photoType='FavPhoto'");
        String sql = sb.toString();
        this.database.execSQL(sql);

        closeDatabase();

    }

    public ArrayList getTemperatureRecords(int id) {
        this.database = DatabaseManager.getInstance().openDatabase(this.SQLCIPHER_PASSWORD);
        ArrayList temperatureRecordArr = new ArrayList();
        // The teacher id is concatenated straight into the query text as a decimal integer.
        String sqstr = "select * from temperature_record WHERE AppTeacherID = " + id + " ORDER BY Date DESC;";
        Cursor c = this.database.rawQuery(sqstr, null);

        int appTemperatureRecordID;
        int intranetRecordID;
        int intranetHealthCodeRecordID;
        String Date;
        String Time;
        String TemperatureValue;
        int CanEdit = 0;
        int CanEdit_HealthCodeRecord = 0;
        int HasRapidStatusIcon = 0;

        // moveToFirst is false for an empty result, so the method returns an empty list.
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                appTemperatureRecordID = c.getInt(c.getColumnIndex("AppTemperatureRecordID"));
                intranetRecordID = c.getInt(c.getColumnIndex("RecordID"));
                intranetHealthCodeRecordID = c.getInt(c.getColumnIndex("HealthCodeRecordID"));
                Date = AppUtils.getCursorString(c, "Date");
                Time = AppUtils.getCursorString(c, "Time");
                TemperatureValue = AppUtils.getCursorString(c, "TemperatureValue");

                // optional columns default to 0 for every row
                CanEdit = 0;
                CanEdit_HealthCodeRecord = 0;
                HasRapidStatusIcon = 0;
                // If any of these three lookups throws, the values read before it are kept and the
                // remaining ones stay 0. For example, a failure on HealthCodeCanEdit keeps the
                // CanEdit value and leaves the other two at 0.
                try {
                    CanEdit = c.getInt(c.getColumnIndex("CanEdit"));
                    CanEdit_HealthCodeRecord = c.getInt(c.getColumnIndex("HealthCodeCanEdit"));
                    HasRapidStatusIcon = c.getInt(c.getColumnIndex("RapidStatus"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The owner id comes from the id parameter, not from a column in the row.
                AttendanceRecord record = new AttendanceRecord(
                        appTemperatureRecordID,
                        id,
                        intranetRecordID,
                        Date,
                        Time,
                        TemperatureValue,
                        CanEdit,
                        intranetHealthCodeRecordID,
                        CanEdit_HealthCodeRecord,
                        HasRapidStatusIcon
                );
                temperatureRecordArr.add(record);
                // Advancing past the last row makes isAfterLast true, which ends the loop.
                c.moveToNext();
            }

        }
        AppUtils.closeCursor(c);

        return temperatureRecordArr;
    }

    /**
     * Returns leave_approval rows for one teacher whose Completed column equals the given value,
     * ordered by ApplyTime newest first and then by UserName.
     */
    public ArrayList getLeaveApprovals(int intAppTeacherID, int completed) {

        this.database = DatabaseManager.getInstance().openDatabase(this.SQLCIPHER_PASSWORD);
        ArrayList leaveApprovalArr = new ArrayList();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM leave_approval")
                .append(" WHERE AppTeacherID = " + intAppTeacherID)
                .append(" AND Completed = " + completed)
                .append(" ORDER BY ApplyTime DESC, UserName ASC")
                .append("");
        String sql = sb.toString();
        Cursor cursor = this.database.rawQuery(sql, null);
        int appLeaveApprovalID, intranetLeaveApprovalID, appTeacherID, classNumber, approvalStatus, documentStatus;
        String userName, className, photoLink;
        Timestamp applyTime;
        boolean completed_; // since there is already a completed as a param in this function

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                appLeaveApprovalID = cursor.getInt(cursor.getColumnIndex("AppLeaveApprovalID"));
                intranetLeaveApprovalID = cursor.getInt(cursor.getColumnIndex("IntranetLeaveApprovalID"));
                appTeacherID = cursor.getInt(cursor.getColumnIndex("AppTeacherID"));
                userName = AppUtils.getCursorString(cursor, "UserName");
                className = AppUtils.getCursorString(cursor, "ClassName");
                classNumber = cursor.getInt(cursor.getColumnIndex("ClassNumber"));
                // Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] format and
                // throws IllegalArgumentException otherwise, so a badly formed ApplyTime ends the
                // read with that exception.
                applyTime = Timestamp.valueOf(e_2.x(cursor.getString(cursor.getColumnIndex("ApplyTime"))));
                approvalStatus = cursor.getInt(cursor.getColumnIndex("ApprovalStatus"));
                documentStatus = cursor.getInt(cursor.getColumnIndex("DocumentStatus"));
                photoLink = AppUtils.getCursorString(cursor, "PhotoLink");
                // Only a stored 1 counts as completed; 0 or any other number maps to false.
                completed_ = (cursor.getInt(cursor.getColumnIndex("Completed"))) == 1;

                // The owner id here comes from the row's AppTeacherID column, not from the method
                // argument.
                StudentApplication la = new StudentApplication(
                        appTeacherID,
                        intranetLeaveApprovalID,
                        userName,
                        className,
                        classNumber,
                        applyTime,
                        approvalStatus,
                        documentStatus,
                        photoLink,
                        completed_
                );
                leaveApprovalArr.add(la);
                cursor.moveToNext();
            }
        }

        AppUtils.closeCursor(cursor);

        return leaveApprovalArr;
    }

    /**
     * Returns the PhotoIDs stored under favType for a teacher as comma-separated text, newest
     * first, with photoID -1 meaning no photo filter. For example, matching rows with PhotoIDs 12
     * and 7 give "12,7", and no matching rows give "".
     */
    public String getFavPhotoIds(int AppTeacherID, int photoID, String favType) {
        openDatabase(SQLCIPHER_PASSWORD);
        String favPhotoIds = "";
        String extra = "";
        if (photoID != -1) {
            extra = Integer.toString(photoID);
            extra = " And PhotoID= " + extra;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("Select * from digital_channel_photo_type where AppTeacherID =");
        sb.append(AppTeacherID);
        // The photo type is bound through the placeholder, while the numeric ids are concatenated
        // into the text.
        sb.append(" AND photoType = ?");
        sb.append(extra);
        sb.append(" ORDER BY AppDigitalChannelPhotoTypeID DESC");

        String sql = sb.toString();
        // String.valueOf turns a null favType into the text "null", so a null type only matches
        // rows whose photoType is literally "null".
        android.database.Cursor cursor = this.database.rawQuery(sql, new String[]{String.valueOf(favType)});
        int intPhotoID;
        if (cursor.moveToFirst()) {
            do {
                intPhotoID = cursor.getInt(cursor.getColumnIndex("PhotoID"));
                favPhotoIds += intPhotoID;
                // The isLast check puts commas between ids and never after the last one.
                if (!cursor.isLast()) {
                    favPhotoIds += ",";
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        closeDatabase();

        return favPhotoIds;
    }

    public void openDatabase(String password) {
        // Other methods read this.database right after calling this, so it must run before any
        // statement.
        this.database = DatabaseManager.getInstance().openDatabase(password);
    }

    public void saveLeaveApprovals(ArrayList leaveApprovalArr, int intAppTeacherID) {
        this.database = DatabaseManager.getInstance().openDatabase(this.SQLCIPHER_PASSWORD);
        // The delete runs before any insert, so an empty list just clears this teacher's rows. The
        // inserted rows take AppTeacherID from each item's ownerId, not from intAppTeacherID.
        this.database.execSQL("DELETE FROM leave_approval WHERE AppTeacherID = " + intAppTeacherID);

        int picRecordArrSize;
        picRecordArrSize = (leaveApprovalArr.size());

        StudentApplication leave;
        StringBuilder sb2;
        // insert records, at most maxperquery rows per statement
        int maxperquery = 300;
        // loop counts the full 300-row batches; integer division already drops the remainder, so
        // Math.floor changes nothing. For example, 650 items give loop 2: statements for rows
        // 0–299 and 300–599, then a third for rows 600–649.
        int loop = (int) (Math.floor(picRecordArrSize / maxperquery));

        String sql = "INSERT INTO leave_approval (" +
                "AppTeacherID, " +
                "IntranetLeaveApprovalID, " +
                "UserName, " +
                "ClassName, " +
                "ClassNumber, " +
                "ApplyTime, " +
                "ApprovalStatus, " +
                "DocumentStatus, " +
                "PhotoLink, " +
                "Completed" +
                ") VALUES ";

        // With fewer than 300 items there is no full batch, and the else branch builds a single
        // statement.
        if (loop >= 1) {
            for (int j = 0; j < loop; j++) {
                sql = "INSERT INTO leave_approval (" +
                        "AppTeacherID, " +
                        "IntranetLeaveApprovalID, " +
                        "UserName, " +
                        "ClassName, " +
                        "ClassNumber, " +
                        "ApplyTime, " +
                        "ApprovalStatus, " +
                        "DocumentStatus, " +
                        "PhotoLink, " +
                        "Completed" +
                        ") VALUES ";

                for (int i = (j * maxperquery); i < ((j + 1) * maxperquery); i++) {
                    leave = (StudentApplication) leaveApprovalArr.get(i);

                    // The first tuple of each batch has no leading comma; every later one is
                    // separated from the previous tuple.
                    if (i != (j * maxperquery)) {
                        sql += ", ";
                    }
                    // Each row copies the statement built so far into a fresh builder and appends
                    // one tuple, so the statement grows by one tuple per row.
                    sb2 = new StringBuilder();
                    sb2.append(sql);
                    sb2.append("(");

                    sb2.append(leave.ownerId).append(", ");
                    sb2.append(leave.recordId).append(", '");
                    // The suffix closes this quoted text value and opens the quote for the next
                    // text column.
                    AppUtils.appendWithSuffix(sb2, leave.studentName, "', '");
                    AppUtils.appendWithSuffix(sb2, leave.className, "', ");
                    sb2.append(leave.classNumber).append(", '");
                    // The Timestamp is written in its toString form, yyyy-mm-dd
                    // hh:mm:ss.fffffffff, inside quotes.
                    sb2.append(leave.applyTime).append("', ");
                    sb2.append(leave.approvalStatus).append(", ");
                    sb2.append(leave.documentStatus).append(", '");
                    AppUtils.appendWithSuffix(sb2, leave.photoUrl, "', ");
                    // finished is stored as 1 or 0, which is what getLeaveApprovals compares
                    // against 1.
                    sb2.append(leave.finished ? 1 : 0).append(")");
                    sql = sb2.toString();
                }

                this.database.execSQL(sql);
            }

            // The remainder statement runs only when the size is not a multiple of 300; for
            // example, 600 items produce exactly two statements.
            if (picRecordArrSize > (loop * maxperquery)) {
                sql = "INSERT INTO leave_approval (" +
                        "AppTeacherID, " +
                        "IntranetLeaveApprovalID, " +
                        "UserName, " +
                        "ClassName, " +
                        "ClassNumber, " +
                        "ApplyTime, " +
                        "ApprovalStatus, " +
                        "DocumentStatus, " +
                        "PhotoLink, " +
                        "Completed" +
                        ") VALUES ";

                for (int i = (loop * maxperquery); i < picRecordArrSize; i++) {
                    leave = (StudentApplication) leaveApprovalArr.get(i);

                    if (i != (loop * maxperquery)) {
                        sql += ", ";
                    }
                    sb2 = new StringBuilder();
                    sb2.append(sql);
                    sb2.append("(");

                    sb2.append(leave.ownerId).append(", ");
                    sb2.append(leave.recordId).append(", '");
                    AppUtils.appendWithSuffix(sb2, leave.studentName, "', '");
                    AppUtils.appendWithSuffix(sb2, leave.className, "', ");
                    sb2.append(leave.classNumber).append(", '");
                    sb2.append(leave.applyTime).append("', ");
                    sb2.append(leave.approvalStatus).append(", ");
                    sb2.append(leave.documentStatus).append(", '");
                    AppUtils.appendWithSuffix(sb2, leave.photoUrl, "', ");
                    sb2.append(leave.finished ? 1 : 0).append(")");
                    sql = sb2.toString();
                }
                this.database.execSQL(sql);
            }
        } else {
            for (int i = 0; i < picRecordArrSize; i++) {
                leave = (StudentApplication) leaveApprovalArr.get(i);

                if (i != 0) {
                    sql += ", ";
                }

                sb2 = new StringBuilder();
                sb2.append(sql);
                sb2.append("(");
                sb2.append(leave.ownerId).append(", ");
                sb2.append(leave.recordId).append(", '");
                AppUtils.appendWithSuffix(sb2, leave.studentName, "', '");
                AppUtils.appendWithSuffix(sb2, leave.className, "', ");
                sb2.append(leave.classNumber).append(", '");
                sb2.append(leave.applyTime).append("', ");
                sb2.append(leave.approvalStatus).append(", ");
                sb2.append(leave.documentStatus).append(", '");
                AppUtils.appendWithSuffix(sb2, leave.photoUrl, "', ");
                sb2.append(leave.finished ? 1 : 0).append(")");
                sql = sb2.toString();
            }

            // The guard stops the bare "INSERT ... VALUES " header from running when the list is
            // empty.
            if (picRecordArrSize > 0) {
                this.database.execSQL(sql);
            }
        }

        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Replaces all notices for one teacher using the same delete-then-batched-insert scheme as
     * saveLeaveApprovals, with at most 300 tuples per statement.
     */
    public void saveNotices(ArrayList noticeArr, int intAppTeacherID) {
        this.database = DatabaseManager.getInstance().openDatabase(this.SQLCIPHER_PASSWORD);
        this.database.execSQL("DELETE FROM notices WHERE AppTeacherID = " + intAppTeacherID);


        int noticeArrSize = (noticeArr.size());

        // All notices
        Notice item;
        StringBuilder sb2;

        // insert records, at most maxperquery rows per statement
        int maxperquery = 300;
        // For example, 301 notices give loop 1: one 300-row statement, then a remainder statement
        // holding the last notice.
        int loop = (int) (Math.floor(noticeArrSize / maxperquery));
        String sql = "INSERT INTO notices (" +
                "Title, " +
                "NoticeNumber, " +
                "AppTeacherID, " +
                "IntranetNoticeID, " +
                "DateStart, " +
                "DateEnd, " +
                "SignURL, " +
                "AllStudents, " +
                "SignedStudents, " +
                "NoticeType, " +
                "TargetStudentNameCh, " +
                "TargetStudentNameEn, " +
                "TargetStudentClassName, " +
                "TargetStudentClassNumber" +
                ") VALUES ";
        if (loop >= 1) {
            for (int j = 0; j < loop; j++) {
                sql = "INSERT INTO notices (" +
                        "Title, " +
                        "NoticeNumber, " +
                        "AppTeacherID, " +
                        "IntranetNoticeID, " +
                        "DateStart, " +
                        "DateEnd, " +
                        "SignURL, " +
                        "AllStudents, " +
                        "SignedStudents, " +
                        "NoticeType, " +
                        "TargetStudentNameCh, " +
                        "TargetStudentNameEn, " +
                        "TargetStudentClassName, " +
                        "TargetStudentClassNumber" +
                        ") VALUES ";
                for (int i = (j * maxperquery); i < ((j + 1) * maxperquery); i++) {
                    item = (Notice) noticeArr.get(i);

                    if (i != (j * maxperquery)) {
                        sql += ", ";
                    }
                    sb2 = new StringBuilder();
                    sb2.append(sql);
                    // Each tuple opens with a quote because its first column, Title, is text.
                    sb2.append("('");

                    AppUtils.appendWithSuffix(sb2, item.text, "', '");
                    AppUtils.appendWithSuffix(sb2, item.noticeNumber, "', ");
                    sb2.append(item.teacherId).append(", ");
                    sb2.append(item.noticeId).append(", '");
                    sb2.append(item.dateStart).append("', '");
                    sb2.append(item.dateEnd).append("', '");
                    AppUtils.appendWithSuffix(sb2, item.signUrl, "', ");
                    sb2.append(item.allStudents).append(", ");
                    sb2.append(item.signedStudents).append(", ");
                    // noticeType is placed between quotes directly rather than through the suffix
                    // helper.
                    sb2.append("'").append(item.noticeType).append("', '");
                    AppUtils.appendWithSuffix(sb2, item.targetStudentNameCh, "', '");
                    AppUtils.appendWithSuffix(sb2, item.targetStudentNameEn, "', '");
                    AppUtils.appendWithSuffix(sb2, item.targetStudentClassName, "', '");
                    // The class number goes through e_2.G and is written as quoted text; the
                    // closing "')" ends the tuple.
                    sb2.append(e_2.G(item.targetStudentClassNumber)).append("')");
                    sql = sb2.toString();
                }

                this.database.execSQL(sql);
            }

            if (noticeArrSize > (loop * maxperquery)) {
                sql = "INSERT INTO notices (" +
                        "Title, " +
                        "NoticeNumber, " +
                        "AppTeacherID, " +
                        "IntranetNoticeID, " +
                        "DateStart, " +
                        "DateEnd, " +
                        "SignURL, " +
                        "AllStudents, " +
                        "SignedStudents, " +
                        "NoticeType, " +
                        "TargetStudentNameCh, " +
                        "TargetStudentNameEn, " +
                        "TargetStudentClassName, " +
                        "TargetStudentClassNumber" +
                        ") VALUES ";

                for (int i = (loop * maxperquery); i < noticeArrSize; i++) {
                    item = (Notice) noticeArr.get(i);

                    if (i != (loop * maxperquery)) {
                        sql += ", ";
                    }
                    sb2 = new StringBuilder();
                    sb2.append(sql);
                    sb2.append("('");
                    AppUtils.appendWithSuffix(sb2, item.text, "', '");
                    AppUtils.appendWithSuffix(sb2, item.noticeNumber, "', ");
                    sb2.append(item.teacherId).append(", ");
                    sb2.append(item.noticeId).append(", '");
                    sb2.append(item.dateStart).append("', '");
                    sb2.append(item.dateEnd).append("', '");
                    AppUtils.appendWithSuffix(sb2, item.signUrl, "', ");
                    sb2.append(item.allStudents).append(", ");
                    sb2.append(item.signedStudents).append(", ");
                    sb2.append("'").append(item.noticeType).append("', '");
                    AppUtils.appendWithSuffix(sb2, item.targetStudentNameCh, "', '");
                    AppUtils.appendWithSuffix(sb2, item.targetStudentNameEn, "', '");
                    AppUtils.appendWithSuffix(sb2, item.targetStudentClassName, "', '");
                    sb2.append(e_2.G(item.targetStudentClassNumber)).append("')");
                    sql = sb2.toString();
                }
                this.database.execSQL(sql);
            }
        } else {
            for (int i = 0; i < noticeArrSize; i++) {
                item = (Notice) noticeArr.get(i);

                if (i != 0) {
                    sql += ", ";
                }
                sb2 = new StringBuilder();
                sb2.append(sql);
                sb2.append("('");

                AppUtils.appendWithSuffix(sb2, item.text, "', '");
                AppUtils.appendWithSuffix(sb2, item.noticeNumber, "', ");
                sb2.append(item.teacherId).append(", ");
                sb2.append(item.noticeId).append(", '");
                sb2.append(item.dateStart).append("', '");
                sb2.append(item.dateEnd).append("', '");
                AppUtils.appendWithSuffix(sb2, item.signUrl, "', ");
                sb2.append(item.allStudents).append(", ");
                sb2.append(item.signedStudents).append(", ");
                sb2.append("'").append(item.noticeType).append("', '");
                AppUtils.appendWithSuffix(sb2, item.targetStudentNameCh, "', '");
                AppUtils.appendWithSuffix(sb2, item.targetStudentNameEn, "', '");
                AppUtils.appendWithSuffix(sb2, item.targetStudentClassName, "', '");
                sb2.append(e_2.G(item.targetStudentClassNumber)).append("')");
                sql = sb2.toString();
            }

            // An empty list leaves only the delete's effect, because the header alone is never
            // executed.
            if (noticeArrSize > 0) {
                this.database.execSQL(sql);
            }
        }

        DatabaseManager.getInstance().closeDatabase();
    }

    public void updatePhotoStats(DigitalChannelPhoto photo) {
        // Update Photo stats
        openDatabase(SQLCIPHER_PASSWORD);
        // Overwrites the view, favorite and comment totals of one photo row; if no row has that
        // AppDigitalChannelPhotoID, nothing changes.
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE  digital_channel_photo");
        sb.append(" SET ");
        sb.append("ViewTotal=" + photo.viewTotal).append(",");
        sb.append("FavoriteTotal =" + photo.favoriteTotal).append(",");
        sb.append("CommentTotal=" + photo.commentTotal);
        sb.append(" Where AppDigitalChannelPhotoID=" + photo.photoId);
        String sql = sb.toString();
        this.database.execSQL(sql);

        closeDatabase();

    }


    public void savePowerlessClassrooms(ArrayList classroomArr, int intAppTeacherID) {
        this.database = DatabaseManager.getInstance().openDatabase(this.SQLCIPHER_PASSWORD);

        // The delete and the inserts are separate statements, so if one insert throws, the delete
        // and the rows inserted before it remain.
        this.database.execSQL("DELETE FROM callera_classroom WHERE AppTeacherID = " + intAppTeacherID);


        // Unlike the leave and notice saves, values are bound through placeholders, with one
        // statement per row.
        String sql = "INSERT INTO callera_classroom(classroomTitle,courseID,language,memberType,subjectID,userCourseID,AppTeacherID) values(?,?,?,?,?,?,?)";
        LessonRecord c;
        for (int i = 0; i < classroomArr.size(); i++) {
            c = (LessonRecord) classroomArr.get(i);

            // Values bind by position: name to classroomTitle, type to courseID, className to
            // language, date to memberType, startHour to subjectID, endHour to userCourseID, and
            // then the teacher id.
            Object[] bindArgs = {
                    c.name,
                    c.type,
                    c.className,
                    c.date,
                    c.startHour,
                    c.endHour,
                    intAppTeacherID,
            };

            this.database.execSQL(sql, bindArgs);
        }
        DatabaseManager.getInstance().closeDatabase();
    }


    public void savePowerlessSubjects(ArrayList subjectArr, int intAppTeacherID) {
        this.database = DatabaseManager.getInstance().openDatabase(this.SQLCIPHER_PASSWORD);

        this.database.execSQL("DELETE FROM callera_subject WHERE AppTeacherID = " + intAppTeacherID);


        // Each subject is inserted with its own parameterized statement after this teacher's
        // earlier subjects are deleted.
        String sql = "INSERT INTO callera_subject(subjectID,subjectNameCh,subjectNameEn,AppTeacherID) values(?,?,?,?)";
        TeacherRecord s;
        for (int i = 0; i < subjectArr.size(); i++) {
            s = (TeacherRecord) subjectArr.get(i);

            // Values bind by position: status to subjectID, subject to subjectNameCh, teacherName
            // to subjectNameEn, and then the teacher id.
            Object[] bindArgs = {
                    s.status,
                    s.subject,
                    s.teacherName,
                    intAppTeacherID,
            };

            this.database.execSQL(sql, bindArgs);
        }
        // Closing through the singleton releases the open made at the start of this method.
        DatabaseManager.getInstance().closeDatabase();
    }
}
