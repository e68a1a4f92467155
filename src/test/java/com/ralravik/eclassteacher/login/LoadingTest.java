/*
 * Covers the splash screen in two tests. The first builds the launcher activity directly and
 * answers the notification rationale with OK. It then denies POST_NOTIFICATIONS and expects login
 * to open anyway. A second start must show neither a new request nor the prompt. The second test
 * checks the school-list sync request sent at start, with a stored version of 0, and checks that
 * the returned list is written to the preferences and to the school table.
 */
package com.ralravik.eclassteacher.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.database.AccountDatabase;
import app.model.ServerConfig;

import com.ralravik.eclassteacher.AppTest;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Splash and first-run permission prompt; school-list version sync. */
public class LoadingTest extends AppTest {

    /** The first start shows the version and the notification rationale; a refusal still lets the app go on to login, once. */
    @Test
    public void firstStartAsksForNotificationsOnce() throws Exception {
        // Baseline count, so the later assertion can tell whether the splash fetched the school
        // list while the prompt was still unanswered.
        int asked = received("getSchoolListVersionWithNewSchoolData").size();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ralravik.eclassteacher", LoadingActivity.class.getName());
        // Built by hand rather than through a start helper, so the prompt can be inspected before
        // anything moves on; adding it to screens and starts keeps it with the other screens the
        // test tracks.
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class, launcher).setup();
        screens.add(controller);
        starts.add(launcher);
        LoadingActivity loading = controller.get();
        settle(300);
        String text = screenText(loading);
        assertTrue(text, text.contains("v1.73.a.hw.25.11.24"));
        assertTrue(text, text.contains("notifications"));
        assertEquals("nothing is fetched before the prompt is answered", asked, received("getSchoolListVersionWithNewSchoolData").size());

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing OK on the rationale is what issues the system permission request inspected
        // next.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(200);
        ShadowActivity.PermissionsRequest request = shadowOf(loading).getLastRequestedPermission();
        assertNotNull("OK asked for no permission", request);
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions[0]);
        // The denial is passed straight to the activity under the request's own code, as the
        // system would, taking the path where the user refuses.
        loading.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Activity next = follow(loading);
        assertTrue("a refused prompt still goes on to login: " + next, next instanceof LoginActivity);

        // A later start asks no more and goes straight on.
        ActivityController<LoadingActivity> again = Robolectric.buildActivity(LoadingActivity.class, launcher).setup();
        // This second controller is not added to screens, so it is paused, stopped and destroyed
        // by hand at the end.
        settle(300);
        // A null last request on the fresh activity means the first answer was remembered and
        // nothing was asked again.
        assertEquals(null, shadowOf(again.get()).getLastRequestedPermission());
        // The latest dialog here is still the first, already dismissed prompt; a new prompt from
        // this start would be the latest and would be showing.
        assertTrue("the prompt came again", !ShadowDialog.getLatestDialog().isShowing());
        again.pause().stop().destroy();
    }

    /** The start sends the stored school-list version and replaces the school table with the newer list. */
    @Test
    public void startSyncsSchoolList() throws Exception {
        Activity login = openLogin();
        List<JSONObject> asked = received("getSchoolListVersionWithNewSchoolData");
        assertTrue("the start asked for no school list", asked.size() > 0);
        JSONObject request = asked.get(0).getJSONObject("Request");
        // The version sent is 0 because nothing was stored before this start.
        assertEquals(0, request.getInt("AppSchoolListVersion"));
        assertEquals("TeacherApp", request.getString("AppName"));
        assertEquals("Android", request.getString("AppOS"));
        // SCHOOLVERSION is read with a default of 0, and it must equal the version in the server
        // state once the sync is done.
        assertEquals(state.getInt("schoolListVersion"), login.getSharedPreferences("MyPrefsFile", 0).getInt("SCHOOLVERSION", 0));
        JSONObject school = state.getJSONObject("school");
        ServerConfig row = new AccountDatabase(login.getApplicationContext()).findSchoolByEnglishName(school.getString("NameEn"));
        assertNotNull("the school list was not stored", row);
        assertEquals(school.getString("SchoolCode"), row.schoolCode);
        assertEquals(school.getString("NameCh"), row.chineseName);
        // The stored base URL must be the test server's URL, as carried in the school list.
        assertEquals(server.url(), row.baseUrl);
    }
}
