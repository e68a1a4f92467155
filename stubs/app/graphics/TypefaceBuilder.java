// Stand-in for androidx.core's TypefaceCompat: impl.createFromFontInfo builds a typeface from fetched fonts.
package app.graphics;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.FontsContract;

public final class TypefaceBuilder {
    public static final TypefaceBuilder impl = new TypefaceBuilder();

    public Typeface createFromFontInfo(Context context, FontsContract.FontInfo[] fonts, int style) {
        // Works only from API 26, unlike TypefaceCompat; never cancellable.
        Typeface typeface = FontsContract.buildTypeface(context, null, fonts);
        return typeface == null || style == 0 ? typeface : Typeface.create(typeface, style);
    }
}
