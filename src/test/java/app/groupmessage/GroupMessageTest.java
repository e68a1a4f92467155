/*
 * Drives the teacher's group-message screens as a user would, starting from the list the base
 * class opens, and checks each action at three points: the request the app sent (read through
 * received), the server's saved data (read through serverGroup from the shared state) and the text
 * shown afterwards. Group 501 is the two-member teachers' group and 502 the parents' group, which
 * starts with three members. Two private helpers open the group info screen and the new-group
 * form, so several tests can begin from the same place. Each test starts from a fresh server, so
 * counts such as "exactly one request" hold per test.
 */
package app.groupmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Test;

/**
 * Each test reaches its screen only by taps, menu picks and dialog buttons, and then waits with
 * settleUntil rather than fixed sleeps wherever the result depends on the server.
 */
public class GroupMessageTest extends GroupMessageAppTest {
    @Test
    public void groupListShowsGroups() throws Exception {
        String text = textOf(tabs.getView());
        assertTrue(received("getAppGroupListViewData").size() > 0);
        // "Noted, thanks." also appears inside the teachers' chat in the next test, so the list
        // shows message text and not only group names.
        assertTrue(text, text.contains("一年級老師") && text.contains("1A家長") && text.contains("Noted, thanks."));
    }

    @Test
    public void chatShowsSendsAndReceives() throws Exception {
        ChatFragment chat = openChat("一年級老師");
        String text = textOf(chat.getView());
        assertTrue(text, text.contains("Staff meeting moved to 4pm.") && text.contains("Noted, thanks."));

        // the teacher types and sends a message: it reaches the server and comes back into the room
        chat.chatBox.inputField.setText("See you all at 4pm.");
        // The short settle lets the app handle the typed text before the send button is tapped.
        settle(200);
        chat.chatBox.sendButton.performClick();
        assertTrue("the server got no message", settleUntil(() -> !received("saveGroupMessageWithAttachmentByWebSocket").isEmpty(), 5000));
        org.json.JSONObject sent = received("saveGroupMessageWithAttachmentByWebSocket").get(0).getJSONObject("Request");
        // RecordType "T" is the same type the second device uses below for its plain-text message.
        assertTrue(sent.toString(), sent.getInt("GroupID") == 501 && sent.getString("RecordType").equals("T"));
        // The sent text must also come back into the open room, not only reach the server.
        assertTrue(textOf(chat.getView()), settleUntil(() -> textOf(chat.getView()).contains("See you all at 4pm."), 5000));

        // the other teacher of the group sends one from her own device: the server pushes it into the room
        java.net.http.WebSocket other = java.net.http.HttpClient.newHttpClient().newWebSocketBuilder()
                .buildAsync(java.net.URI.create("ws://" + System.getProperty("eclass.server") + "/wss:8080"), new java.net.http.WebSocket.Listener() {
                }).join();
        // The content goes out Base64-encoded with Base64Encoded set to 1, so the room only shows
        // the plain sentence if the app decodes it.
        other.sendText(new org.json.JSONObject().put("RequestMethod", "saveGroupMessageWithAttachmentByWebSocket").put("SchoolCode", "DEMO01")
                .put("GroupID", 501).put("IntranetUserID", 1002).put("RecordType", "T").put("Base64Encoded", 1)
                .put("Content", java.util.Base64.getEncoder().encodeToString("I will bring the minutes.".getBytes("UTF-8"))).toString(), true).join();
        boolean pushed = settleUntil(() -> textOf(chat.getView()).contains("I will bring the minutes."), 5000);
        // The extra socket is closed before asserting, so a failed wait still releases it.
        other.sendClose(java.net.http.WebSocket.NORMAL_CLOSURE, "").join();
        assertTrue(textOf(chat.getView()), pushed);
    }

    @Test
    public void adminDeletesMessage() throws Exception {
        ChatFragment chat = openChat("一年級老師");
        chooseOption(chat, "Noted, thanks.", "Delete");
        settle(500);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // ShadowDialog.getLatestDialog returns the last dialog Robolectric saw shown, so it is
        // null if the long-press option opened none.
        assertTrue("no delete confirmation", dialog != null && dialog.isShowing());
        assertTrue(textOf(dialog.getWindow().getDecorView()).contains("Confirm delete"));
        dialog.findViewById(R.id.negativeButton).performClick(); // "Delete"
        assertTrue("the server got no delete", settleUntil(() -> !received("deleteGroupMessageByWebSocket").isEmpty(), 5000));
        org.json.JSONObject sent = received("deleteGroupMessageByWebSocket").get(0).getJSONObject("Request");
        // 9002 is the ID of the "Noted, thanks." message, and DeleteStatus 2 is the value this
        // admin delete sends.
        assertTrue(sent.toString(), sent.getInt("MessageID") == 9002 && sent.getInt("DeleteStatus") == 2);
        boolean gone = settleUntil(() -> !textOf(chat.getView()).contains("Noted, thanks."), 5000);
        // The bubble is not just removed: its text is replaced by the deleted-message notice.
        assertTrue(textOf(chat.getView()), gone && textOf(chat.getView()).contains("This message has been deleted"));
    }

