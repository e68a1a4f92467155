/*
 * Handles the reply to an account-unregister request: it decrypts the reply with the ApiClient and
 * wipes local data for the account only when Result.DeleteSuccess is "1". Account type 6 clears
 * the account's push messages, both group-target tables and its push retrieval-time preference.
 * Type 5 does the same and also deletes the account's rows from account_info and teacher_info. Any
 * other type, or any other reply, leaves local data untouched.
 */
package app.appkey;

import app.model.LeaveRecord;

import android.content.Context;

import app.api.ApiClient;

import com.ralravik.eclassteacher.includes.MyApplication;

import app.tasks.AppUtils;

import app.database.AccountDatabase;
import app.database.AppDatabase;
import app.database.MessageDatabase;

import java.util.ArrayList;

import L1.n_2;

import org.json.JSONException;
import org.json.JSONObject;

import builders.BuilderFactory;

import app.text.StringUtils;

/**
 * The reply listener of the UnregisterDevice request (LoginApi.requestDeleteAccount). first is the
 * ApiClient, second the account, third its push-message store, fourth the group-target store,
 * fifth the application and sixth the account store.
 */
public final class MultiPurposeHandler implements n_2 {
    public Object first;
    public Object fourth;
    public Object third;
    public Object second;
    public Object fifth;
    public Object sixth;

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        JSONObject decrypted = ((ApiClient) first).decryptResponse(response);
        String deleteSuccess;
        try {
            // A missing Result or DeleteSuccess field is caught and treated like a failed delete,
            // so nothing is removed.
            deleteSuccess = decrypted.getJSONObject("Result").getString("DeleteSuccess");
        } catch (JSONException e) {
            e.printStackTrace();
            deleteSuccess = null;
        }
        // Comparing from the literal means a null value simply fails the test.
        if ("1".equals(deleteSuccess)) {
            LeaveRecord account = (LeaveRecord) second;
            // approvalCount holds the account type here; neither block changes it, so at most one
            // of the two branches runs.
            int accountType = account.approvalCount;
            AppDatabase messageDao = (AppDatabase) third;
            MessageDatabase groupDao = (MessageDatabase) fourth;
            Context context = (MyApplication) fifth;
            if (accountType == 6) {
                messageDao.deletePushMessages(account.leaveType, account.slotName);
                // Each table is cleared with its own open and release, reopening with the same
                // encryption key each time.
                groupDao.openDatabase(groupDao.encryptionKey);
                groupDao.database.execSQL("DELETE FROM group_target_user");
                MessageDatabase.releaseConnection();
                groupDao.openDatabase(groupDao.encryptionKey);
                groupDao.database.execSQL("DELETE FROM individual_group_target");
                MessageDatabase.releaseConnection();
                // The key joins the login name and school code with no separator.
                String prefKey = "PushMessageLatestRetrieveTime" + account.reason + account.slotName;
                context.getSharedPreferences("MyPrefsFile", 0).edit().remove(prefKey).commit();
            }
            if (account.approvalCount == 5) {
                messageDao.deletePushMessages(account.leaveType, account.slotName);
                groupDao.openDatabase(groupDao.encryptionKey);
                groupDao.database.execSQL("DELETE FROM group_target_user");
                MessageDatabase.releaseConnection();
                groupDao.openDatabase(groupDao.encryptionKey);
                groupDao.database.execSQL("DELETE FROM individual_group_target");
                MessageDatabase.releaseConnection();
                // The list holds only this account, so the loop yields a single id; for a
                // leaveType of 12, ids becomes "12".
                ArrayList list = new ArrayList<>();
                list.add(account);
                AccountDatabase accountDao = (AccountDatabase) sixth;
                accountDao.openDatabase(AccountDatabase.databaseKey);
                String ids = "";
                for (int i = 0; i < list.size(); i++) {
                    LeaveRecord item = (LeaveRecord) list.get(i);
                    ids = StringUtils.appendAndBuild(BuilderFactory.newBuilder(ids), item.leaveType, "");
                    // The comma separator is added between ids but skipped after the last one.
                    if (i != list.size() - 1) {
                        ids = StringUtils.concat(ids, ", ");
                    }
                }
                // With ids "12", this gives "DELETE FROM account_info WHERE AppAccountID in (12)".
                String deleteAccounts = AppUtils.concat("DELETE FROM account_info WHERE AppAccountID in (", ids, ")");
                String deleteTeachers = AppUtils.concat("DELETE FROM teacher_info WHERE AppAccountID in (", ids, ")");
                accountDao.database.execSQL(deleteAccounts);
                accountDao.database.execSQL(deleteTeachers);
                // Both deletes share the one connection opened above, which is closed here.
                AccountDatabase.closeDatabase();
                // Same key format as in the type 6 branch.
                String prefKey = "PushMessageLatestRetrieveTime" + account.reason + account.slotName;
                context.getSharedPreferences("MyPrefsFile", 0).edit().remove(prefKey).commit();
            }
        }
    }

    public MultiPurposeHandler(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }
}
