package com.ralravik.eclassteacher.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** F12: once the school's IPX start date has passed, the main screen announces the app's retirement. */
public class RetirementNoticeTest extends AppTest {

    @Test
    public void pastStartDateShowsNoticeWithInstallButton() throws Exception {
        JSONObject flags = state.getJSONObject("schoolFlags");
        String start = flags.getString("IPXStartDate");
        try {
            flags.put("IPXStartDate", "2020-01-01");
            MainActivity main = loginAndOpenMain();
            settle(1000);
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue("no notice shown", notice != null && notice.isShowing());
            String text = textOf(notice.getWindow().getDecorView());
            String school = state.getJSONObject("school").getString(java.util.Locale.getDefault().getLanguage().contains("zh") ? "NameCh" : "NameEn");
            assertTrue(text, text.contains(school
                    + " eClass Teacher App will stop service on " + flags.getString("IPEJStopDate") + ". Please install the new app."));
            assertTrue(text, text.contains("Install the new app"));
            assertTrue("before the stop date the notice can be closed", shadowOf(notice).isCancelable());
            assertEquals(View.VISIBLE, notice.findViewById(R.id.closebtn).getVisibility());

            notice.findViewById(R.id.okbtn).performClick();
            Intent store = shadowOf(main.getApplication()).getNextStartedActivity();
            assertEquals("market://details?id=hk.eclass.ipx.teacher", String.valueOf(store.getData()));
            notice.findViewById(R.id.closebtn).performClick();
            settle(300);
            assertFalse(notice.isShowing());
        } finally {
            flags.put("IPXStartDate", start);
        }
    }
}
