/*
 * Opens leave approval from the drawer, and the Before method waits until the first tab lists the
 * applications from GetApplyLeaveRecords, keeping the HomeTabsFragment for the tests. One test
 * checks the request's user, the three tabs, a loaded student photo and the pending count on the
 * drawer item. The other clicks a row and follows the GetNoticeUrlForApp reply into a
 * WebViewFragment. It then hands the page's closing URL back to the WebView client and checks that
 * the page closes, the list reloads and shows again, and its banner is visible.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Drawer "leave approval": three tabs of the school's leave applications, a row opens its web page. */
public class LeaveApprovalTest extends AppTest {
    MainActivity main;
    HomeTabsFragment tabs;

    @Before
    public void openLeaveApproval() throws Exception {
        main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_leaveApproval);
        // Either fragment type is accepted as the one shown; the tabs fragment is then looked up
        // among the added fragments either way.
        assertTrue("leave approval opened " + shown, shown instanceof HomeTabsFragment || shown instanceof NoticeFragment);
        tabs = added(main, HomeTabsFragment.class);
        assertNotNull(tabs);
        assertTrue("no leave rows: " + screenText(main),
                settleUntil(() -> screenText(main).contains("Wong Siu Ming"), 15000));
    }

    @Test
    public void listsTheApplicationsInTabs() throws Exception {
        // The first GetApplyLeaveRecords request, sent when the list opened, must ask for UserID
        // 1001.
        JSONObject request = received("GetApplyLeaveRecords").get(0);
        assertEquals(1001, request.getJSONObject("Request").getInt("UserID"));
        assertEquals(3, tabs.tabs.getTabCount());
        String text = screenText(main);
        assertTrue(text, text.contains("Wong Siu Ming"));
        assertTrue(text, text.contains("Ho Ka Yan"));
        // the student's photo from the school (16 px square from the stand-in), in the row of the one who has one
        android.widget.ImageView photo = rowOf("Ho Ka Yan").findViewById(R.id.thumbnail);
        // The photo loads asynchronously, so the check polls until the ImageView holds a bitmap 16
        // pixels wide.
        assertTrue("no student photo", settleUntil(() -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 16, 10000));
        // the drawer item counts the applications still pending
        android.view.MenuItem item = ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.nav_leaveApproval);
        // The count is read from the menu item's action view; it must show 1 pending application.
        assertEquals("1", ((android.widget.TextView) item.getActionView().findViewById(R.id.textView_Count)).getText().toString());
    }

    /** The first tab's row showing this name. */
    View rowOf(String name) {
        // getChildAt covers only the rows that are laid out, so a row scrolled out of view is not
        // found.
        ListView list = find(tabs.getView(), ListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        // Throwing here rather than returning null reports the missing name directly.
        throw new AssertionError("no row for " + name);
    }

    @Test
    public void rowOpensTheLeavePage() throws Exception {
        ListView list = find(tabs.getView(), ListView.class);
        View row = rowOf("Wong Siu Ming");
        // The position and id are derived from the row, so performItemClick gives the list's
        // listener the same arguments a tap would.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        assertTrue("no leave page", settleUntil(() -> added(main, WebViewFragment.class) != null, 10000));
        WebViewFragment web = added(main, WebViewFragment.class);
        // Opening the row first asks the server for the page URL; the request must name the row's
        // notice id and the applyLeave module.
        assertTrue("no notice url asked", settleUntil(() -> !received("GetNoticeUrlForApp").isEmpty(), 10000));
        JSONObject request = received("GetNoticeUrlForApp").get(0).getJSONObject("Request");
        assertEquals(701, request.getInt("IntranetNoticeID"));
        assertEquals("applyLeave", request.getString("ModuleName"));
        assertTrue("the page was not loaded", settleUntil(() -> shadowOf(web.webView).getLastLoadedUrl() != null, 10000));
        assertTrue(shadowOf(web.webView).getLastLoadedUrl(), shadowOf(web.webView).getLastLoadedUrl().contains("RecordID=701"));

        // the page, once the leave is decided, goes to the school's leave index with a message
        int loads = received("GetApplyLeaveRecords").size();
        // Replaces approve_leave.php and everything after it with the index page and its success
        // message, keeping the part before it; for example .../approve_leave.php?RecordID=701
        // becomes .../approve_leave_index.php?Msg=UpdateSuccess.
        String index = shadowOf(web.webView).getLastLoadedUrl().replaceAll("approve_leave\\.php.*", "approve_leave_index.php?Msg=UpdateSuccess");
        // The URL goes to shouldOverrideUrlLoading as a navigation by the page would; the request
        // count saved above shows whether it caused a reload.
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, index);
        assertTrue("the list was not reloaded", settleUntil(() -> received("GetApplyLeaveRecords").size() > loads, 10000));
        settle(500);
        // After the reload, the WebViewFragment must be removed and the tabs must be visible
        // again.
        assertTrue("the leave page stays", added(main, WebViewFragment.class) == null);
        assertTrue("the list is not shown again", tabs.getView().isShown());
        // The target field of the list's ItemClickDispatcher gives the NoticeFragment behind the
        // click listener, whose banner is checked after the reload.
        NoticeFragment page = (NoticeFragment) ((app.ui.ItemClickDispatcher) list.getOnItemClickListener()).target;
        assertEquals("no banner over the reloaded list", View.VISIBLE, page.bannerLayout.getVisibility());
    }
}
