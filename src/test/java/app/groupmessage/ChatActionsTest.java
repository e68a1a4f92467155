/*
 * Drives the long-press menu of chat messages and the chat's input in the group "一年級老師" (group
 * 501), checking both the screen and the requests the server records. beforeLogin edits the server
 * state for each test, keyed on the JUnit method name. A test's name therefore decides whether the
 * teacher is a plain member, whether the group forbids replies and whether a one-to-one chat with
 * the sender already exists. Outgoing message text is read back through sentText.
 */
package app.groupmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowDialog;

/** The long-press actions of a chat message (copy, quote-reply, delete rule), the send window and stickers. */
public class ChatActionsTest extends GroupMessageAppTest {

    @Rule
    public TestName test = new TestName();

    /** The member tests make the teacher a plain member of "一年級老師". */
    @Override
    void beforeLogin() throws Exception {
        String name = test.getMethodName();
        // This is a prefix match, so both memberCannot tests give the first member of group 501
        // the plain-member role "M"; the no-reply test also matches the next check.
        if (name.startsWith("member")) {
            GroupMessageTest.serverGroup(501).getJSONArray("MemberInfoAry").getJSONObject(0).put("MemberType", "M");
        }
        if (name.equals("memberCannotSendWhenGroupAllowsNoReply")) {
            GroupMessageTest.serverGroup(501).put("CanReply", 0);
        }
        if (name.startsWith("privateReply")) { // one-to-one chats without creating groups; the teacher already chats with Ms Lee
            state.getJSONObject("schoolFlags").put("GroupMessage_CreateGroup", "0");
            // Group 504 is a one-to-one chat (GroupType 1) between users 1001 and 1002, and the
            // private-reply test expects the reply to land in it rather than in a new group.
            state.getJSONArray("groups").put(new JSONObject("{GroupID: 504, NameEn: 'Lee Mei Ling', NameCh: '李美玲', MemberInfoAry: [{IntranetUserID: 1001, MemberType: 'A'},"
                    + " {IntranetUserID: 1002, MemberType: 'M'}], CommunicationMode: 1, GroupType: 1, GroupApiVersion: 2, OneToOneUserType: 'T', CanReply: 1, IsArchive: 0}"));
        }
    }

    /**
     * Decodes a request's Base64 Content as UTF-8; the MIME decoder skips line breaks that a
     * line-wrapping Base64 encoder inserts.
     */
    static String sentText(JSONObject request) throws Exception {
        return new String(java.util.Base64.getMimeDecoder().decode(request.getString("Content")), "UTF-8");
    }

    @Test
    public void copyPutsMessageOnClipboard() throws Exception {
        ChatFragment chat = openChat("一年級老師");
        chooseOption(chat, "Noted, thanks.", "Copy");
        settle(300);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold only the message body, and the toast must be the app's own copy
        // notice string.
        assertEquals("Noted, thanks.", clipboard.getText().toString());
        assertEquals(main.getString(com.ralravik.eclassteacher.R.string.notice_text_copy), lastToast());
    }

    @Test
    public void quoteReplySendsTextQuotingMessage() throws Exception {
        ChatFragment chat = openChat("一年級老師");
        chooseOption(chat, "Noted, thanks.", "Reply");
        settle(300);
        // Choosing Reply shows the quoted message and its sender above the input before anything
        // is sent; the sender name may appear in Chinese or English.
        assertEquals(View.VISIBLE, chat.replyTargetPanel.getVisibility());
        assertEquals("Noted, thanks.", chat.replyText.getText().toString());
        assertTrue(chat.senderNameText.getText().toString(), chat.senderNameText.getText().toString().matches("李美玲|Lee Mei Ling"));

        chat.chatBox.inputField.setText("Thanks for confirming.");
        settle(200);
        chat.chatBox.sendButton.performClick();
        // the text goes out quoting the message
        assertTrue("the server got no reply", settleUntil(() -> !received("saveGroupMessageWithAttachmentByWebSocket").isEmpty(), 8000));
        JSONObject text = received("saveGroupMessageWithAttachmentByWebSocket").get(0).getJSONObject("Request");
        assertEquals(text.toString(), "T", text.getString("RecordType"));
        // 9002 is the message ID of "Noted, thanks."; the forward test sees the same ID as
        // ForwardAttachmentMessageID.
        assertEquals(text.toString(), 9002, text.getInt("ReplyMessageID"));
        assertEquals("Thanks for confirming.", sentText(text));
        assertTrue(textOf(chat.getView()), settleUntil(() -> textOf(chat.getView()).contains("Thanks for confirming."), 5000));
    }

