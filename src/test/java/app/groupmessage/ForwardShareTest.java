/*
 * Checks that a message can be forwarded to another group and that content shared from other apps
 * reaches a group. Forwarding starts from the long-press menu of "Noted, thanks." in group 501 and
 * goes through GroupMessageForwardActivity. Sharing launches LoadingActivity with an ACTION_SEND
 * intent and follows the started screens to GroupMessageReceiveActivity. Each path picks "1A家長"
 * (group 502), checks the saveGroupMessageWithAttachmentByWebSocket request, then goes back and
 * waits for that group's chat to show the result. UnreadableDocument is a provider that reports a
 * document but throws when it is opened.
 */
package app.groupmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ralravik.eclassteacher.groupmessage.GroupMessageForwardActivity;
import com.ralravik.eclassteacher.groupmessage.GroupMessageReceiveActivity;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Forwarding a message to another group, sharing another app's content into groups. */
public class ForwardShareTest extends GroupMessageAppTest {
    @Test
    public void forwardMessageToAnotherGroup() throws Exception {
        ChatFragment chat = openChat("一年級老師");
        chooseOption(chat, "Noted, thanks.", "Forward");
        Activity chooser = follow(main);
        assertTrue("forward opened " + chooser, chooser instanceof GroupMessageForwardActivity);
        settle(1000);
        String shown = screenText(chooser);
        // The chooser lists only other groups, so the message's own group is absent.
        assertTrue(shown, shown.contains("1A家長") && !shown.contains("一年級老師"));
        tapRow(chooser.getWindow().getDecorView(), "1A家長"); // picks the group
        settle(200);
        ((ForwardMessageFragment) added((GroupMessageForwardActivity) chooser, ForwardMessageFragment.class)).fab.performClick();
        assertTrue("the server got no forward", settleUntil(() -> !received("saveGroupMessageWithAttachmentByWebSocket").isEmpty(), 5000));
        JSONObject sent = received("saveGroupMessageWithAttachmentByWebSocket").get(0);
        // A recorded request may or may not wrap its payload in a Request object, so both shapes
        // are accepted.
        sent = sent.has("Request") ? sent.getJSONObject("Request") : sent;
        // The forward names the original message by ID and group: 9002 in group 501.
        assertTrue(sent.toString(), sent.getInt("GroupID") == 502 && sent.getInt("ForwardStatus") == 1
                && sent.getInt("ForwardAttachmentMessageID") == 9002 && sent.getInt("ForwardAttachmentGroupID") == 501);
        assertTrue("the chooser stays open", chooser.isFinishing());
        // back in the chat, the app switches to the group the message went to, where the forwarded copy shows
        main = (MainActivity) back();
        // Polls until the chat on screen is group 502 and its view contains the forwarded text.
        boolean switched = settleUntil(() -> main.k().C("MessagingFragment") instanceof ChatFragment
                && ((ChatFragment) main.k().C("MessagingFragment")).currentGroup.groupId == 502
                && textOf(main.k().C("MessagingFragment").getView()).contains("Noted, thanks."), 8000);
        assertTrue(screenText(main), switched);
    }

    @Test
    public void shareTextIntoGroup() throws Exception {
        String text = "Please bring the signed permission slips";
        // The share enters at LoadingActivity, so the app's start screens come first and are
        // followed below.
        Activity screen = launch(new android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
                .putExtra(android.content.Intent.EXTRA_TEXT, text)
                .setClassName("com.ralravik.eclassteacher", com.ralravik.eclassteacher.login.LoadingActivity.class.getName()));
        // Follows at most four started screens, stopping early at the share screen or when nothing
        // further was started (null).
        for (int n = 0; n < 4 && !(screen instanceof GroupMessageReceiveActivity) && screen != null; n++) {
            screen = follow(screen);
        }
        assertTrue("the shared text opened " + screen, screen instanceof GroupMessageReceiveActivity);
        settle(1000);
        tapRow(screen.getWindow().getDecorView(), "1A家長"); // picks the group
        settle(200);
        added((GroupMessageReceiveActivity) screen, GroupMessageSendFragment.class).floatingActionButton.performClick();
        assertTrue("the server got no message", settleUntil(() -> !received("saveGroupMessageWithAttachmentByWebSocket").isEmpty(), 5000));
        JSONObject sent = received("saveGroupMessageWithAttachmentByWebSocket").get(0);
        sent = sent.has("Request") ? sent.getJSONObject("Request") : sent;
        // Content is decoded with android.util.Base64 flag 0 (DEFAULT), which accepts line-wrapped
        // input, and must equal the shared text.
        assertTrue(sent.toString(), sent.getInt("GroupID") == 502 && sent.getString("RecordType").equals("T")
                && new String(android.util.Base64.decode(sent.getString("Content"), 0), "UTF-8").equals(text));
        assertTrue("the chooser stays open", screen.isFinishing());
        // back in Messages, the app opens the group the text went to, where it shows
        MainActivity shared = (MainActivity) back();
        // shared is an effectively final local, so the polling lambda can capture it.
        boolean opened = settleUntil(() -> shared.k().C("MessagingFragment") instanceof ChatFragment
                && ((ChatFragment) shared.k().C("MessagingFragment")).currentGroup.groupId == 502
                && textOf(shared.k().C("MessagingFragment").getView()).contains(text), 8000);
        assertTrue(screenText(shared), opened);
    }

