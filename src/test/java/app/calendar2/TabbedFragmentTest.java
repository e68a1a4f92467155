/*
 * Covers the substitution list, whose rows come from the server's substitutions array. A static
 * snapshot of that array is taken once before any test runs. The first test adds a pending copy of
 * the first lesson, then checks the row text and the detail the row opens. It then empties the
 * server's list, pulls to refresh, and expects both the page and the stored records to be empty.
 * The second test restores the snapshot and checks that reloading stored rows does not duplicate
 * them.
 */
package app.calendar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** Substitutions: the list of lessons the user covers. */
public class TabbedFragmentTest extends AppTest {
    /** The server's substitutions before any test changes them. */
    static String substitutions;

    /**
     * JUnit fixes no test order, so the untouched array is saved before any test changes the
     * shared state.
     */
    @BeforeClass
    public static void keepSubstitutions() throws Exception {
        // Kept as a string so each use can parse a fresh, independent array.
        substitutions = state.getJSONArray("substitutions").toString();
    }

    @Test
    public void listsSubstitutions() throws Exception {
        // a second lesson still to be arranged (ArrangeType 2); the first is arranged (ArrangeType 1)
        JSONObject pending = new JSONObject(state.getJSONArray("substitutions").getJSONObject(0).toString());
        // JSONObject.put returns the same object, so the chain edits the copy and appends it as
        // the second record.
        state.getJSONArray("substitutions").put(pending.put("RecordID", 2).put("TimeslotName", "Lesson 5").put("ArrangeType", 2));
        MainActivity main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_substitution);
        assertTrue("the drawer item opened " + shown, shown instanceof TabbedFragment);
        assertTrue(settleUntil(() -> screenText(main).contains("Lesson 3"), 10000));
        String text = screenText(main);
        System.out.println("== substitution\n" + text);
        // Time range, class, room and teacher all come from the server's first record.
        assertTrue(text, text.contains("(10:15 - 10:50)") && text.contains("1B") && text.contains("Room 102") && text.contains("Lee Mei Ling"));
        assertTrue(text, text.contains("Cancelled") && text.contains("To be cancelled"));
        assertTrue(received("getSubstitutionList").size() >= 1);

        // the first row opens the lesson's detail
        View row = null;
        for (View v : allViews(main.getWindow().getDecorView())) {
            // The row == null check keeps the first shown clickable view whose text holds Lesson
            // 3.
            if (row == null && v.hasOnClickListeners() && v.isShown() && textOf(v).contains("Lesson 3")) {
                row = v;
            }
        }
        assertTrue("no substitution row", row != null);
        row.performClick();
        settle(1000);
        // The detail fragment is looked up by its tag.
        Fragment detail = main.k().C("SubstitutionContentFragment");
        String detailText = screenText(main);
        System.out.println("== detail " + detail + "\n" + detailText);
        // The detail must both exist and be visible, not merely added.
        assertTrue(detail + "", detail instanceof SubstitutionDetailFragment && detail.getView().isShown());
        assertTrue(detailText, textOf(detail.getView()).contains("1B") && textOf(detail.getView()).contains("Room 102"));

        // the server now answers with none: the list and the stored rows are cleared
        main.onBackPressed();
        settle(500);
        // From now on the server answers getSubstitutionList with an empty array.
        state.put("substitutions", new JSONArray());
        TabbedFragment tabs = (TabbedFragment) shown;
        // FragmentPagerAdapter tags the fragment at position 0 as android:switcher:<pager id>:0,
        // which finds the first tab's page.
        DateListFragment page = (DateListFragment) tabs.S().C("android:switcher:" + tabs.viewPager.getId() + ":0");
        pullToRefresh(page.refreshLayout);
        assertTrue(settleUntil(() -> !textOf(page.getView()).contains("Lesson 3"), 10000));
        // An empty answer must also clear the stored rows for this teacher and mode, not just the
        // screen.
        assertTrue(page.repository.getSubstitutionRecords(page.teacherId, page.mode).isEmpty());
    }

    @Test
    public void reloadingStoredRowsShowsEachOnce() throws Exception {
        // Restores the server's list in case the other test emptied it first.
        state.put("substitutions", new JSONArray(substitutions));
        MainActivity main = loginAndOpenMain();
        TabbedFragment tabs = (TabbedFragment) openDrawerItem(main, R.id.nav_substitution);
        assertTrue(settleUntil(() -> screenText(main).contains("Lesson 3"), 10000));
        DateListFragment page = (DateListFragment) tabs.S().C("android:switcher:" + tabs.viewPager.getId() + ":0");
        int stored = page.repository.getSubstitutionRecords(page.teacherId, page.mode).size();
        // Reloading from the repository must replace the shown records rather than append to them.
        // Otherwise the count would double, for example from 1 to 2.
        page.loadLocal();
        assertEquals(stored, page.records.size());
    }
}
