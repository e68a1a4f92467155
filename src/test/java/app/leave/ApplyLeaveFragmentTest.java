/*
 * Walks one leave day from end to end. From the leave list, an afternoon slot opens that day's
 * form, and a time-slot card opens the slot's detail showing its stored type, reason and remarks.
 * There the slot's type becomes an outing and its reason the first outing reason. Confirming
 * returns to the day form, whose submit sends UpdateStaffAttendanceApplyLeaveRecords, and the
 * outing maps in that request are checked. The steps must run in this order, since each screen is
 * reached from the one before and settleUntil waits for each server reply.
 */
package app.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Leave: a day's time-slot card opens the slot's detail (type, reason, remarks), where the slot becomes an outing; the day is then sent again. */
public class ApplyLeaveFragmentTest extends AppTest {
    @Test
    public void slotCardShowsItsLeaveAndTakesAnotherType() throws Exception {
        MainActivity main = loginAndOpenMain();
        assertTrue(openDrawerItem(main, R.id.nav_applyLeave) instanceof AttendanceListFragment);
        // Waits up to five seconds for the afternoon slot to be listed; on failure the message
        // shows the screen text.
        assertTrue("no slot leave listed: " + screenText(main), settleUntil(() -> screenText(main).contains("Afternoon\n13:30 - 17:00"), 5000));
        // the day's row opens the one-day form: a card per time slot of the school day
        assertTrue(tapText(main, "Afternoon\n13:30 - 17:00"));
        // The day form asks the server for that day's records; the extra half second lets the
        // cards built from the reply appear.
        assertTrue(settleUntil(() -> !received("GetStaffAttendanceOneDayLeaveRecords").isEmpty(), 5000));
        settle(500);
        System.out.println("== day form\n" + screenText(main));
        // The card is found by the localized time-slot label, so the test does not depend on the
        // app's language.
        String timeSlot = main.getString(R.string.attendance_TimeSlot);
        assertTrue(screenText(main), screenText(main).contains("Morning") && screenText(main).contains(timeSlot));
        assertTrue(tapText(main, timeSlot));
        Fragment shown = main.k().C("NEW_APPLY_LEAVE_DETAIL");
        assertTrue("the card opened " + shown, shown instanceof ApplyLeaveFragment && shown.b0());
        ApplyLeaveFragment detail = (ApplyLeaveFragment) shown;
        System.out.println("== slot detail\n" + screenText(main));
        assertFalse("the day's form stays under the detail", screenText(main).contains("Morning"));
        assertEquals(timeSlot, detail.leaveTypeText.getText().toString());
        assertEquals("Personal leave", detail.reasonText.getText().toString());
        assertEquals("Dentist", detail.remarksText.getText().toString());
        // the slot becomes an outing: the type is taken and the reasons offered are the outing ones
        String outing = main.getString(R.string.attendance_Session);
        detail.leaveTypeText.performClick();
        settle(300);
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The outing entry is found by its label in the adapter rather than at a fixed index, then
        // clicked as the row at that position.
        int at = ((ArrayAdapter<String>) types.getAdapter()).getPosition(outing);
        types.performItemClick(null, at, at);
        settle(300);
        assertEquals(outing, detail.leaveTypeText.getText().toString());
        detail.reasonText.performClick();
        settle(300);
        ListView reasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Once the type has changed, the reason list must hold the outing reasons, with Official
        // duty first.
        assertEquals("Official duty", reasons.getAdapter().getItem(0));
        reasons.performItemClick(null, 0, 0);
        settle(300);
        assertEquals("Official duty", detail.reasonText.getText().toString());
        // the attachment offers the camera or the gallery
        assertTrue(tapText(main, main.getString(R.string.submit_button_0079)));
        assertTrue(screenText(main), screenText(main).contains("Choose from gallery"));
        // Dismisses the attachment choice without picking anything, so no attachment is added
        // before confirming.
        ShadowDialog.getLatestDialog().dismiss();
        settle(300);

        // confirming goes back to the day's form, whose submit sends the slot's leave
        assertTrue(tapText(main, main.getString(android.R.string.ok)));
        String back = screenText(main);
        // split with limit -1 keeps trailing empty parts, so the number of parts minus one counts
        // the occurrences of Morning; for example "x Morning y" gives 2 parts, hence 1, which
        // means the day form is shown exactly once.
        assertEquals(back, 1, back.split("Morning", -1).length - 1);
        ApplyLeaveFragment2 day = (ApplyLeaveFragment2) main.k().C("NewApplyLeaveFragment");
        // Submit is clicked on the day fragment's own button rather than found in the screen text.
        day.submitButton.performClick();
        assertTrue(settleUntil(() -> !received("UpdateStaffAttendanceApplyLeaveRecords").isEmpty(), 5000));
        JSONObject sent = received("UpdateStaffAttendanceApplyLeaveRecords").get(0).getJSONObject("Request");
        // The changed slot is sent as the only outing slot, with the reason id chosen above and
        // the remark kept from the detail; both maps are keyed by the slot id as a string.
        assertEquals("[2]", sent.getJSONArray("OutingSlotIDAry").toString());
        assertEquals(11, sent.getJSONObject("OutingSlotIDToReasonIDAry").getInt("2"));
        assertEquals("Dentist", sent.getJSONObject("OutingSlotIDToRemarkAry").getString("2"));
    }
}