    @Test
    public void groupInfoShowsMembersAndSavesSettings() throws Exception {
        android.app.Activity info = openGroupInfo("一年級老師");
        String text = screenText(info);
        // Group 501 has two members, and the logged-in user is listed as "You".
        assertTrue(text, text.contains("2 Members") && text.contains("You") && text.contains("李美玲"));

        GroupInfoFragment page = (GroupInfoFragment) shownFragment((androidx.fragment.app.FragmentActivity) info);
        // The switch's current state is read first, so the expected value is its flip whatever the
        // data starts with: checked (true) means AllowReply 0 is expected.
        boolean allowReply = page.notifySwitch.isChecked();
        page.notifySwitch.performClick(); // the admin switches "allow reply"
        assertTrue("the server got no update", settleUntil(() -> !received("SubmitUpdateGroupMessageInfo").isEmpty(), 5000));
        org.json.JSONObject sent = received("SubmitUpdateGroupMessageInfo").get(0).getJSONObject("Request");
        assertTrue(sent.toString(), sent.getInt("GroupID") == 501 && sent.getInt("AllowReply") == (allowReply ? 0 : 1));
        // The request's AllowReply is saved under the group's CanReply field, so both must carry
        // the same flipped value.
        assertTrue(state.toString(), serverGroup(501).getInt("CanReply") == (allowReply ? 0 : 1));
    }

    @Test
    public void adminDeletesArchivedGroup() throws Exception {
        android.app.Activity info = openGroupInfo("一年級老師");
        GroupInfoFragment page = (GroupInfoFragment) shownFragment((androidx.fragment.app.FragmentActivity) info);
        page.muteSwitch.performClick(); // the admin archives the group: the delete action shows
        // The delete action only becomes visible after archiving, so the test waits for it instead
        // of tapping at once.
        assertTrue("the delete action stays hidden", settleUntil(() -> page.actionText.isShown(), 5000));
        page.actionText.performClick();
        settle(300);
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The positive button of the confirmation is the one that deletes.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the server got no delete", settleUntil(() -> !received("SubmitGroupMessageDeleteGroup").isEmpty(), 5000));
        org.json.JSONObject sent = received("SubmitGroupMessageDeleteGroup").get(0).getJSONObject("Request");
        assertTrue(sent.toString(), sent.getInt("UserID") == 1001 && sent.getInt("GroupID") == 501);
        // serverGroup returns null when no group has that ID, so this checks the group left the
        // server's data.
        assertTrue("the server keeps the group", serverGroup(501) == null);
        assertTrue("group info stays open", settleUntil(info::isFinishing, 5000));
    }

    @Test
    public void adminAddsMember() throws Exception {
        android.app.Activity info = openGroupInfo("1A家長");
        GroupInfoFragment page = (GroupInfoFragment) shownFragment((androidx.fragment.app.FragmentActivity) info);
        page.addMemberLayout.performClick(); // "Add members"
        android.app.Activity picker = follow(info);
        assertNotNull("add members opened no member picker", picker);
        // The longer settle gives the member picker time to load its list before a row is ticked.
        settle(2000);
        checkRow(picker.getWindow().getDecorView(), "李美玲");
        settle(300);
        tapMenuItem(picker, R.id.id_010d); // "Add"
        assertTrue("the server got no new member", settleUntil(() -> !received("SubmitUpdateGroupMessageInfoAddMember").isEmpty(), 5000));
        // The member list is searched as JSON text, so any entry holding 1002 passes.
        assertTrue(serverGroup(502).toString(), serverGroup(502).getJSONArray("MemberInfoAry").toString().contains("1002"));
        assertTrue("the picker did not close after the add", settleUntil(picker::isFinishing, 5000));
        android.app.Activity updated = back(); // the info page gets the picker's result
        // Group 502 starts with 3 members, so one added gives "4 Members".
        assertTrue(screenText(updated), settleUntil(() -> screenText(updated).contains("4 Members"), 8000));
    }