    @Test
    public void shareImageWithCaptionIntoGroup() throws Exception {
        // A 40x30 blue PNG in the cache directory, shared by file URI through EXTRA_STREAM.
        java.io.File photo = new java.io.File(main.getCacheDir(), "class_photo.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity screen = launch(new android.content.Intent(android.content.Intent.ACTION_SEND).setType("image/png")
                .putExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri.fromFile(photo))
                .setClassName("com.ralravik.eclassteacher", com.ralravik.eclassteacher.login.LoadingActivity.class.getName()));
        for (int n = 0; n < 4 && !(screen instanceof GroupMessageReceiveActivity) && screen != null; n++) {
            screen = follow(screen);
        }
        assertTrue("the shared image opened " + screen, screen instanceof GroupMessageReceiveActivity);
        settle(1000);
        tapRow(screen.getWindow().getDecorView(), "1A家長");
        settle(200);
        added((GroupMessageReceiveActivity) screen, GroupMessageSendFragment.class).floatingActionButton.performClick();
        // With an image shared, the send button opens the caption screen instead of sending at
        // once.
        Activity preview = follow(screen);
        assertTrue("the send button opened " + preview, preview instanceof com.ralravik.eclassteacher.groupmessage.GroupMessageImageActivity);
        MessageAttachmentFragment page = added((com.ralravik.eclassteacher.groupmessage.GroupMessageImageActivity) preview, MessageAttachmentFragment.class);
        page.chatBox.inputField.setText("Our class photo");
        settle(200);
        page.chatBox.sendButton.performClick(); // sends the image with its caption
        settle(300);
        back();
        assertTrue("the server got no image", settleUntil(() -> !received("saveGroupMessageWithAttachmentByWebSocket").isEmpty(), 5000));
        JSONObject sent = received("saveGroupMessageWithAttachmentByWebSocket").get(0);
        sent = sent.has("Request") ? sent.getJSONObject("Request") : sent;
        // The source is a PNG, yet the request must name the extension ".jpg" and carry non-empty
        // image data together with the caption.
        assertTrue(sent.toString(), sent.getInt("GroupID") == 502 && sent.getString("RecordType").equals("I")
                && sent.getString("AttachmentDataExt").equals(".jpg") && sent.getString("AttachmentData").length() > 0
                && new String(android.util.Base64.decode(sent.getString("Content"), 0), "UTF-8").equals("Our class photo"));
    }

    @Test
    public void unreadableSharedDocumentIsReportedNotOffered() throws Exception {
        // the sharing app names the document, but it cannot be read
        org.robolectric.Robolectric.setupContentProvider(UnreadableDocument.class, "com.example.files");
        Activity screen = launch(new android.content.Intent(android.content.Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri.parse("content://com.example.files/marks.pdf"))
                .setClassName("com.ralravik.eclassteacher", com.ralravik.eclassteacher.login.LoadingActivity.class.getName()));
        // This share is followed only as far as MainActivity, because an unreadable file must not
        // lead to the group picker.
        for (int n = 0; n < 4 && !(screen instanceof MainActivity) && screen != null; n++) {
            screen = follow(screen);
        }
        assertTrue("the share opened " + screen, screen instanceof MainActivity);
        settle(2000);
        // Nothing may be started from Messages for the unreadable file; the toast reports the
        // failure instead.
        assertNull("the unreadable document was offered to the groups", startedScreen(screen));
        assertEquals("Error handling file", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Another app's document provider that names its document but fails to open it. */
    public static class UnreadableDocument extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so Robolectric can serve its queries.
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers any query with one row giving the display name and a size of 2048 bytes, so
            // the document looks present by its metadata.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {"_display_name", "_size"});
            cursor.addRow(new Object[] {"marks.pdf", 2048L});
            return cursor;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opening always fails, as it would for a moved or revoked document, and the share
            // path must report that failure.
            throw new java.io.FileNotFoundException("the document was moved");
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Gives the same PDF type as the share intent, for any URI.
            return "application/pdf";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Writes play no part in sharing; these overrides exist because ContentProvider
            // declares them abstract, and they report nothing inserted, deleted or updated.
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
