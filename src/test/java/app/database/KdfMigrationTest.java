package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.LeaveRecord;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first start after the KDF fix: DatabaseManager.initializeInstance2 finds KDF_fix unset and runs
 * DatabaseOpener.migrateDatabaseKdf, which rebuilds eclassTeacher.db through newdb.db. The accounts,
 * the id counter and the schema version survive; the key hook ran cipher_migrate once.
 */
@RunWith(RobolectricTestRunner.class)
public class KdfMigrationTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The singleton outlives a test; each test starts the app's database afresh.
        DatabaseManager.instance = null;
        DatabaseManager.databaseHelper = null;
    }

    @Test
    public void firstStartRebuildsTheDatabaseKeepingAccountsCounterAndVersion() {
        SharedPreferences fix = context.getSharedPreferences("SQLCipher_fix", 0);
        DatabaseOpener opener = new DatabaseOpener(context);
        SQLiteDatabase db = opener.getWritableDatabase("AESKEY");
        for (String login : new String[]{"t1", "t2", "t3"}) {
            db.execSQL("INSERT INTO account_info (UserLogin, AccountType, SchoolCode, AccountStatus, SSOLoginType) VALUES (?, 'T', 'S1', 1, 0)",
                    new Object[]{login});
        }
        db.execSQL("DELETE FROM account_info WHERE UserLogin = ?", new Object[]{"t3"});
        opener.close();
        assertTrue(fix.getBoolean("cipher_migrate", false));
        assertFalse(fix.getBoolean("KDF_fix", false));

        DatabaseManager.initializeInstance2(new DatabaseOpener(context));

        assertTrue(fix.getBoolean("KDF_fix", false));
        assertFalse(context.getDatabasePath("newdb.db").exists());
        AccountDatabase accounts = new AccountDatabase(context);
        ArrayList list = accounts.listAccounts(Boolean.TRUE);
        assertEquals(2, list.size());
        assertEquals("t1", ((LeaveRecord) list.get(0)).reason);
        assertEquals("t2", ((LeaveRecord) list.get(1)).reason);
        // The counter survives: a new account gets id 4, not the deleted 3.
        LeaveRecord added = new LeaveRecord("t4", "secret", "S1", 0);
        added.approvalCount = 1;
        assertEquals(4, accounts.insertAccount(added));
        assertEquals(65, DatabaseManager.getInstance().openDatabase("AESKEY").getVersion());
        DatabaseManager.getInstance().closeDatabase();
    }
}
