/*
 * Stores teacher accounts in the SQLCipher table account_info and looks up schools in school_info.
 * Every method first calls openDatabase with databaseKey, which fills the database field from the
 * shared DatabaseManager. It then runs one query or update and releases the connection through
 * closeDatabase before returning. Account rows map to and from LeaveRecord, and school rows map to
 * ServerConfig. Text values being written or matched pass through e_2.G first.
 */
package app.database;

import app.tasks.AppUtils;

import android.content.ContentValues;
import android.content.Context;

import androidx.fragment.app.Z_2;

import com.ralravik.eclassteacher.includes.MyApplication;

import com.bumptech.glide.e_2;

import java.util.ArrayList;

import app.model.ServerConfig;

import app.model.LeaveRecord;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class AccountDatabase {

    /**
     * Key handed to DatabaseManager on every open; all methods here use this same value.
     */
    public static final String databaseKey;

    /**
     * Replaced on each openDatabase call and read by the method that made that call, so it only
     * holds a usable handle between an open and the following closeDatabase.
     */
    public SQLiteDatabase database;

    static {
        databaseKey = "AESKEY";
    }

    public AccountDatabase(Context context) {
        // SQLCipher's native libraries must be loaded before any encrypted database is opened, so
        // this runs ahead of registering the opener.
        SQLiteDatabase.loadLibs(context);
        // Registers a DatabaseOpener built from this context with DatabaseManager, which every
        // later openDatabase call goes through.
        DatabaseManager.initializeInstance2(new DatabaseOpener(context));
    }

    /**
     * This releases the database through the shared DatabaseManager instance, not through this
     * object's field.
     */
    public static void closeDatabase() {
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Maps reason to UserLogin, remark to EncryptedPassword, tag to AccountType, slotName to
     * SchoolCode, approvalCount to AccountStatus and status to SSOLoginType. The two integer
     * columns are stored as given.
     */
    public final int insertAccount(LeaveRecord account) {
        openDatabase(databaseKey);

        ContentValues values = new ContentValues();
        values.put("UserLogin", e_2.G(account.reason));
        values.put("EncryptedPassword", e_2.G(account.remark));
        values.put("AccountType", e_2.G(account.tag));
        values.put("SchoolCode", e_2.G(account.slotName));
        values.put("AccountStatus", account.approvalCount);
        values.put("SSOLoginType", account.status);

        // insertOrThrow throws on a failed insert instead of returning -1. The long row id is cast
        // to int, so an id above Integer.MAX_VALUE would wrap.
        int accountId = (int) database.insertOrThrow("account_info", null, values);

        AccountDatabase.closeDatabase();

        return accountId;
    }

    /**
     * Rewrites every column that insertAccount sets, matching the row whose AppAccountID equals
     * account.leaveType. If no row matches, nothing changes.
     */
    public final void updateAccount(LeaveRecord account) {
        openDatabase(databaseKey);

        ContentValues values = new ContentValues();
        values.put("UserLogin", e_2.G(account.reason));
        values.put("EncryptedPassword", e_2.G(account.remark));
        values.put("AccountType", e_2.G(account.tag));
        values.put("SchoolCode", e_2.G(account.slotName));
        values.put("AccountStatus", account.approvalCount);
        values.put("SSOLoginType", account.status);

        database.update("account_info", values,
                "AppAccountID = ?", new String[]{account.leaveType + ""});

        AccountDatabase.closeDatabase();
    }

    /**
     * Changes only AccountStatus. Setting it to 5 hides the account from listAccounts(false) while
     * keeping the row.
     */
    public final void updateAccountStatus(LeaveRecord account, int status) {
        openDatabase(databaseKey);

        ContentValues values = new ContentValues();
        values.put("AccountStatus", status);

        database.update("account_info", values,
                "AppAccountID = ?", new String[]{account.leaveType + ""});

        AccountDatabase.closeDatabase();
    }

    public final void updatePassword(int accountId, String encryptedPassword) {
        openDatabase(databaseKey);

        // The new value goes through e_2.G like EncryptedPassword does in insertAccount, and both
        // arguments are bound rather than spliced into the SQL.
        database.execSQL("update account_info set EncryptedPassword=? where AppAccountID=?",
                new Object[]{e_2.G(encryptedPassword), accountId});

        AccountDatabase.closeDatabase();
    }

    /**
     * A null argument throws NullPointerException when !deleted unboxes it.
     */
    public final ArrayList listAccounts(Boolean deleted) {
        openDatabase(databaseKey);
        ArrayList accounts = new ArrayList();

        // "where 1" is always true, so the optional filter can start with "and". With deleted
        // false, rows whose AccountStatus is 5 are left out. With true, every row is returned,
        // ordered by AppAccountID.
        String query = AppUtils.concat("select * from account_info where 1 ",
                !deleted ? " and AccountStatus != '5'" : "",
                " order by AppAccountID ASC");

        Cursor cursor = database.rawQuery(query, null);

        // moveToFirst returns false on an empty table, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst())
            do {
                // Columns are read by name, so the column order of select * does not matter.
                int accountId = cursor.getInt(cursor.getColumnIndex("AppAccountID"));
                String userLogin = AppUtils.getString(cursor, "UserLogin");
                String encryptedPassword = AppUtils.getString(cursor, "EncryptedPassword");
                String schoolCode = AppUtils.getString(cursor, "SchoolCode");
                String accountType = AppUtils.getString(cursor, "AccountType");
                int accountStatus = cursor.getInt(cursor.getColumnIndex("AccountStatus"));
                int ssoLoginType = cursor.getInt(cursor.getColumnIndex("SSOLoginType"));

                LeaveRecord account = new LeaveRecord(accountId, accountStatus, ssoLoginType, userLogin, encryptedPassword, accountType, schoolCode);

                accounts.add(account);
            } while (cursor.moveToNext());

        cursor.close();
        AccountDatabase.closeDatabase();

        return accounts;
    }

    /**
     * Returns every account except the one whose id is passed. It applies no AccountStatus filter,
     * so rows with status 5 are included here.
     */
    public final ArrayList listOtherAccounts(int activeAccountId) {
        openDatabase(databaseKey);
        ArrayList accounts = new ArrayList();

        // The SQL is produced by Z_2.l from the id and this prefix text.
        String query = Z_2.l(activeAccountId, "select * from account_info where AppAccountID != ");

        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst())
            do {
                int accountId = cursor.getInt(cursor.getColumnIndex("AppAccountID"));
                String userLogin = AppUtils.getString(cursor, "UserLogin");
                String encryptedPassword = AppUtils.getString(cursor, "EncryptedPassword");
                String schoolCode = AppUtils.getString(cursor, "SchoolCode");
                String accountType = AppUtils.getString(cursor, "AccountType");
                int accountStatus = cursor.getInt(cursor.getColumnIndex("AccountStatus"));
                int ssoLoginType = cursor.getInt(cursor.getColumnIndex("SSOLoginType"));

                LeaveRecord account = new LeaveRecord(accountId, accountStatus, ssoLoginType, userLogin, encryptedPassword, accountType, schoolCode);

                accounts.add(account);
            } while (cursor.moveToNext());

        cursor.close();
        AccountDatabase.closeDatabase();

        return accounts;
    }

    /**
     * Returns null when no row has this id. If several rows matched, the last one read would be
     * kept.
     */
    public final LeaveRecord findAccount(int accountId) {
        LeaveRecord account = null;
        openDatabase(databaseKey);

        String query = "SELECT * FROM account_info WHERE AppAccountID = " + accountId;
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst())
            do {
                int foundAccountId = cursor.getInt(cursor.getColumnIndex("AppAccountID"));
                String userLogin = AppUtils.getString(cursor, "UserLogin");
                String encryptedPassword = AppUtils.getString(cursor, "EncryptedPassword");
                String schoolCode = AppUtils.getString(cursor, "SchoolCode");
                String accountType = AppUtils.getString(cursor, "AccountType");
                int accountStatus = cursor.getInt(cursor.getColumnIndex("AccountStatus"));
                int ssoLoginType = cursor.getInt(cursor.getColumnIndex("SSOLoginType"));

                account = new LeaveRecord(foundAccountId, accountStatus, ssoLoginType, userLogin, encryptedPassword, accountType, schoolCode);
            } while (cursor.moveToNext());

        cursor.close();
        AccountDatabase.closeDatabase();

        return account;
    }

    public final ServerConfig findSchoolByCode(String schoolCode) {
        ServerConfig school = null;
        openDatabase(databaseKey);

        String query = "SELECT * FROM school_info WHERE SchoolCode = ?";
        // The argument goes through e_2.G before it is bound, the same way account text fields are
        // treated before being written.
        Cursor cursor = database.rawQuery(query, new String[]{e_2.G(schoolCode)});

        if (cursor.moveToFirst())
            do {
                String code = AppUtils.getString(cursor, "SchoolCode");
                String chineseName = AppUtils.getString(cursor, "SchoolChineseName");
                String englishName = AppUtils.getString(cursor, "SchoolEnglishName");
                String type = AppUtils.getString(cursor, "SchoolType");
                String region = AppUtils.getString(cursor, "Region");
                String intranetUrl = AppUtils.getString(cursor, "IntranetURL");

                // ServerConfig takes englishName before chineseName, which is the reverse of the
                // order the columns are read above.
                school = new ServerConfig(code, englishName, chineseName, type, region, intranetUrl);
            } while (cursor.moveToNext());

        cursor.close();
        AccountDatabase.closeDatabase();

        return school;
    }

    /**
     * Works like findSchoolByCode but matches on SchoolEnglishName. It returns null on no match
     * and the last row read on several.
     */
    public final ServerConfig findSchoolByEnglishName(String schoolEnglishName) {
        ServerConfig school = null;
        openDatabase(databaseKey);

        String query = "SELECT * FROM school_info WHERE SchoolEnglishName = ?";
        Cursor cursor = database.rawQuery(query, new String[]{e_2.G(schoolEnglishName)});

        if (cursor.moveToFirst())
            do {
                String code = AppUtils.getString(cursor, "SchoolCode");
                String chineseName = AppUtils.getString(cursor, "SchoolChineseName");
                String englishName = AppUtils.getString(cursor, "SchoolEnglishName");
                String type = AppUtils.getString(cursor, "SchoolType");
                String region = AppUtils.getString(cursor, "Region");
                String intranetUrl = AppUtils.getString(cursor, "IntranetURL");

                school = new ServerConfig(code, englishName, chineseName, type, region, intranetUrl);
            } while (cursor.moveToNext());

        cursor.close();
        AccountDatabase.closeDatabase();

        return school;
    }

    /**
     * Works like findSchoolByCode but matches on SchoolChineseName, with the same null and
     * last-row rules.
     */
    public final ServerConfig findSchoolByChineseName(String schoolChineseName) {
        ServerConfig school = null;
        openDatabase(databaseKey);

        String query = "SELECT * FROM school_info WHERE SchoolChineseName = ?";
        Cursor cursor = database.rawQuery(query, new String[]{e_2.G(schoolChineseName)});

        if (cursor.moveToFirst())
            do {
                String code = AppUtils.getString(cursor, "SchoolCode");
                String chineseName = AppUtils.getString(cursor, "SchoolChineseName");
                String englishName = AppUtils.getString(cursor, "SchoolEnglishName");
                String type = AppUtils.getString(cursor, "SchoolType");
                String region = AppUtils.getString(cursor, "Region");
                String intranetUrl = AppUtils.getString(cursor, "IntranetURL");

                school = new ServerConfig(code, englishName, chineseName, type, region, intranetUrl);
            } while (cursor.moveToNext());

        cursor.close();
        AccountDatabase.closeDatabase();

        return school;
    }

    /**
     * Must run before any use of the database field. Every public query method here calls it first
     * and pairs it with closeDatabase.
     */
    public final void openDatabase(String key) {
        database = DatabaseManager.getInstance().openDatabase(key);
    }

}
