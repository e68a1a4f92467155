package app.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Leave: the user's leave records, then a new full-day application sent to the server. */
public class AttendanceListFragmentTest extends AppTest {
    @Test
    public void listsLeaveAndApplies() throws Exception {
        MainActivity main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_applyLeave);
        assertTrue("the drawer item opened " + shown, shown instanceof AttendanceListFragment);
        assertTrue(settleUntil(() -> !received("GetStaffAttendanceLeaveRecords").isEmpty(), 5000));
        settle(500);
        System.out.println("== leave records\n" + screenText(main));

        clickMenuItem(main, 2131362793);
        // the form rebuilds its view in place once the day's records arrive, so it is looked up by its tag
        Fragment form = main.k().C("NewApplyLeaveFragment");
        assertTrue("the add item opened " + form, form instanceof ApplyLeaveFragment2 && form.b0());
        ApplyLeaveFragment2 apply = (ApplyLeaveFragment2) form;
        System.out.println("== apply form\n" + screenText(main));
        // the reason field offers the school's leave reasons; the user picks the first
        apply.categoryValue.performClick();
        settle(300);
        android.app.AlertDialog choice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("== reasons\n" + textOf(choice.getWindow().getDecorView()));
        choice.getListView().performItemClick(choice.getListView().getChildAt(0), 0, 0);
        settle(300);
        assertEquals("Sick leave", apply.categoryValue.getText().toString());
        apply.submitButton.performClick();
        settle(1000);
        System.out.println("== after submit\n" + screenText(main));
        assertEquals(1, received("UpdateStaffAttendanceApplyLeaveRecords").size());
        JSONObject sent = received("UpdateStaffAttendanceApplyLeaveRecords").get(0).getJSONObject("Request");
        System.out.println("== sent " + sent.toString().substring(0, Math.min(600, sent.toString().length())));
        assertEquals(1001, sent.getInt("StaffID"));
        assertEquals(1, sent.getInt("ReasonID"));

        // back on the list, refreshed, the new leave (with no remark) is listed under today
        answerPrompts(main);
        pullToRefresh(main.findViewById(R.id.swipeRefresh_02ff));
        android.widget.ListView list = main.findViewById(R.id.listView_033e);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), rows = "";
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            rows += textOf(list.getAdapter().getView(i, null, list));
        }
        assertTrue(rows, rows.contains(today));
    }

    @Test
    public void endDatePickerOpensOnChosenEndDate() throws Exception {
        MainActivity main = loginAndOpenMain();
        openDrawerItem(main, R.id.nav_applyLeave);
        assertTrue(settleUntil(() -> !received("GetStaffAttendanceLeaveRecords").isEmpty(), 5000));
        clickMenuItem(main, 2131362793);
        settle(500);
        ApplyLeaveFragment2 apply = (ApplyLeaveFragment2) main.k().C("NewApplyLeaveFragment");
        // the user sets the range to end three days after it starts
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 3);
        apply.endDateValue.performClick();
        settle(300);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(300);
        // opened again, the end date picker shows that end date, not the start date
        apply.endDateValue.performClick();
        settle(300);
        DatePicker shown = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(end.get(Calendar.DAY_OF_MONTH), shown.getDayOfMonth());
        assertEquals(end.get(Calendar.MONTH), shown.getMonth());
    }
}
