package com.ralravik.eclassteacher.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** F12 after the IPEJ stop date: the notice can no longer be closed away, and with the new app installed it offers to open it. */
public class RetirementEndTest extends AppTest {

    @Test
    public void afterStopDateNoticeCannotBeClosedAndOffersInstalledApp() throws Exception {
        JSONObject flags = state.getJSONObject("schoolFlags");
        String start = flags.getString("IPXStartDate"), stop = flags.getString("IPEJStopDate");
        PackageInfo ipx = new PackageInfo();
        ipx.packageName = "hk.eclass.ipx.teacher";
        ipx.applicationInfo = new ApplicationInfo();
        ipx.applicationInfo.packageName = ipx.packageName;
        ipx.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(ipx);
        try {
            flags.put("IPXStartDate", "2020-01-01");
            flags.put("IPEJStopDate", "2021-01-01");
            loginAndOpenMain();
            settle(1000);
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue("no notice shown", notice != null && notice.isShowing());
            String text = textOf(notice.getWindow().getDecorView());
            assertTrue(text, text.contains("eClass Teacher App has stopped service. Please use the new app."));
            assertEquals("Open the new app", ((TextView) notice.findViewById(R.id.okbtn)).getText().toString());
            assertFalse("after the stop date the notice can be cancelled", shadowOf(notice).isCancelable());
            assertEquals(View.GONE, notice.findViewById(R.id.closebtn).getVisibility());
            assertEquals(View.VISIBLE, notice.findViewById(R.id.cancelbtn).getVisibility());
        } finally {
            flags.put("IPXStartDate", start);
            flags.put("IPEJStopDate", stop);
        }
    }
}
