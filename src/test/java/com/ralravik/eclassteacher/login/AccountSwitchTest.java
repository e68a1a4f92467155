/*
 * Checks that logging out and then signing in as a different teacher clears the first account in
 * two stages. The evidence is direct SQL row counts plus the UnregisterDevice entries the server
 * has received. Logout must drop the push_message rows and the retrieve-time preference but keep
 * the account_info row. The second login must then lead to a further UnregisterDevice for the
 * first teacher, after which its account_info and teacher_info rows must be gone as well.
 */
package com.ralravik.eclassteacher.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;

import app.database.DatabaseManager;
import app.model.LeaveRecord;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

/**
 * A logout, then a second teacher's login on this device supersedes the first account; once the server confirms
 * each unregister, the account's local data goes (its inbox and retrieve time at logout, its rows at the switch).
 */
public class AccountSwitchTest extends AppTest {

    /**
     * Counts the UnregisterDevice entries whose Request names userLogin. Comparing this count
     * before and after the second login isolates the unregister that the switch itself causes,
     * apart from any sent at logout.
     */
    static int unregistered(String userLogin) throws Exception {
        int n = 0;
        for (JSONObject r : received("UnregisterDevice")) {
            n += userLogin.equals(r.getJSONObject("Request").getString("UserLogin")) ? 1 : 0;
        }
        return n;
    }

    static int rows(String table, int appAccountId) {
        // The table name is joined straight into the SQL, so callers pass only fixed table names;
        // the account id is bound as a parameter.
        Cursor c = DatabaseManager.getInstance().openDatabase("AESKEY").rawQuery("SELECT * FROM " + table + " WHERE AppAccountID = ?", new String[]{String.valueOf(appAccountId)});
        int n = c.getCount();
        c.close();
        // The cursor is closed before the database, and each call opens its own handle, so every
        // count is read fresh.
        DatabaseManager.getInstance().closeDatabase();
        return n;
    }

    @Test
    public void secondTeachersLoginRemovesFirstAccount() throws Exception {
        JSONObject first = state.getJSONArray("teachers").getJSONObject(0), second = state.getJSONArray("teachers").getJSONObject(1);
        MainActivity main = loginAndOpenMain();
        // Gives the inbox fetch after login time to store rows and the retrieve-time preference,
        // which the precondition below requires.
        settle(1000);
        LeaveRecord account = main.currentAccount;
        SharedPreferences prefs = main.getSharedPreferences("MyPrefsFile", 0);
        // The preference key is built from two fields of the current LeaveRecord; the test only
        // needs the key to disappear at logout, not to know its value.
        String retrieveTime = "PushMessageLatestRetrieveTime" + account.reason + account.slotName;
        assertTrue("no inbox before logout", rows("push_message", account.leaveType) > 0 && prefs.contains(retrieveTime));
        openDrawerItem(main, R.id.nav_logout);
        LoginActivity login = (LoginActivity) follow(main);
        assertTrue("logout kept the retrieve time", settleUntil(() -> !prefs.contains(retrieveTime), 5000));
        assertEquals("logout kept the inbox", 0, rows("push_message", account.leaveType));
        // A count of 1 means logout keeps the account_info row, so that row can only go once
        // another teacher logs in.
        assertEquals("logout removed the account", 1, rows("account_info", account.leaveType));
        // Snapshot of the first teacher's unregister count after logout, so the later wait needs a
        // strictly larger number.
        int before = unregistered(first.getString("UserLogin"));

        submitLogin(login, second.getString("UserLogin"), second.getString("Password"));
        Activity next = follow(login);
        assertTrue("login opened " + next, next instanceof MainActivity);
        // unregistered throws checked exceptions, which the lambda cannot declare, so they are
        // rethrown unchecked and fail the test.
        assertTrue("the server was not told", settleUntil(() -> {
            try {
                return unregistered(first.getString("UserLogin")) > before;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 5000));
        // This is a wait rather than a single check because the removal may come after the login
        // has already opened main. teacher_info is then checked once, after account_info is
        // already empty.
        assertTrue("the first account's rows stay", settleUntil(() -> rows("account_info", account.leaveType) == 0, 5000));
        assertEquals("its teacher row stays", 0, rows("teacher_info", account.leaveType));
    }
}
