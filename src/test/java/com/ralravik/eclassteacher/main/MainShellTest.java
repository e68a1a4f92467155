/*
 * Exercises the main screen after login: the drawer entries a teacher's rights allow, back on
 * Home, unread badges, the forced update prompt and logout. loginAs signs in a teacher by index
 * and waits two seconds so the main screen's loads can finish before anything is asserted.
 * Expected badge values come from the same shared state the server answers from, counted with
 * count. newerVersionAsksToUpdate changes serverVersion and restores it in finally.
 */
package com.ralravik.eclassteacher.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.database.AccountDatabase;
import app.model.LeaveRecord;

import com.google.android.material.navigation.NavigationView;
import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.login.LoginActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The main shell: drawer by module rights (and the notice kept back) and back on Home, badges, version check, logout. */
public class MainShellTest extends AppTest {

    /**
     * Logs in teachers[teacher] from the login form and returns main; if login opens anything
     * else, the failure message includes the last toast.
     */
    MainActivity loginAs(int teacher) throws Exception {
        LoginActivity login = openLogin();
        JSONObject t = state.getJSONArray("teachers").getJSONObject(teacher);
        submitLogin(login, t.getString("UserLogin"), t.getString("Password"));
        Activity main = follow(login);
        assertTrue("login opened " + main + ": " + lastToast(), main instanceof MainActivity);
        settle(2000);
        return (MainActivity) main;
    }

