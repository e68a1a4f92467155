/*
 * Walks from the drawer's album tab into one album, opens its editor through the overflow popup,
 * and picks a photo through the add cell of the editor's grid. The static Gallery provider is
 * registered under the media store authority and answers the pick by describing and serving the
 * file in the static field picked, which the test writes just before it delivers the result. The
 * test then expects the upload screen to copy the file into the cache and send one add-photo
 * request for album 41. Back in the editor, the grid should grow from three cells to four with the
 * new photo listed.
 */
package com.ralravik.eclassteacher.digitalchannels2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.AlbumTabsFragment;
import app.dispatch.PhotoGridFragment;
import app.model.ParcelableLesson;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The album editor's media grid, reached from an album's "Edit"; a photo picked from the gallery goes into the album. */
public class AlbumMediaGridTest extends AppTest {
    /**
     * This is static because the provider is registered by class rather than built by the test, so
     * it reads the file from here; it must be set before the provider is queried or opened.
     */
    static File picked;

    /** The phone's media store as the gallery's pick hands a photo over: its type, file path, name, size and bytes. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null projection falls back to name, size and file path, so a caller asking for all
            // columns still gets these three.
            String[] columns = projection != null ? projection : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.DATA};
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Each requested column gets the file's length for SIZE, its name for DISPLAY_NAME
                // and its absolute path for any other column. For example, a projection of {_data,
                // _size} yields {the path, the byte count}.
                row[i] = columns[i].equals(OpenableColumns.SIZE) ? (Object) picked.length()
                        : columns[i].equals(OpenableColumns.DISPLAY_NAME) ? picked.getName() : picked.getAbsolutePath();
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(row);
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Every URI opens the same file read-only, whatever id the result carried.
            return ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void photoPickedInTheEditorGoesIntoTheAlbum() throws Exception {
        MainActivity main = loginAndOpenMain();
        AlbumTabsFragment tabs = (AlbumTabsFragment) openDrawerItem(main, R.id.nav_dc2);
        assertTrue("the album sync did not end", settleUntil(() -> tabs.progressBar.getVisibility() != View.VISIBLE, 20000));
        assertTrue(tapText(main, "Album"));
        assertTrue(tapText(main, "Sports Day"));
        Activity album = follow(main);
        clickMenuItem(album, R.id.action_more);
        // The Edit entry lives in the fragment's popup window and not in the activity's own views,
        // so the search starts from the popup's content view.
        View more = added((androidx.fragment.app.FragmentActivity) album, PhotoGridFragment.class).popupMenu.getContentView();
        View edit = null;
        for (View v : allViews(more)) {
            if (v instanceof TextView && "Edit".contentEquals(((TextView) v).getText())) edit = v;
        }
        while (!edit.hasOnClickListeners()) edit = (View) edit.getParent();
        edit.performClick();
        Activity editor = follow(album);
        assertTrue("edit opened " + editor, editor instanceof DCEditAddAlbumActivity);
        RecyclerView grid = editor.findViewById(R.id.photoGrid);
        assertEquals("the add cell and the album's two photos", 3, grid.getAdapter().getItemCount());

        // the add cell opens the phone's picker for photos and videos
        View addCell = grid.getChildAt(0).findViewById(2131362403);
        assertTrue("the first cell shows no add button", addCell.isShown());
        addCell.performClick();
        settle(300);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull("no picker opened", pick);
        assertEquals(10, pick.requestCode);
        // The picker intent is wrapped, chooser style, inside EXTRA_INTENT, so the pick action is
        // read from the inner intent.
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // the user picks a photo of the gallery
        picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "beach.png");
        picked.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff33aa66);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The provider is registered only after the file exists, because each of its answers reads
        // picked when it is called.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The result goes to the pending request just as the gallery would return it; the URI's
        // host is the media store authority, so the editor's reads of it land in Gallery.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/77")));
        Activity upload = follow(editor);
        assertTrue("the pick opened " + upload, upload instanceof DC2AlbumUploadActivity);
        boolean copied = false;
        // A non-empty cache file whose name starts with the picked name shows that the bytes were
        // copied into the app's cache.
        for (File f : editor.getCacheDir().listFiles()) copied |= f.getName().startsWith("beach.png") && f.length() > 0;
        assertTrue("no copy of the photo in the cache", copied);
        assertTrue("nothing uploaded", settleUntil(() -> !received("DigitalChannelAddPhotoToAlbum").isEmpty(), 20000));
        settle(2000);
        JSONObject request = received("DigitalChannelAddPhotoToAlbum").get(0).getJSONObject("Request");
        assertEquals(41, request.getInt("AlbumID"));
        assertEquals("BEACH.PNG", request.getString("FileName"));

        // back in the editor the grid shows the album with its new photo
        assertTrue(back() == editor);
        // Four items means the add cell, the album's two earlier photos and the new one.
        assertTrue("the grid did not reload", settleUntil(() -> grid.getAdapter().getItemCount() == 4, 10000));
        boolean shown = false;
        for (Object item : ((app.dispatch.MixedItemAdapter) grid.getAdapter()).items) {
            // The new photo is recognised by a name ending in photo_4.png, not by the picked
            // file's name.
            shown |= item instanceof ParcelableLesson && ((ParcelableLesson) item).name != null && ((ParcelableLesson) item).name.endsWith("photo_4.png");
        }
        assertTrue("the new photo is not in the grid", shown);
    }
}
