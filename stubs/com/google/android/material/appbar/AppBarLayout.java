// Stand-in for com.google.android.material.appbar.AppBarLayout: a vertical LinearLayout of the bars.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    /** lastInsets (g) and statusBarForeground (u), as the merged insets listener reads them */
    public core.WindowInsetsState g;
    public android.graphics.drawable.Drawable u;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public final int getTopInset() {
        return getPaddingTop();
    }
}
