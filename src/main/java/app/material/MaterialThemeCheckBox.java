/*
 * Tints a check box's button with colors built from the theme's colorPrimary, colorSurface and
 * colorOnSurface whenever the material-colors flag is on. The tint list is built once on first
 * need and cached in tintList. setUseMaterialThemeColors applies or clears it through
 * ButtonTintHelper, and onAttachedToWindow reapplies it when the flag is set but the button has no
 * tint.
 */
package app.material;

import app.compat.ButtonTintHelper;
import app.widget.BaseCheckBox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.ralravik.eclassteacher.R;
import com.bumptech.glide.d_2;

public final class MaterialThemeCheckBox extends BaseCheckBox
{

    /**
     * Rows match colors by index: enabled checked, enabled unchecked, disabled checked, disabled
     * unchecked. A negated attribute means that state must be absent.
     */
    public static final int[][] ENABLED_STATES =
        new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked},
        };

    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public MaterialThemeCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (useMaterialThemeColors && ButtonTintHelper.getTint(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int[][] states = ENABLED_STATES;
            int[] colors = new int[states.length];
            int colorPrimary = d_2.n(this, R.attr.colorPrimary);
            int colorSurface = d_2.n(this, R.attr.colorSurface);
            int colorOnSurface = d_2.n(this, R.attr.colorOnSurface);

            // Only the enabled and checked row uses colorPrimary. The rest pair colorOnSurface
            // with colorSurface, at 0.54 when enabled and 0.38 for both disabled rows.
            colors[0] = d_2.r(1f, colorOnSurface, colorPrimary);
            colors[1] = d_2.r(0.54f, colorOnSurface, colorSurface);
            colors[2] = d_2.r(0.38f, colorOnSurface, colorSurface);
            colors[3] = d_2.r(0.38f, colorOnSurface, colorSurface);
            tintList = new ColorStateList(states, colors);
        }
        return tintList;
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            ButtonTintHelper.setTint(this, getMaterialThemeColorsTintList());
        } else {
            // Clearing removes the tint but keeps the cached list for a later re-enable.
            ButtonTintHelper.setTint(this, null);
        }
    }
}
