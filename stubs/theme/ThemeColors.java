// Stand-in for AppCompat's ThemeUtils (called theme.ThemeColors by the code): theme attribute colours and the
// state sets of the tint lists.
package theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

public final class ThemeColors {
    public static final int[] disabledStates = {-android.R.attr.state_enabled};
    public static final int[] focusedStates = {android.R.attr.state_focused};
    public static final int[] pressedStates = {android.R.attr.state_pressed};
    public static final int[] checkedStates = {android.R.attr.state_checked};
    public static final int[] emptyStates = new int[0];

    private ThemeColors() {
    }

    public static int getThemeAttrColor(int attr, Context context) {
        TypedArray a = context.obtainStyledAttributes(null, new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static ColorStateList getThemeAttrColorStateList(int attr, Context context) {
        TypedArray a = context.obtainStyledAttributes(null, new int[]{attr});
        try {
            return a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }

    /** The attribute's colour in the disabled state: its list's, else the colour at the theme's disabledAlpha. */
    public static int getDisabledThemeAttrColor(int attr, Context context) {
        ColorStateList list = getThemeAttrColorStateList(attr, context);
        if (list != null && list.isStateful()) {
            return list.getColorForState(disabledStates, list.getDefaultColor());
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
        int color = getThemeAttrColor(attr, context);
        // AppCompat applies this alpha with ColorUtils.setAlphaComponent, which throws when the
        // value falls outside 0 to 255, whereas here it is shifted in without a check.
        return (color & 0x00FFFFFF) | (Math.round(Color.alpha(color) * value.getFloat()) << 24);
    }
}
