package com.ralravik.eclassteacher.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The sticker packs offered to WhatsApp, read through the manifest's provider as WhatsApp reads them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerContentProviderTest {
    /**
     * Must equal the authority declared for the provider. If it does not, resolveContentProvider
     * returns null and the first assertion fails.
     */
    static final String AUTHORITY = "com.ralravik.eclassteacher.stickercontentprovider";

    @Test
    public void whatsAppReadsThePacksAndTheirStickers() throws Exception {
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveContentProvider(AUTHORITY, 0);
        assertNotNull("the manifest registers no sticker provider", info);
        assertEquals(StickerContentProvider.class.getName(), info.name);
        assertTrue("WhatsApp cannot reach an unexported provider", info.exported);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri base = new Uri.Builder().scheme("content").authority(AUTHORITY).build();

        // Packs are listed under the "metadata" path; the projection, selection and sort are all
        // left null.
        Cursor packs = resolver.query(Uri.withAppendedPath(base, "metadata"), null, null, null, null);
        assertNotNull(packs);
        // Exactly one pack, so moveToFirst leaves the cursor on it.
        assertEquals(1, packs.getCount());
        packs.moveToFirst();
        String id = packs.getString(packs.getColumnIndexOrThrow("sticker_pack_identifier"));
        String tray = packs.getString(packs.getColumnIndexOrThrow("sticker_pack_icon"));
        assertEquals("eClass Teacher", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_name")));
        assertEquals(0, packs.getInt(packs.getColumnIndexOrThrow("animated_sticker_pack")));

        // The identifier read from the metadata row selects whose stickers are listed. A wrong id
        // would give another count or none.
        Cursor stickers = resolver.query(Uri.withAppendedPath(base, "stickers/" + id), null, null, null, null);
        assertEquals("WhatsApp takes packs of 3 to 30 stickers", 3, stickers.getCount());
        // Position 1 is the second of the three stickers. Its file name feeds the asset path
        // below, and its emoji column holds two emojis joined by a comma.
        stickers.moveToPosition(1);
        String file = stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name"));
        assertEquals("😀,🎉", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));

        Uri sticker = Uri.withAppendedPath(base, "stickers_asset/" + id + "/" + file);
        assertEquals("image/webp", resolver.getType(sticker));
        // Stickers are expected to be 512 pixels wide; the tray icon below is expected to be 96
        // high.
        assertEquals(512, sizeOf(resolver, sticker).getWidth());
        Bitmap icon = sizeOf(resolver, Uri.withAppendedPath(base, "stickers_asset/" + id + "/" + tray));
        assertEquals(96, icon.getHeight());
    }

    /**
     * Opens the URI through the resolver and decodes the whole image. It returns the bitmap
     * itself, so each caller picks the dimension it checks.
     */
    static Bitmap sizeOf(ContentResolver resolver, Uri uri) throws Exception {
        // left open: closing a descriptor under Robolectric needs java.io opened to it on Java 17
        AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r");
        assertNotNull("the provider opens no file for " + uri, fd);
        // A null descriptor or bitmap fails with the URI in the message, which shows which path
        // the provider did not serve.
        Bitmap image = BitmapFactory.decodeStream(fd.createInputStream());
        assertNotNull("not an image: " + uri, image);
        return image;
    }
}