    @Test
    public void privateReplyOpensChatWithSenderQuotingMessage() throws Exception {
        ChatFragment chat = openChat("一年級老師");
        chooseOption(chat, "Noted, thanks.", main.getString(com.ralravik.eclassteacher.R.string.private_reply));
        ChatFragment[] reply = new ChatFragment[1];
        // The one-element array lets the lambda hand the chat it finds back to the test; the wait
        // ends only once a chat other than the original is showing with its view created.
        assertTrue("no chat with the sender opened", settleUntil(() -> (reply[0] = (ChatFragment) main.k().C("MessagingFragment")) != chat
                && reply[0] != null && reply[0].getView() != null, 5000));
        assertEquals(504, reply[0].currentGroup.groupId);
        assertEquals(View.VISIBLE, reply[0].replyBar.getVisibility());
        assertEquals("Noted, thanks.", reply[0].replyText.getText().toString());
        assertTrue(reply[0].replyTitle.getText().toString(), reply[0].replyTitle.getText().toString().matches("(李美玲|Lee Mei Ling) .+"));

        reply[0].chatBox.inputField.setText("Let us talk here.");
        settle(200);
        reply[0].chatBox.sendButton.performClick();
        // the quote ("P" + type) goes first, the text once the quote is back
        assertTrue("the server got no reply", settleUntil(() -> received("saveGroupMessageWithAttachmentByWebSocket").size() >= 2, 8000));
        JSONObject quote = received("saveGroupMessageWithAttachmentByWebSocket").get(0).getJSONObject("Request");
        JSONObject text = received("saveGroupMessageWithAttachmentByWebSocket").get(1).getJSONObject("Request");
        assertEquals(quote.toString(), "PT", quote.getString("RecordType"));
        assertEquals(quote.toString(), 501, quote.getInt("ReplyMessageID")); // the quoted message's group
        assertEquals("Noted, thanks.", sentText(quote));
        assertEquals(text.toString(), "T", text.getString("RecordType"));
        assertEquals("Let us talk here.", sentText(text));
    }

    @Test
    public void memberCannotDeleteOthersOrOldMessages() throws Exception {
        ChatFragment chat = openChat("一年級老師");
        chooseOption(chat, "Noted, thanks.", "Delete"); // another member's message
        settle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        // Each rule has its own refusal text: another member's message gives the admin-only
        // notice, and an own message older than a day gives the 24-hour notice.
        assertTrue(textOf(dialog.getWindow().getDecorView()), textOf(dialog.getWindow().getDecorView()).contains("Only the group admin can delete"));
        dialog.dismiss();
        settle(300);
        chooseOption(chat, "Staff meeting moved to 4pm.", "Delete"); // own message of yesterday morning
        settle(500);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(textOf(dialog.getWindow().getDecorView()), textOf(dialog.getWindow().getDecorView()).contains("more than 24 hours ago"));
        // Neither refusal may reach the server, so no delete request is recorded.
        assertTrue(received("deleteGroupMessageByWebSocket").isEmpty());
    }

    @Test
    public void memberCannotSendWhenGroupAllowsNoReply() throws Exception {
        ChatFragment chat = openChat("一年級老師");
        settle(500);
        // With CanReply 0 and the member role, the chat hides its input box and shows the
        // non-office-hour panel with the specific-time message instead.
        assertEquals(View.VISIBLE, chat.nonOfficeHourLayout.getVisibility());
        assertTrue(chat.chatBox.getVisibility() != View.VISIBLE);
        assertEquals(main.getString(com.ralravik.eclassteacher.R.string.non_office_hour_message_specific_time_msg), chat.nonOfficeHourText.getText().toString());
    }

    @Test
    public void stickerIsSent() throws Exception {
        ChatFragment chat = openChat("一年級老師");
        // The sticker list must be fetched before the panel can show any sticker to tap.
        assertTrue("no sticker list", settleUntil(() -> !received("getGroupMessageStickerList").isEmpty(), 5000));
        chat.chatBox.emojiButton.performClick(); // the sticker button opens the panel
        settle(500);
        assertEquals(View.VISIBLE, chat.mediaPanel.getVisibility());
        View[] sticker = new View[1];
        assertTrue("the panel shows no sticker", settleUntil(() -> chat.attachmentRecycler.getChildCount() > 0
                && (sticker[0] = chat.attachmentRecycler.getChildAt(0)) != null, 5000));
        sticker[0].performClick();
        assertTrue("the server got no sticker", settleUntil(() -> !received("saveGroupMessageWithAttachmentByWebSocket").isEmpty(), 5000));
        JSONObject sent = received("saveGroupMessageWithAttachmentByWebSocket").get(0).getJSONObject("Request");
        // Tapping the first sticker sends a message of record type "S".
        assertEquals(sent.toString(), "S", sent.getString("RecordType"));
    }
}
