/*
 * Logs in, opens the school calendar, and taps the refresh action item. It then runs the services
 * that tap started, which send GetSchoolEventForApp. Next it finds the calendar list holding the
 * server's event and clicks that row. Finally it checks that the detail fragment shows the event's
 * place and text.
 */
package app.calendar;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.manuelpeinado.refreshactionitem.RefreshActionItem;
import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Test;

/** School calendar: refreshing fetches the school's events, the month lists them, an event opens its detail. */
public class CalendarFragmentTest extends AppTest {
    @Test
    public void refreshesAndShowsSchoolEvents() throws Exception {
        MainActivity main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_schoolCalendar);
        assertTrue("the drawer item opened " + shown, shown instanceof CalendarFragment);
        // The refresh control is looked up by type; the click goes to its first child.
        RefreshActionItem refresh = find(main.getWindow().getDecorView(), RefreshActionItem.class);
        assertTrue("no refresh button", refresh != null);
        refresh.getChildAt(0).performClick();
        // The fetch happens in a started service, so the test runs those services itself before
        // checking the request log.
        runStartedServices(main);
        assertTrue(received("GetSchoolEventForApp").size() >= 1);
        java.util.Calendar eventDay = java.util.Calendar.getInstance();
        eventDay.add(java.util.Calendar.DAY_OF_MONTH, 3);
        // The event is three days after today. From the 29th of a 31-day month, for example, that
        // is the 1st of next month, so the pager must move to the following page.
        if (eventDay.get(java.util.Calendar.MONTH) != java.util.Calendar.getInstance().get(java.util.Calendar.MONTH)) {
            CalendarFragment.viewPager.setCurrentItem(12); // the event falls in next month
        }
        boolean arrived = settleUntil(() -> screenText(main).contains("Parents' Day"), 10000);
        assertTrue("no events arrived", arrived);
        String text = screenText(main);
        System.out.println("== calendar\n" + text);

        ListView events = null;
        // The pager may hold several calendarList views. Only the one whose text holds the event
        // is kept.
        for (View v : allViews(main.getWindow().getDecorView())) {
            if (v instanceof ListView && v.getId() == R.id.calendarList && textOf(v).contains("Parents' Day")) {
                events = (ListView) v;
            }
        }
        assertTrue(events != null);
        // Child index i equals the adapter position only while the list's first visible position
        // is 0.
        for (int i = 0; i < events.getChildCount(); i++) {
            if (textOf(events.getChildAt(i)).contains("Parents' Day")) {
                events.performItemClick(events.getChildAt(i), i, events.getItemIdAtPosition(i));
            }
        }
        settle(500);
        Fragment detail = shownFragment(main);
        String detailText = screenText(main);
        System.out.println("== event " + detail + "\n" + detailText);
        // The empty-string concatenation lets a null fragment print in the failure message.
        assertTrue(detail + "", detail instanceof EventDetailFragment);
        assertTrue(detailText, detailText.contains("Hall") && detailText.contains("Meet the parents"));
    }
}
