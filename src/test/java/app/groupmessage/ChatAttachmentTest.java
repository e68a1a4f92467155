/*
 * Covers three attachment paths of a chat. The attach button's chooser starts a camera, gallery or
 * document picker; tapping a received image opens GroupMessageImageActivity, which can save it;
 * and a gallery image can be picked, captioned and sent. choose() is the shared step: it opens the
 * chooser, checks the option's label and returns what the app then started for a result. Picker
 * results are fed back through Robolectric's shadows, and the outgoing message is checked among
 * the server's recorded requests.
 */
package app.groupmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.groupmessage.GroupMessageImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The chat's attachments: the attach button's chooser, the image viewer (saving its picture) and the caption entry of a picked image. */
public class ChatAttachmentTest extends GroupMessageAppTest {

    /** Taps the chat's attach button and then the chooser's option at this position (checking its label). */
    ShadowActivity.IntentForResult choose(ChatFragment chat, int which, String label) throws Exception {
        chat.chatBox.attachmentButton.performClick();
        settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the attach button opened no chooser", dialog instanceof AlertDialog && dialog.isShowing());
        ListView options = ((AlertDialog) dialog).getListView();
        // The chooser must have exactly three options, camera, gallery and file, in that order, so
        // a changed list fails here before any click.
        assertEquals(3, options.getAdapter().getCount());
        assertEquals(label, options.getAdapter().getItem(which).toString());
        // performItemClick with a null view still reaches the list's item click listener, which is
        // all the chooser needs.
        options.performItemClick(null, which, which);
        settle(500);
        answerPrompts(main); // the camera asks for its permission first
        // Takes the next started-for-result intent off Robolectric's queue, so consecutive calls
        // each see only their own launch; the result is null if the option started nothing.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void attachButtonStartsCameraAlbumOrDocumentPicker() throws Exception {
        // the device has a camera app
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Registers a camera activity with an ACTION_IMAGE_CAPTURE filter that carries
        // CATEGORY_DEFAULT, which implicit intents need in order to match, so the capture intent
        // resolves in the test.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, capture);
        ChatFragment chat = openChat("一年級老師");

        ShadowActivity.IntentForResult started = choose(chat, 0, "Take photo");
        assertNotNull("taking a photo started no camera", started);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // EXTRA_OUTPUT must hold the URI the camera is to write the photo to.
        assertNotNull("the camera got no file to write", started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        started = choose(chat, 1, "Choose from gallery");
        assertNotNull("the gallery option started no picker", started);
        assertEquals("image/*", started.intent.getType());

        started = choose(chat, 2, "Choose file");
        assertNotNull("the file option started no document picker", started);
        // The file option starts a wrapper intent; the ACTION_OPEN_DOCUMENT intent sits in its
        // EXTRA_INTENT and lists PDF among its MIME types.
        Intent document = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, document.getAction());
        assertTrue(java.util.Arrays.asList(document.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("application/pdf"));
    }

    @Test
    public void tappingImageMessageOpensViewerWithCaptionSenderAndDate() throws Exception {
        ChatFragment chat = openChat("1A家長");
        // the picture is fetched before it can be opened
        assertTrue("the image was not fetched", settleUntil(() -> !received("getGroupMessageAttachments").isEmpty(), 8000));
        settle(1000);
        View[] thumbnail = new View[1];
        // Finds the image thumbnail as the first view whose click listener is an
        // AttachmentClickListener, polling because the thumbnail appears only after the attachment
        // is fetched.
        assertTrue(textOf(chat.getView()), settleUntil(() -> (thumbnail[0] = allViewsOf(chat.getView()).stream()
                .filter(v -> shadowOf(v).getOnClickListener() instanceof AttachmentClickListener).findFirst().orElse(null)) != null, 8000));
        thumbnail[0].performClick();
        Activity viewer = follow(main);
        assertTrue("tapping the image opened no viewer", viewer instanceof GroupMessageImageActivity);
        settle(500);
        String text = screenText(viewer);
        // The viewer shows "sender - date", so the test matches only the sender and the separator,
        // in either language.
        assertTrue(text, text.contains("Sports day photos") && (text.contains("陳大文 - ") || text.contains("Chan Tai Man - "))); // sender - date
        MessageAttachmentFragment page = (MessageAttachmentFragment) shownFragment((androidx.fragment.app.FragmentActivity) viewer);
        assertNotNull("the viewer shows no picture", page.imageView.getDrawable());
        // Save puts a JPEG into the media store
        org.robolectric.Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        clickMenuItem(viewer, R.id.action_save);
        assertEquals(viewer.getString(R.string.imagesaved), lastToast());
        // 0xff is the first byte of every JPEG file (the start-of-image marker FF D8), so the last
        // saved file must be a JPEG.
        assertEquals(0xff, new java.io.FileInputStream(MediaStoreProvider.saved.get(MediaStoreProvider.saved.size() - 1)).read());
    }

    @Test
    public void albumImageWithCaptionIsSent() throws Exception {
        ChatFragment chat = openChat("一年級老師");
        ShadowActivity.IntentForResult picker = choose(chat, 1, "Choose from gallery");
        assertNotNull("the gallery option started no picker", picker);

        // the user picks a picture from the album
        java.io.File picture = new java.io.File(main.getCacheDir().getParentFile(), "album.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picker's RESULT_OK with the picture's URI, which makes the app open the
        // caption screen.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle(1000);
        Activity viewer = follow(main);
        assertTrue("the picked image opened no caption screen", viewer instanceof GroupMessageImageActivity);
        MessageAttachmentFragment page = (MessageAttachmentFragment) shownFragment((androidx.fragment.app.FragmentActivity) viewer);
        assertNotNull("the caption screen shows no picture", page.imageView.getDrawable());

        // a caption, then send: the image message reaches the server
        page.chatBox.inputField.setText("Our new reading corner");
        settle(200);
        page.chatBox.sendButton.performClick();
        settle(300);
        // Sending closes the caption screen; back() then returns to the chat before the upload is
        // checked.
        assertTrue("the caption screen stays open", viewer.isFinishing());
        back();
        assertTrue("the server got no image", settleUntil(() -> !received("saveGroupMessageWithAttachmentByWebSocket").isEmpty(), 5000));
        org.json.JSONObject sent = received("saveGroupMessageWithAttachmentByWebSocket").get(0).getJSONObject("Request");
        assertTrue(sent.toString(), sent.getInt("GroupID") == 501 && sent.getString("RecordType").equals("I"));
        // AttachmentData carries the encoded picture, so more than 100 characters shows that a
        // real image was attached.
        assertTrue(sent.toString(), sent.getString("AttachmentData").length() > 100);
        assertEquals("Our new reading corner", new String(java.util.Base64.getMimeDecoder().decode(sent.getString("Content")), "UTF-8"));
    }
}
