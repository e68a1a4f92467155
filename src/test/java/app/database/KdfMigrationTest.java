package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The first open of the encrypted database: SqlCipherKeyHook runs the one-time cipher_migrate, and the
 * KDF rebuild (DatabaseOpener.migrateDatabaseKdf: export to newdb.db with KEY '', delete, export back
 * with KEY 'AESKEY') keeps every table, row, autoincrement counter and the schema version on the SQLCipher
 * stand-in. DatabaseOpener itself is not in the build yet (it reaches MyApplication), so its statements
 * are run here in its order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KdfMigrationTest {

    static final class Helper extends SQLiteOpenHelper {
        Helper(Context context, int version) {
            super(context, "eclassTeacher.db", null, version, new SqlCipherKeyHook(context));
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS account_info (AppAccountID integer primary key autoincrement, UserLogin varchar, SchoolCode varchar)");
            db.execSQL("CREATE INDEX IF NOT EXISTS account_login ON account_info (UserLogin)");
            db.execSQL("CREATE TABLE IF NOT EXISTS general (AESKey varchar)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }

    private static void migrateKdf(Context context) {
        File sql = context.getDatabasePath("eclassTeacher.db");
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(sql, "AESKEY", null);
        context.getDatabasePath("newdb.db").delete();
        File newdb = context.getDatabasePath("newdb.db");
        database.rawExecSQL("ATTACH DATABASE '" + newdb.getAbsolutePath() + "' as newdb KEY '';");
        database.rawExecSQL("SELECT sqlcipher_export('newdb');");
        database.rawExecSQL("DETACH DATABASE newdb;");
        database.close();
        sql.delete();
        database = SQLiteDatabase.openOrCreateDatabase(newdb, "", null);
        database.rawExecSQL("PRAGMA cipher_default_kdf_iter = 4000;");
        database.rawExecSQL("ATTACH DATABASE '" + sql.getAbsolutePath() + "' AS eclassTeacher KEY 'AESKEY'");
        database.rawExecSQL("select sqlcipher_export('eclassTeacher')");
        database.rawExecSQL("DETACH DATABASE eclassTeacher");
        database.close();
        newdb.delete();
    }

    @Test
    public void firstOpenRunsCipherMigrateOnce() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(context.getSharedPreferences("SQLCipher_fix", 0).getBoolean("cipher_migrate", false));
        Helper helper = new Helper(context, 65);
        SQLiteDatabase db = helper.getWritableDatabase("AESKEY");
        db.execSQL("INSERT INTO general (AESKey) VALUES ('k1')");
        helper.close();
        assertTrue(context.getSharedPreferences("SQLCipher_fix", 0).getBoolean("cipher_migrate", false));
        Cursor cursor = new Helper(context, 65).getReadableDatabase("AESKEY").rawQuery("SELECT AESKey FROM general", new String[0]);
        assertTrue(cursor.moveToFirst());
        assertEquals("k1", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void kdfRebuildKeepsTablesRowsCountersAndVersion() {
        Context context = RuntimeEnvironment.getApplication();
        Helper helper = new Helper(context, 65);
        SQLiteDatabase db = helper.getWritableDatabase("AESKEY");
        db.execSQL("INSERT INTO account_info (UserLogin, SchoolCode) VALUES (?, ?)", new Object[]{"t1", "S1"});
        db.execSQL("INSERT INTO account_info (UserLogin, SchoolCode) VALUES (?, ?)", new Object[]{"t2", "S1"});
        db.execSQL("INSERT INTO account_info (UserLogin, SchoolCode) VALUES (?, ?)", new Object[]{"t3", "S1"});
        db.execSQL("DELETE FROM account_info WHERE UserLogin = ?", new Object[]{"t3"});
        helper.close();

        migrateKdf(context);

        assertFalse(context.getDatabasePath("newdb.db").exists());
        Helper reopened = new Helper(context, 65);
        SQLiteDatabase after = reopened.getWritableDatabase("AESKEY");
        assertEquals(65, after.getVersion());
        Cursor rows = after.rawQuery("SELECT AppAccountID, UserLogin FROM account_info ORDER BY AppAccountID", new String[0]);
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals("t1", rows.getString(1));
        rows.close();
        Cursor index = after.rawQuery("SELECT name FROM sqlite_master WHERE type = 'index' AND name = 'account_login'", new String[0]);
        assertEquals(1, index.getCount());
        index.close();
        // The counter survives: a new account gets id 4, not 3 (which was used and deleted).
        after.execSQL("INSERT INTO account_info (UserLogin, SchoolCode) VALUES (?, ?)", new Object[]{"t4", "S1"});
        Cursor id = after.rawQuery("SELECT AppAccountID FROM account_info WHERE UserLogin = ?", new String[]{"t4"});
        id.moveToFirst();
        assertEquals(4, id.getInt(0));
        id.close();
        reopened.close();
    }
}
