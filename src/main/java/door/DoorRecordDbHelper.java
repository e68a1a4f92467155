package door;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The plain (unencrypted) database of door-open records of the e-key, kept in table
 * opendoor_record_info until they are uploaded (uploadResult 0 = not yet).
 */
public class DoorRecordDbHelper extends SQLiteOpenHelper {
    public DoorRecordDbHelper(Context context) {
        super(context, "opendoor_record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS opendoor_record_info (devSn varchar, eventTime varchar, eventType integer, terminalApplyType integer, terminalOsType integer, uploadResult integer, expand varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
