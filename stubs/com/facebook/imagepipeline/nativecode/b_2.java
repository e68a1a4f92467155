// Stand-in for the minified androidx.appcompat.app.ActionBar (b_2) that AppCompatActivity.u() returns, under the letters the app calls.
package com.facebook.imagepipeline.nativecode;

import android.graphics.drawable.Drawable;
import androidx.appcompat.app.ActionBar;

public class b_2 extends ActionBar {
    public b_2(android.app.ActionBar bar) {
        super(bar);
    }

    /** setDisplayHomeAsUpEnabled(boolean) */
    public final void R(boolean showHomeAsUp) { setDisplayHomeAsUpEnabled(showHomeAsUp); }

    /** setDisplayShowHomeEnabled(true) */
    public final void S() { mBar.setDisplayShowHomeEnabled(true); }

    /** setDisplayShowTitleEnabled(true) */
    public final void T() { mBar.setDisplayShowTitleEnabled(true); }

    /** setHomeActionContentDescription(int) */
    public final void W(int resId) { mBar.setHomeActionContentDescription(resId); }

    /** setHomeAsUpIndicator(int) */
    public final void X(int resId) { setHomeAsUpIndicator(resId); }

    /** setHomeAsUpIndicator(Drawable) */
    public final void Y(Drawable indicator) { setHomeAsUpIndicator(indicator); }

    /** setTitle(int) */
    public final void a0(int resId) { setTitle(resId); }

    /** setTitle(CharSequence) */
    public final void b0(CharSequence title) { setTitle(title); }

    /** getDisplayOptions() */
    public final int q() { return getDisplayOptions(); }

    /** Statics R8 merged into this class from an HTTP client: w sets a request's method, j appends to its URL. */
    public static void w(http.HttpRequest request, String method) { request.method = method; }

    public static void j(StringBuilder url, String part) { url.append(part); }

    /**
     * A static R8 also placed here, called last by the Firebase token handler (after the token upload for
     * every account); nothing in the tree shows what it does, so here it does nothing.
     */
    public static void t(android.content.Context context) { }
}
