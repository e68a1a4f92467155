/*
 * Checks two rules of the leave forms against the server's state. With
 * AllowAddPastDateApplyLeaveRecord set to 0, picking yesterday as the start date is refused with a
 * toast, and the form's start date stays as it was. An approved day opens with its submit and
 * cancel buttons gone and its type and reason fields disabled. The first test changes the shared
 * user settings before logging in, and the After method sets the flag back to 1.
 */
package app.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Leave rules: a past date refused where the school forbids it; a fully approved day shown read-only. */
public class LeaveRulesTest extends AppTest {
    /**
     * JUnit runs this after every test, even one that fails, so later tests that read the state
     * see past dates allowed again.
     */
    @After
    public void restore() throws Exception {
        state.getJSONObject("userSettings").put("AllowAddPastDateApplyLeaveRecord", "1");
    }

    @Test
    public void pastStartDateRefusedWhenTheSchoolForbidsIt() throws Exception {
        state.getJSONObject("userSettings").put("AllowAddPastDateApplyLeaveRecord", "0");
        MainActivity main = loginAndOpenMain();
        assertTrue(openDrawerItem(main, R.id.nav_applyLeave) instanceof AttendanceListFragment);
        assertTrue(settleUntil(() -> !received("GetStaffAttendanceLeaveRecords").isEmpty(), 5000));
        clickMenuItem(main, 2131362793);
        ApplyLeaveFragment2 apply = (ApplyLeaveFragment2) main.k().C("NewApplyLeaveFragment");
        // Both the shown label and the stored start date are saved first, so the refusal can be
        // checked on each of them.
        String shownStart = apply.startDateValue.getText().toString(), start = apply.startDate;
        apply.startDateValue.performClick();
        settle(300);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Yesterday is computed from the current clock, so it is a past date whatever day the test
        // runs.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(300);
        // The most recent toast must be the past-date alert.
        assertEquals(main.getString(R.string.alert_PastDateSelected), lastToast());
        // A refused pick must change neither the stored start date nor its label.
        assertEquals(start, apply.startDate);
        assertEquals(shownStart, apply.startDateValue.getText().toString());
    }

    @Test
    public void approvedDayIsReadOnly() throws Exception {
        MainActivity main = loginAndOpenMain();
        AttendanceListFragment list = (AttendanceListFragment) openDrawerItem(main, R.id.nav_applyLeave);
        // Waits until both leave records are loaded, so the list can scroll to the older one.
        assertTrue(settleUntil(() -> list.leaveRecords.size() == 2, 5000));
        // the user scrolls down to the older, approved day
        android.widget.ListView rows = find(list.getView(), android.widget.ListView.class);
        // ListView lays out views only for rows on screen, so the list is scrolled first to give
        // tapText a row to find.
        rows.setSelection(2);
        assertTrue("no approved leave listed: " + screenText(main), settleUntil(() -> screenText(main).contains("Flu"), 5000));
        assertTrue(tapText(main, "Flu"));
        assertTrue(settleUntil(() -> !received("GetStaffAttendanceOneDayLeaveRecords").isEmpty(), 5000));
        settle(500);
        ApplyLeaveFragment2 day = (ApplyLeaveFragment2) main.k().C("NewApplyLeaveFragment");
        System.out.println("== approved day\n" + textOf(day.getView()));
        // The approved day hides both action buttons and disables the type and reason fields,
        // while still showing the stored reason.
        assertTrue(day.isApproved);
        assertEquals(View.GONE, day.submitButton.getVisibility());
        assertEquals(View.GONE, day.cancelButton.getVisibility());
        assertEquals("Sick leave", day.categoryValue.getText().toString());
        assertFalse("the leave type can be changed", day.typeValue.isEnabled());
        assertFalse("the reason can be changed", day.categoryValue.isEnabled());
    }
}
