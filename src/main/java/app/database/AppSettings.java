/*
 * Reads and writes the per-teacher key/value rows of user_cust_flag in the database that
 * DatabaseManager opens with databaseKey. Each method opens the shared database, runs one query or
 * one batch, and closes it again before returning. Keys and values go through e_2.G when written,
 * and stored values come back through e_2.y when read.
 */
package app.database;

import android.content.Context;

import app.model.UserFlagItem;

import com.bumptech.glide.e_2;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * The per-teacher settings the server sends at login (table user_cust_flag, UrlTitle = key,
 * Url = value): module URLs and feature switches. A key the teacher has not got reads as null.
 */
public final class AppSettings {
    public static final String databaseKey = "AESKEY";

    /**
     * Each instance loads the SQLCipher libraries before it hands DatabaseManager its opener, so
     * both are in place before the first openDatabase.
     */
    public AppSettings(Context context) {
        SQLiteDatabase.loadLibs(context);
        DatabaseManager.initializeInstance2(new DatabaseOpener(context));
    }

    public final String getSetting(int teacherId, String key) {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase(databaseKey);
        String value = null;
        // The key goes through e_2.G, as insertFlags does with UrlTitle. With duplicate rows only
        // the first match is read, and with no row the result stays null.
        Cursor cursor = database.rawQuery("SELECT Url FROM user_cust_flag WHERE AppTeacherID = ? AND UrlTitle = ?",
                new String[]{String.valueOf(teacherId), e_2.G(key)});
        if (cursor.moveToFirst()) {
            value = e_2.y(cursor.getString(0));
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return value;
    }

    public final String getValue(int teacherId, String key) {
        return getSetting(teacherId, key);
    }

    public final String getSchoolSetting(int teacherId, String key) {
        return getSetting(teacherId, key);
    }

    /** Adds the flags; a full reload clears the table first (clearFlags). */
    public final void insertFlags(ArrayList flags) {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase(databaseKey);
        database.beginTransaction();
        try {
            // All rows share one transaction. If any row fails, endTransaction runs without
            // setTransactionSuccessful and none of the batch is kept.
            for (Object item : flags) {
                UserFlagItem flag = (UserFlagItem) item;
                database.execSQL("INSERT INTO user_cust_flag (AppTeacherID, UrlTitle, Url) VALUES (?, ?, ?)",
                        new Object[]{flag.appTeacherId, e_2.G(flag.key), e_2.G(flag.value)});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Removes the rows of every teacher, not only one teacher's rows.
     */
    public final void clearFlags() {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase(databaseKey);
        database.execSQL("DELETE FROM user_cust_flag");
        DatabaseManager.getInstance().closeDatabase();
    }
}
