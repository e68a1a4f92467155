package com.ralravik.eclassteacher.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.database.AccountDatabase;
import app.model.LeaveRecord;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;

/** F14: a second teacher's login on this device supersedes the first account, which the server is told to drop. */
public class AccountSwitchTest extends AppTest {

    static int unregistered(String userLogin) throws Exception {
        int n = 0;
        for (JSONObject r : received("UnregisterDevice")) {
            n += userLogin.equals(r.getJSONObject("Request").getString("UserLogin")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void secondTeachersLoginRemovesFirstAccount() throws Exception {
        JSONObject first = state.getJSONArray("teachers").getJSONObject(0), second = state.getJSONArray("teachers").getJSONObject(1);
        MainActivity main = loginAndOpenMain();
        settle(1000);
        openDrawerItem(main, R.id.nav_logout);
        LoginActivity login = (LoginActivity) follow(main);
        settle(1000);
        int before = unregistered(first.getString("UserLogin"));

        submitLogin(login, second.getString("UserLogin"), second.getString("Password"));
        Activity next = follow(login);
        assertTrue("login opened " + next, next instanceof MainActivity);
        assertTrue("the server was not told", settleUntil(() -> {
            try {
                return unregistered(first.getString("UserLogin")) > before;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 5000));
        ArrayList accounts = new AccountDatabase(next.getApplicationContext()).listAccounts(true);
        int status = -1;
        for (Object a : accounts) {
            if (first.getString("UserLogin").equals(((LeaveRecord) a).reason)) {
                status = ((LeaveRecord) a).approvalCount;
            }
        }
        assertEquals("the first account is marked superseded", 5, status);
    }
}
