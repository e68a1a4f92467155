package app.zenrodex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** I39: with the school server out of reach the subject picker offers a retry, which loads the subjects once it is back. */
public class ZenroDexRetryTest extends AppTest {

    @Test
    public void unreachableServerOffersRetry() throws Exception {
        MainActivity main = loginAndOpenMain();
        settle(1000);
        String live = System.getProperty("eclass.server");
        int closed;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = s.getLocalPort();
        }
        JSONObject subject = state.getJSONArray("zenroDexSubjects").getJSONObject(0);
        String en = subject.getString("SubjectNameEn"), ch = subject.getString("SubjectNameCh");
        try {
            System.setProperty("eclass.server", "127.0.0.1:" + closed); // the network is gone
            assertTrue(openDrawerItem(main, R.id.nav_ZenroDex) instanceof ZenroDexSubjectFragment);
            assertTrue("no retry offered", settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && screenText(main).contains(main.getString(R.string.network_problem_message)), 10000));
            assertFalse(screenText(main).contains(en) || screenText(main).contains(ch));

            System.setProperty("eclass.server", live);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue("the retry loaded no subjects: " + screenText(main), settleUntil(() -> screenText(main).contains(en)
                    || screenText(main).contains(ch), 10000));
            assertFalse(received("GetZenroDexSubjectList").isEmpty());
        } finally {
            System.setProperty("eclass.server", live);
        }
    }
}
