/*
 * Drives the eHomework import screens from the drawer and checks which web pages their WebViews
 * load, reading the last loaded URL through Robolectric shadows. The second test registers a
 * camera activity and grants the camera permission, then sends the page's file request through the
 * WebView's chrome client. It writes a sideways JPEG to the path the fragment chose and checks
 * that the image handed back to the page is upright. The order matters: the camera path exists
 * only after the chooser request, and the result may be delivered only after the file is written.
 */
package app.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** eHomework import: the drawer item opens the import page; "add homework" opens the new-item page of the user's settings. */
public class HomeworkImportFragmentTest extends AppTest {
    @Test
    public void opensImportAndAddPages() throws Exception {
        MainActivity main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_eHWImport);
        assertTrue("the drawer item opened " + shown, shown instanceof HomeworkImportFragment);
        // The shadow records loads without rendering; only the path and the lang prefix are
        // checked, so any parLang value passes.
        String url = shadowOf(((HomeworkImportFragment) shown).webView).getLastLoadedUrl();
        System.out.println("== page " + url + "\n" + screenText(main));
        assertTrue(url, url != null && url.contains("web/hw_import.php?lang=en&parLang="));

        // The menu click changes the shown fragment, so shownFragment is read again afterwards.
        clickMenuItem(main, R.id.menu_addhomework);
        Fragment item = shownFragment(main);
        assertTrue("the add item opened " + item, item instanceof HomeworkItemFragment);
        String itemUrl = shadowOf(((HomeworkItemFragment) item).webView).getLastLoadedUrl();
        System.out.println("== item page " + itemUrl);
        assertTrue(itemUrl, itemUrl != null && itemUrl.contains("web/hw_import_new.php?lang=en&parLang="));
    }

    /** A photo the camera took on its side (EXIF orientation 6) reaches the page upright. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoReachesThePageTurnedUpright() throws Exception {
        MainActivity main = loginAndOpenMain();
        openDrawerItem(main, R.id.nav_eHWImport);
        clickMenuItem(main, R.id.menu_addhomework);
        HomeworkItemFragment item = (HomeworkItemFragment) shownFragment(main);
        // the device has a camera app, and the app may use the camera
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Registers the activity here and, below, an intent filter for ACTION_IMAGE_CAPTURE with
        // the default category, so a capture intent resolves to it in the shadow package manager.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, capture);
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);

        // A one-element array is used because the lambda can only assign into an effectively final
        // holder; it stays null until the page's callback receives URIs.
        Uri[][] chosen = new Uri[1][];
        // onShowFileChooser is called directly, as it would be for a file input in the page, with
        // null chooser params.
        shadowOf(item.webView).getWebChromeClient().onShowFileChooser(item.webView, uris -> chosen[0] = uris, null);
        // The chooser is taken from the shadow's queue of activities started for a result; its
        // intent is needed later to deliver the result to the same request.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the page's file request opened no chooser", asked);
        // the camera writes a 40 x 30 photo, taken on its side, to the file it was given
        File taken = new File(Uri.parse(item.cameraImagePath).getPath());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(taken)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // EXIF orientation 6 means the stored pixels must be turned 90 degrees clockwise to
        // display upright.
        ExifInterface exif = new ExifInterface(taken.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // No data intent is returned, so the photo can only be reached through the file written
        // above.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);

        assertNotNull("the page got no photo", chosen[0]);
        Bitmap sent = BitmapFactory.decodeFile(chosen[0][0].getPath());
        // Turning a 40 x 30 image by 90 degrees swaps its sides, so an upright result decodes as
        // 30 wide and 40 high; an unrotated one would still be 40 wide.
        assertEquals(30, sent.getWidth());
        assertEquals(40, sent.getHeight());
    }
}
