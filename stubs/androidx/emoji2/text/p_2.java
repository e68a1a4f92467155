// Stand-in for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader (minified p_2): a = the
// context, f = the font request, d = the lock, h = the callback told of the loaded metadata or the failure,
// c() = retrieveFontInfo (FontsContract), b() = cleanUp (the callback is dropped).
package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.FontRequest;
import android.provider.FontsContract;

import app.emoji.FontMetadata;

public class p_2 {
    public final Context a;
    public final FontRequest f;
    public final Object d = new Object();
    public Callback h;

    public p_2(Context context, FontRequest request, Callback callback) {
        this.a = context;
        this.f = request;
        this.h = callback;
    }

    public void b() {
        synchronized (d) {
            h = null;
        }
    }

    public FontsContract.FontInfo c() {
        FontsContract.FontFamilyResult result;
        try {
            result = FontsContract.fetchFonts(a, null, f);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("provider not found", e);
        }
        if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContract.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return fonts[0];
    }

    /** EmojiCompat.MetadataRepoLoaderCallback */
    public interface Callback {
        void onLoaded(FontMetadata metadata);

        void onFailed(Throwable throwable);
    }
}