    NavigationView openDrawer(MainActivity main) throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.p(drawer.f(Gravity.START));
        // Short wait for the drawer to settle before the navigation view's menu is read.
        settle(300);
        return main.findViewById(R.id.nav_view);
    }

    /**
     * Returns the count text in a menu item's action view, or an empty string when the item has
     * none, so a missing badge equals "".
     */
    static String badge(NavigationView nav, int item) {
        View counter = nav.getMenu().findItem(item).getActionView();
        return counter == null ? "" : ((TextView) counter.findViewById(R.id.textView_Count)).getText().toString();
    }

    /** A teacher with a few modules sees just those, under a header with her name; the IPX notice (start 2099) stays away. */
    @Test
    public void drawerShowsTheTeachersModules() throws Exception {
        // Teacher 1's module rights decide the shown and hidden lists below.
        MainActivity main = loginAs(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that exists but is closed also passes.
        assertTrue("a dialog shows over the main screen", dialog == null || !dialog.isShowing());
        NavigationView nav = openDrawer(main);
        String drawer = textOf(nav);
        JSONObject t = state.getJSONArray("teachers").getJSONObject(1);
        assertTrue(drawer, drawer.contains(t.getString("ChineseName")) && drawer.contains(state.getJSONObject("school").getString("NameCh")));
        int[] shown = {R.id.nav_home, R.id.nav_pushmsg, R.id.nav_schoolNews, R.id.nav_eNotice, R.id.nav_eNoticeS, R.id.nav_messages,
                R.id.nav_schoolCalendar, R.id.nav_applyLeave, R.id.nav_staffAtt, R.id.nav_dc2, R.id.nav_eSurvey, R.id.nav_logout};
        int[] hidden = {R.id.nav_imail, R.id.nav_takeAttendance, R.id.nav_leaveApproval, R.id.nav_eHW, R.id.nav_CalleRa,
                R.id.nav_valriVo, R.id.nav_eKey, R.id.nav_healthStatement_MacauHealthCode, R.id.nav_iPf};
        for (int id : shown) {
            String title = nav.getMenu().findItem(id).getTitle().toString();
            // Matching the title with two leading spaces and a trailing newline ties it to a whole
            // line of drawer text, not to part of a longer title.
            assertTrue(title + " is not in the drawer", nav.getMenu().findItem(id).isVisible() && drawer.contains("  " + title + "\n"));
        }
        for (int id : hidden) {
            String title = nav.getMenu().findItem(id).getTitle().toString();
            // An item counts as hidden only when it is not visible and its title is also absent
            // from the text.
            assertFalse(title + " is in the drawer", nav.getMenu().findItem(id).isVisible() || drawer.contains("  " + title + "\n"));
        }
    }

    /** Back on Home with nothing stacked asks for a second press before the app exits. */
    @Test
    public void backOnHomeAsksAgainBeforeExit() throws Exception {
        MainActivity main = loginAs(0);
        // back returns the top screen, which must still be main, must not be finishing, and must
        // show the press-again message.
        assertTrue(back() == main);
        assertFalse(main.isFinishing());
        String text = screenText(main);
        assertTrue(text, text.contains(main.getString(R.string.back_if_double_press)));
    }

    /** The drawer counts what the server holds unread for the teacher: iMail, unsigned circulars, unread school news. */
    @Test
    public void drawerBadgesCountUnread() throws Exception {
        JSONObject t = state.getJSONArray("teachers").getJSONObject(0);
        MainActivity main = loginAs(0);
        NavigationView nav = openDrawer(main);
        assertEquals(String.valueOf(t.getInt("_unreadiMail")), badge(nav, R.id.nav_imail));
        assertEquals(String.valueOf(count("circulars", "SignStatus", "N")), badge(nav, R.id.nav_eNotice));
        assertEquals(String.valueOf(count("announcements", "IsRead", "N")), badge(nav, R.id.nav_schoolNews));
        // The push message badge must equal the number of push messages in state, while the
        // eNoticeS item must show no badge at all.
        assertEquals(String.valueOf(state.getJSONArray("pushMessages").length()), badge(nav, R.id.nav_pushmsg));
        assertEquals("", badge(nav, R.id.nav_eNoticeS));
    }

    /**
     * Counts the entries of a state array whose key equals value. optString gives "" for a missing
     * key, so such entries count only when value is empty.
     */
    static int count(String list, String key, String value) throws Exception {
        int n = 0;
        for (int i = 0; i < state.getJSONArray(list).length(); i++) {
            n += value.equals(state.getJSONArray(list).getJSONObject(i).optString(key)) ? 1 : 0;
        }
        return n;
    }

    /** When the school's site reports a newer app version, the main screen asks to update and then signs out. */
    @Test
    public void newerVersionAsksToUpdate() throws Exception {
        String version = state.getString("serverVersion");
        MainActivity main = loginAs(0);
        try {
            state.put("serverVersion", "99.0");
            // Pausing and resuming the top screen is what makes main check the version again, now
            // against 99.0.
            screens.get(screens.size() - 1).pause().resume();
            assertTrue(settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && screenText(main).contains("Update available"), 10000));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog must not be cancelable, so the user cannot back out of the update.
            assertFalse("the update notice can be cancelled", org.robolectric.Shadows.shadowOf(dialog).isCancelable());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The positive button signs out, so the next screen must be login.
            assertTrue(follow(main) instanceof LoginActivity);
        } finally {
            state.put("serverVersion", version);
        }
    }

    /** Logout asks first, marks the account logged out, tells the server, and the next start asks for a login. */
    @Test
    public void logoutReturnsToLogin() throws Exception {
        MainActivity main = loginAs(0);
        openDrawerItem(main, R.id.nav_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(textOf(confirm.getWindow().getDecorView()).contains("Are you sure you want to log out?"));
        Activity login = follow(main);
        assertTrue("logout opened " + login, login instanceof LoginActivity);
        // DoAnimation is read with a default of true, so only an explicit false passes.
        assertFalse(login.getIntent().getBooleanExtra("DoAnimation", true));
        ArrayList accounts = new AccountDatabase(main.getApplicationContext()).listAccounts(true);
        // The first account returned by listAccounts(true) must have an approvalCount of 6 after
        // logout.
        assertEquals(6, ((LeaveRecord) accounts.get(0)).approvalCount);
        assertTrue("the server was not told", settleUntil(() -> received("UnregisterDevice").size() > 0, 5000));

        // Relaunches the app; follow passes through any screen shown before login.
        Activity next = startApp();
        if (!(next instanceof LoginActivity)) {
            next = follow(next);
        }
        assertTrue("the next start opened " + next, next instanceof LoginActivity);
    }
}
