// Stand-in for Material's RadialViewGroup (minified timepicker.e_2), the clock face of the time picker:
// g() = updateLayoutParams, which puts the children evenly on a circle of the given radius.
package com.google.android.material.timepicker;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class e_2 extends FrameLayout {
    public int radius;

    public e_2(Context context) {
        super(context);
    }

    public void g() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double angle = 2 * Math.PI * i / count;
            child.setTranslationX((float) (radius * Math.sin(angle)));
            child.setTranslationY((float) (-radius * Math.cos(angle)));
        }
    }
}
