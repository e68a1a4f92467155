/*
 * Runs two group-message tests on the base class's logged-in Messages screen: one drives the
 * one-to-one contact picker, the other checks that a socket push from another member refreshes the
 * group list. The TestName rule lets beforeLogin know which test is starting, so only the picker
 * test changes the school flags before login. Both check what the app sent through received and
 * the server's saved data through state.
 */
package app.groupmessage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

/** The older one-to-one contact picker, and the live pushes of the group-message socket. */
public class GroupMessageSyncTest extends GroupMessageAppTest {
    @Rule
    public TestName test = new TestName();

    /** The picker test logs in while the school allows one-to-one chats but not creating groups. */
    @Override
    void beforeLogin() throws Exception {
        if (test.getMethodName().equals("oneToOnePickerStartsChat")) {
            // The flag values are the strings "1" and "0"; the other test keeps the flags as the
            // data file has them.
            state.getJSONObject("schoolFlags").put("GroupMessage_ShowOneToOne", "1").put("GroupMessage_CreateGroup", "0");
        }
    }

    @Test
    public void oneToOnePickerStartsChat() throws Exception {
        // Waiting for the contacts request first means the picker opens only after the app has
        // asked for its list.
        assertTrue("the contacts were not fetched", settleUntil(() -> !received("GetTargetableUsersForMessaging").isEmpty(), 8000));
        tapMenuItem(main, R.id.id_010e); // "New chat"
        android.app.Activity picker = follow(main);
        assertNotNull("new chat opened no contact picker", picker);
        settle(1000);
        String text = screenText(picker);
        assertTrue(text, text.contains(picker.getString(R.string.AddUserNewConversation_Title)) && text.contains("Parent"));

        // the user opens the parents' section and taps a parent with no chat yet
        ExpandableListView list = find(picker.getWindow().getDecorView(), ExpandableListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View header = list.getChildAt(i);
            // Clicking a header expands its section, so the parents' rows get views that tapRow
            // can then find.
            if (textOf(header).contains("Parent")) list.performItemClick(header, i, list.getItemIdAtPosition(i));
        }
        settle(500);
        // The same parent may show under either of two names, so whichever one the list holds is
        // tapped.
        tapRow(list, textOf(list).contains("Mrs Ho") ? "Mrs Ho" : "何太");
        assertTrue("the server got no new chat", settleUntil(() -> !received("CreateGroupMessageChatroom").isEmpty(), 5000));
        JSONObject sent = received("CreateGroupMessageChatroom").get(0).getJSONObject("Request");
        // 2002 is the parent just tapped and 1001 the logged-in teacher.
        assertTrue(sent.toString(), sent.getJSONArray("TargetUserIDAry").toString().equals("[2002]") && sent.getInt("IntranetUserID") == 1001);
        assertTrue("the picker stays open", settleUntil(picker::isFinishing, 5000));
        main = (MainActivity) back();
        boolean shown = settleUntil(() -> screenText(main).contains("何太") || screenText(main).contains("Mrs Ho"), 8000);
        assertTrue(screenText(main), shown);
    }

    @Test
    public void groupRenamedByOtherMemberUpdatesList() throws Exception {
        // another teacher of the group renames it on her device: the server saves the names, her app tells the members
        JSONObject group = GroupMessageTest.serverGroup(501);
        // serverGroup returns the live object inside state, so these puts change what the server
        // hands out next.
        group.put("NameEn", "P1 Teaching Team").put("NameCh", "一年級教學團隊");
        java.net.http.WebSocket other = java.net.http.HttpClient.newHttpClient().newWebSocketBuilder()
                .buildAsync(java.net.URI.create("ws://" + System.getProperty("eclass.server") + "/wss:8080"), new java.net.http.WebSocket.Listener() {
                }).join();
        other.sendText(new JSONObject().put("RequestMethod", "updateGroupInfoForGroupMembers").put("SchoolCode", "DEMO01")
                .put("GroupID", 501).put("IntranetUserID", 1002).toString(), true).join();
        boolean renamed = settleUntil(() -> textOf(tabs.getView()).contains("一年級教學團隊"), 8000);
        // The socket is closed before asserting, so a failing check leaves no connection open.
        other.sendClose(java.net.http.WebSocket.NORMAL_CLOSURE, "").join();
        assertTrue(textOf(tabs.getView()), renamed && !textOf(tabs.getView()).contains("一年級老師"));
        // The login already fetched the list once, so a count above 1 shows the push caused a
        // second fetch.
        assertTrue("the app did not re-sync its list", received("getAppGroupListViewData").size() > 1);
    }
}