    /** Opens the group's chat, then its group info screen from the chat's menu. */
    private android.app.Activity openGroupInfo(String group) throws Exception {
        ChatFragment chat = openChat(group);
        // "Group info" is a row in the chat's menu, which tapRow reaches through its clickable
        // parent.
        tapRow(chat.getView(), "Group info");
        // The chat lives inside the main screen, so the info screen is started from main.
        android.app.Activity info = follow(main);
        assertNotNull("group info did not open", info);
        settle(1000);
        return info;
    }

    /** The group as the server's data holds it. */
    static org.json.JSONObject serverGroup(int id) throws Exception {
        // A linear scan by GroupID over the server's live groups array; the object returned is the
        // one the server itself reads and writes.
        org.json.JSONArray groups = state.getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) if (groups.getJSONObject(i).getInt("GroupID") == id) return groups.getJSONObject(i);
        return null;
    }

    @Test
    public void newGroupPicksMembersAndCreates() throws Exception {
        android.app.Activity picker = openNewGroupForm();
        String form = screenText(picker);
        // allViewsOf walks the layout breadth-first, so the fields come in layout order: the first
        // takes the Chinese name and the second the English one, which the NameEn check at the end
        // confirms.
        android.widget.EditText[] names = allViewsOf(picker.getWindow().getDecorView()).stream()
                .filter(v -> v instanceof android.widget.EditText).toArray(android.widget.EditText[]::new);
        assertTrue(form, names.length >= 2);
        names[0].setText("P1 英文科");
        names[1].setText("P1 English");
        settle(300);
        tapMenuItem(picker, R.id.id_010d); // "Save"
        assertTrue("the server got no new group", settleUntil(() -> !received("SubmitGroupMessageCreateGroup").isEmpty(), 5000));
        org.json.JSONObject sent = received("SubmitGroupMessageCreateGroup").get(0).getJSONObject("Request");
        // 1002 is the member ticked in openNewGroupForm and 1001 the logged-in creator.
        assertTrue(sent.toString(), sent.getJSONArray("MemberList").toString().equals("[1002]") && sent.getInt("CreatorUserID") == 1001);
        assertTrue("the picker did not close after the create", settleUntil(picker::isFinishing, 5000));
        // back returns the screen now shown, so both main and tabs are re-read from it before any
        // later step uses them.
        main = (MainActivity) back();
        tabs = main.messageGroupListFragment;
        // the app opens the new group, where it has told who created it and who was added (system messages NC, NR)
        boolean shown = settleUntil(() -> screenText(main).contains("You created the group") && screenText(main).contains("李美玲 joined the group"), 8000);
        assertTrue(screenText(main), shown && screenText(main).contains("P1 英文科"));
        // The created group is stored under ID 504 with the English name from the second field.
        assertTrue(serverGroup(504) != null && serverGroup(504).getString("NameEn").equals("P1 English"));
    }

    @Test
    public void chineseNameClearButtonFollowsTheChineseName() throws Exception {
        android.app.Activity picker = openNewGroupForm();
        // added looks up the form fragment by its class inside the picker screen.
        GroupMessageCreateFragment form = added((androidx.fragment.app.FragmentActivity) picker, GroupMessageCreateFragment.class);
        form.titleChEdit.setText("P1 英文科"); // the English name stays empty
        form.titleEnEdit.requestFocus();
        // Focus leaves the Chinese field and returns while the English field is empty; the clear
        // button must be visible after that round trip.
        form.titleChEdit.requestFocus();
        assertEquals("the Chinese name's clear button is hidden", View.VISIBLE, form.clearChButton.getVisibility());
    }

    /** Opens "New group", picks 李美玲 and goes on to the form that names the group. */
    private android.app.Activity openNewGroupForm() throws Exception {
        tapMenuItem(main, R.id.id_0058); // "New group"
        android.app.Activity picker = follow(main);
        assertNotNull("new group opened no member picker", picker);
        // The picker needs time to load its sections before "Member" can be tapped.
        settle(2000);
        tapRow(picker.getWindow().getDecorView(), "Member"); // opens the section
        settle(500);
        checkRow(picker.getWindow().getDecorView(), "李美玲");
        settle(300);
        // "Next" keeps the same picker screen and shows the naming form inside it, which is why
        // the picker is returned.
        tapMenuItem(picker, R.id.id_03ea); // "Next"
        settle(1000);
        return picker;
    }

    @Test
    public void muteForFourHours() throws Exception {
        tapMenuItem(main, R.id.id_0222); // "Mute notifications"
        settle(500);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no mute dialog", dialog != null && dialog.isShowing());
        // The row text must match "4 Hour" exactly, since tapRow compares the whole text.
        tapRow(dialog.getWindow().getDecorView(), "4 Hour");
        assertTrue("the server got no mute", settleUntil(() -> !received("mutePushMessageByDeviceID").isEmpty(), 5000));
        org.json.JSONObject sent = received("mutePushMessageByDeviceID").get(0).getJSONObject("Request");
        // MuteHours is sent as the string "4", not a number, and carries the logged-in user's ID.
        assertTrue(sent.toString(), sent.getString("MuteHours").equals("4") && sent.getInt("IntranetUserID") == 1001);
        // A fresh server holds no mutes, so exactly one entry shows a single mute was saved.
        assertTrue(state.getJSONArray("mutes").toString(), state.getJSONArray("mutes").length() == 1);
        settle(1000);
        assertTrue("the dialog stays open", !dialog.isShowing());

        // opened again, it tells until when group messages are muted, and offers to unmute
        tapMenuItem(main, R.id.id_0222);
        settle(500);
        // Reopening creates a new dialog, so the latest one is read again instead of reusing the
        // closed one.
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String text = textOf(dialog.getWindow().getDecorView());
        assertTrue(text, text.contains("Muted") && text.contains("Unmute"));
    }

    @Test
    public void adminRenamesGroup() throws Exception {
        android.app.Activity info = openGroupInfo("一年級老師");
        GroupInfoFragment page = (GroupInfoFragment) shownFragment((androidx.fragment.app.FragmentActivity) info);
        page.inviteButton.performClick(); // the pen beside the group name
        settle(500);
        // The pen swaps the fragment inside the same info screen, so the shown fragment is now the
        // name editor.
        EditGroupNameFragment edit = (EditGroupNameFragment) shownFragment((androidx.fragment.app.FragmentActivity) info);
        android.widget.EditText english = (android.widget.EditText) edit.getView().findViewById(R.id.titleEnEdit);
        // The field starts filled with the group's current English name.
        assertTrue(english.getText().toString(), english.getText().toString().equals("P1 Teachers"));
        english.setText("P1 Teaching Team");
        settle(200);
        tapMenuItem(info, R.id.id_010d); // "Save"
        assertTrue("the server got no rename", settleUntil(() -> !received("SubmitUpdateGroupMessageInfo").isEmpty(), 5000));
        settle(500);
        // Only the edited English name changes; the Chinese name must be saved unchanged.
        assertTrue(serverGroup(501).toString(), serverGroup(501).getString("NameEn").equals("P1 Teaching Team") && serverGroup(501).getString("NameCh").equals("一年級老師"));
        // Saving returns to the info fragment in the same screen.
        assertTrue("the edit screen stays open", shownFragment((androidx.fragment.app.FragmentActivity) info) instanceof GroupInfoFragment);
        // the open chat hears of it: the info page shows the new name and the members are told once
        assertTrue(screenText(info), settleUntil(() -> screenText(info).contains("P1 Teaching Team"), 8000));
        // Exactly one notice is required, so a notice sent twice fails the test as much as none.
        assertTrue("members were not told", received("updateGroupInfoForGroupMembers").size() == 1);
    }

    @Test
    public void adminRemovesMember() throws Exception {
        android.app.Activity info = openGroupInfo("1A家長");
        GroupInfoFragment page = (GroupInfoFragment) shownFragment((androidx.fragment.app.FragmentActivity) info);
        page.manageButton.performClick(); // "manage members"
        settle(500);
        // The management list is part of the info screen, so the tick is found in its window.
        checkRow(info.getWindow().getDecorView(), "何太");
        settle(200);
        tapMenuItem(info, R.id.id_015c); // "Remove"
        settle(500);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no confirmation", dialog != null && dialog.isShowing());
        // The confirmation repeats the word "Remove", and this tap on it is what sends the
        // request.
        tapRow(dialog.getWindow().getDecorView(), "Remove");
        assertTrue("the server got no removal", settleUntil(() -> !received("SubmitUpdateGroupMessageInfoRemoveMember").isEmpty(), 5000));
        org.json.JSONObject sent = received("SubmitUpdateGroupMessageInfoRemoveMember").get(0).getJSONObject("Request");
        // 2002 is the parent ticked above and the only member removed.
        assertTrue(sent.toString(), sent.getJSONArray("RemoveMemberList").toString().equals("[2002]"));
        // Group 502 starts with 3 members, so one removed leaves 2, matching the "2 Members" shown
        // next.
        assertTrue(serverGroup(502).toString(), serverGroup(502).getJSONArray("MemberInfoAry").length() == 2);
        assertTrue(screenText(info), settleUntil(() -> screenText(info).contains("2 Members"), 8000));
    }
}
