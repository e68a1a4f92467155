/*
 * Checks the dialog that main shows once the school's move to the replacement app has begun, in
 * two stages set by IPXStartDate and IPEJStopDate in the shared school flags. keepDates saves both
 * dates before each test and restoreDates writes them back afterwards, so these changes do not
 * reach other tests. Before the stop date, the dialog can be closed and its OK button opens the
 * store page. After the stop date, it cannot be cancelled and the close button is gone. With the
 * replacement package installed, OK then offers to open that app.
 */
package com.ralravik.eclassteacher.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Once the school's IPX start date has passed, the main screen announces the app's retirement; after the IPEJ
 * stop date the notice can no longer be closed away, and with the new app installed it offers to open it.
 */
public class RetirementNoticeTest extends AppTest {
    JSONObject flags;
    String start, stop;
    MainActivity main;

    @Before
    public void keepDates() throws Exception {
        flags = state.getJSONObject("schoolFlags");
        start = flags.getString("IPXStartDate");
        stop = flags.getString("IPEJStopDate");
    }

    @After
    public void restoreDates() throws Exception {
        flags.put("IPXStartDate", start);
        flags.put("IPEJStopDate", stop);
    }

    /** Logs in and returns the notice the main screen shows. */
    private Dialog noticeAfterLogin() throws Exception {
        // Waits a second after main opens so the notice is already shown when the latest dialog is
        // taken.
        main = loginAndOpenMain();
        settle(1000);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue("no notice shown", notice != null && notice.isShowing());
        return notice;
    }

    @Test
    public void pastStartDateShowsNoticeWithInstallButton() throws Exception {
        // Only the start date moves into the past; the stop date keeps its stored value, which the
        // expected text quotes.
        flags.put("IPXStartDate", "2020-01-01");
        Dialog notice = noticeAfterLogin();
        String text = textOf(notice.getWindow().getDecorView());
        // The school name in the text follows the default locale: NameCh when its language
        // contains zh, NameEn otherwise.
        String school = state.getJSONObject("school").getString(java.util.Locale.getDefault().getLanguage().contains("zh") ? "NameCh" : "NameEn");
        assertTrue(text, text.contains(school
                + " eClass Teacher App will stop service on " + flags.getString("IPEJStopDate") + ". Please install the new app."));
        assertTrue(text, text.contains("Install the new app"));
        assertTrue("before the stop date the notice can be closed", shadowOf(notice).isCancelable());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.closebtn).getVisibility());

        notice.findViewById(R.id.okbtn).performClick();
        // The intent the click started is taken from the application's record of started
        // activities.
        Intent store = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=hk.eclass.ipx.teacher", String.valueOf(store.getData()));
        notice.findViewById(R.id.closebtn).performClick();
        settle(300);
        assertFalse(notice.isShowing());
    }

    @Test
    public void afterStopDateNoticeCannotBeClosedAndOffersInstalledApp() throws Exception {
        PackageInfo ipx = new PackageInfo();
        ipx.packageName = "hk.eclass.ipx.teacher";
        ipx.applicationInfo = new ApplicationInfo();
        ipx.applicationInfo.packageName = ipx.packageName;
        ipx.applicationInfo.enabled = true;
        // Installing a package under the replacement app's name in the shadow package manager
        // makes that app appear installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(ipx);
        flags.put("IPXStartDate", "2020-01-01");
        // With both dates in the past, the notice is in its final stage.
        flags.put("IPEJStopDate", "2021-01-01");
        Dialog notice = noticeAfterLogin();
        String text = textOf(notice.getWindow().getDecorView());
        assertTrue(text, text.contains("eClass Teacher App has stopped service. Please use the new app."));
        assertEquals("Open the new app", ((TextView) notice.findViewById(R.id.okbtn)).getText().toString());
        assertFalse("after the stop date the notice can be cancelled", shadowOf(notice).isCancelable());
        assertEquals(View.GONE, notice.findViewById(R.id.closebtn).getVisibility());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.cancelbtn).getVisibility());
    }
}
