/*
 * Drives a full photo upload under Robolectric. The test logs in, opens the album tabs from the
 * drawer, starts a new album titled "Picnic" from the Album tab's menu, and opens the photo editor
 * from the album form. It then answers the editor's picker request with an 8×8 PNG it has just
 * written, saves the album, and waits first for a DigitalChannelCreateAlbum request and then for a
 * DigitalChannelAddPhotoToAlbum request. Finally it checks three things: the upload screen lists
 * the file name, the AlbumID in the upload belongs to the "Picnic" album in the shared state, and
 * exactly one stored photo points at that album.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** A new album with a photo picked from the phone; the photo goes up in chunks and is then in the album. */
public class AlbumUploadTest extends AppTest {
    @Test
    public void pickedPhotoIsUploadedToTheNewAlbum() throws Exception {
        // the phone knows the PNG type by its extension
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        MainActivity main = loginAndOpenMain();
        AlbumTabsFragment tabs = (AlbumTabsFragment) openDrawerItem(main, R.id.nav_dc2);
        // Taps made before the sync ends could miss the tabs, so this waits up to 20 s for the
        // progress bar to stop being VISIBLE.
        assertTrue("the album sync did not end", settleUntil(() -> tabs.progressBar.getVisibility() != View.VISIBLE, 20000));
        DigitalChannelsTest.tap(tabs.getView(), "Album");
        clickMenuItem(main, R.id.action_add_album);
        Activity form = follow(main);
        AlbumPickerFragment picker = added((androidx.fragment.app.FragmentActivity) form, AlbumPickerFragment.class);
        picker.q_otherInput_et.setText("Picnic");
        picker.q_photo_noListLayout.performClick();
        Activity editor = follow(form);

        // the add tile opens the phone's picker; the user picks a small PNG
        View addTile = editor.findViewById(2131362403); // the first tile of the photo grid
        assertTrue("no add tile", addTile != null);
        addTile.performClick();
        settle(300);
        // The shadow hands back the next intent the editor started for a result, or null if none
        // was started, which the assertion below catches.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertTrue("no picker opened", pick != null);
        File png = new File(editor.getCacheDir(), "picnic.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The reply is a RESULT_OK whose data is a file URI to the PNG just written, so the editor
        // reads a real 8×8 image.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle(1000);
        // back() must land on the album form, which proves the editor closed after the pick. The
        // visible photo counter shows the form took the photo.
        assertTrue(back() == form);
        assertTrue(screenText(form), picker.q_photoCounter.getVisibility() == View.VISIBLE);

        picker._save_btn.performClick();
        // The album is created first, and its AlbumID is what the upload request must carry, as
        // checked further down.
        assertTrue(settleUntil(() -> !received("DigitalChannelCreateAlbum").isEmpty(), 10000));
        Activity upload = follow(form);
        System.out.println("== upload screen " + upload);
        assertTrue("no chunk uploaded", settleUntil(() -> !received("DigitalChannelAddPhotoToAlbum").isEmpty(), 20000));
        // The extra two seconds let the upload screen finish updating before its text is read.
        settle(2000);
        JSONObject request = received("DigitalChannelAddPhotoToAlbum").get(0).getJSONObject("Request");
        // At most the first 400 characters are printed, so chunk data does not flood the output.
        // Math.min keeps substring in range for shorter requests.
        System.out.println("== upload " + request.toString().substring(0, Math.min(400, request.toString().length())));
        String shown = screenText(upload);
        System.out.println("== upload screen text\n" + shown);
        assertTrue(shown, shown.contains("picnic.png")); // listed under the uploaded photos
        int albumId = request.getInt("AlbumID");
        JSONArray albums = state.getJSONArray("albums");
        boolean isNewAlbum = false;
        for (int i = 0; i < albums.length(); i++) {
            JSONObject album = albums.getJSONObject(i);
            // The |= keeps the flag true once any album matches both the id and the title
            // "Picnic". Albums 43 and 44, or the preloaded ones, cannot set it.
            isNewAlbum |= album.optInt("AlbumID") == albumId && "Picnic".equals(album.optString("TitleEn"));
        }
        assertTrue("the upload went to album " + albumId, isNewAlbum);
        int inAlbum = 0;
        JSONArray photos = state.getJSONArray("photos");
        for (int i = 0; i < photos.length(); i++) {
            if (photos.getJSONObject(i).optInt("AlbumID") == albumId) inAlbum++;
        }
        // The count must be exactly 1, so both 0 and 2 fail the test.
        assertEquals(1, inAlbum);
    }
}
