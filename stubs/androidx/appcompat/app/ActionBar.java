// Stand-in for androidx.appcompat.app.ActionBar: hands each call to the framework android.app.ActionBar it wraps.
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

/**
 * A concrete wrapper of a framework bar here, while AndroidX's ActionBar is abstract.
 */
public class ActionBar {
    public static final int DISPLAY_HOME_AS_UP = 4;
    public final android.app.ActionBar mBar;

    public ActionBar(android.app.ActionBar bar) {
        mBar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) { mBar.setDisplayHomeAsUpEnabled(showHomeAsUp); }

    public void setHomeAsUpIndicator(int resId) { mBar.setHomeAsUpIndicator(resId); }

    public void setHomeAsUpIndicator(Drawable indicator) { mBar.setHomeAsUpIndicator(indicator); }

    public void setTitle(CharSequence title) { mBar.setTitle(title); }

    public void setTitle(int resId) { mBar.setTitle(resId); }

    public int getDisplayOptions() { return mBar.getDisplayOptions(); }
}
