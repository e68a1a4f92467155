/*
 * Logs in, opens the staff attendance drawer item, and checks that the month pager shows the
 * clock-in and clock-out times the server recorded. It then clicks that day's row and reads the
 * dialog it opens. The request log, waiting and screen reading all come from AppTest helpers that
 * share one server state.
 */
package app.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Staff attendance: the month pager opens on this month and lists the days the server recorded. */
public class AttendanceFragmentTest extends AppTest {
    @Test
    public void showsThisMonthsAttendance() throws Exception {
        MainActivity main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_staffAtt);
        assertTrue("the drawer item opened " + shown, shown instanceof AttendanceFragment);
        // Exactly one list request is expected when the fragment opens.
        assertEquals(1, received("getStaffAttendanceRecordList").size());
        // On the first of the month the recorded day lies outside the page the pager starts on. On
        // any other day that page already holds it.
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1) {
            AttendanceFragment.viewPager.setCurrentItem(10); // yesterday was last month
        }
        // The wait result is kept rather than asserted here, so that a failure can print the
        // screen text.
        boolean shows = settleUntil(() -> screenText(main).contains("07:50:00"), 10000);
        String text = screenText(main);
        System.out.println("== staff attendance\n" + text);
        assertTrue(text, shows && text.contains("17:10:00"));

        // the day's row opens that day's record: its cycle day and time slot
        View day = null;
        // The day == null check keeps the first shown TextView that holds the clock-in time.
        for (View v : allViews(main.getWindow().getDecorView())) {
            if (day == null && v instanceof android.widget.TextView && v.isShown() && "07:50:00".contentEquals(((android.widget.TextView) v).getText())) {
                // The text itself has no click listener, so the loop climbs parents to the nearest
                // clickable ancestor, the row. It ends at null when no ancestor is clickable, and
                // the assert below reports that.
                for (day = v; day != null && !day.hasOnClickListeners(); ) {
                    day = day.getParent() instanceof View ? (View) day.getParent() : null;
                }
            }
        }
        assertTrue("no day row", day != null);
        day.performClick();
        settle(500);
        String dialog = textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        System.out.println("== day record\n" + dialog);
        // The dialog shows the time without seconds, as 07:50.
        assertTrue(dialog, dialog.contains("Day 3") && dialog.contains("Whole day") && dialog.contains("07:50"));
    }
}
