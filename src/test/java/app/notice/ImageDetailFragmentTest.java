/*
 * Adds a pinned push message with a picture attachment to the shared state, then logs in and opens
 * the inbox. It taps the picture, waits for the full-screen ImageDetailFragment to fade the
 * fetched bitmap in, saves it through the menu and checks the toast and the saved file. The tall
 * screen qualifier gives the list room to lay out more rows at once.
 */
package app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** A push message's picture opens full screen and is saved to the phone's pictures. */
@Config(qualifiers = "w360dp-h2000dp")
public class ImageDetailFragmentTest extends AppTest {
    @Test
    public void pictureOpensFullScreenAndIsSaved() throws Exception {
        // The toString round trip makes a separate copy of the first message, so the puts below
        // leave the entry at index 0 unchanged.
        JSONObject message = new JSONObject(state.getJSONArray("pushMessages").getJSONObject(0).toString());
        message.put("referenceId", 7050).put("title", "Sports day photo").put("notifyDateTime", "{now}")
                .put("attachmentUrl", "{base}file/dc/photo_1.png").put("Pinned", "1");
        // The state is changed before login, so the inbox's first fetch already includes the new
        // message.
        state.getJSONArray("pushMessages").put(message);
        MainActivity main = loginAndOpenMain();
        openDrawerItem(main, R.id.nav_pushmsg);
        settle(1000);
        View picture = null;
        // Only rows laid out in the list are searched, and the last shown picture view wins, which
        // favours the message appended at the end.
        for (View v : allViews(main.findViewById(R.id.listView_0340))) {
            if (v.getId() == R.id.id_02d0 && v.isShown()) {
                picture = v;
            }
        }
        assertNotNull("the message shows no picture: " + screenText(main), picture);
        picture.performClick();
        settle(2000);
        assertTrue(String.valueOf(shownFragment(main)), shownFragment(main) instanceof ImageDetailFragment);
        ImageView image = shownFragment(main).getView().findViewById(R.id.image);
        // the fetched picture fades in over the placeholder
        assertTrue(settleUntil(() -> image.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) image.getDrawable()).getDrawable(1) instanceof BitmapDrawable, 10000));
        // Save puts a JPEG into the media store
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        clickMenuItem(main, R.id.save);
        assertEquals(main.getString(R.string.image_saved), lastToast());
        // The file used is the last one MediaStoreProvider recorded, which is the one this save
        // produced.
        File saved = MediaStoreProvider.saved.get(MediaStoreProvider.saved.size() - 1);
        // JPEG data starts with the byte 0xFF, so this checks the saved file holds JPEG data even
        // though the attachment was fetched as a PNG.
        assertEquals(0xff, new FileInputStream(saved).read());
    }
}
