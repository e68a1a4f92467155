/*
 * Builds and updates the background of a MaterialButton from the style values held in its fields.
 * rebuildBackground creates a RippleDrawable whose content is an InsetDrawable around a two-layer
 * LayerDrawable, with a transparent outline layer at index 0, the tinted button layer at index 1,
 * and a white mask. setShapeAppearance and updateColors change the layers of that existing
 * drawable, found through getShapeDrawable and getRippleShape, without rebuilding it. updateInsets
 * changes the top and bottom insets and shifts the button's padding by the difference. All layer
 * lookups return null until rebuildBackground has run once.
 */
package app.widget;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

import drawables.DrawableTint;
import ripple.RippleColors;
import shape.ModelShapeDrawable;
import shape.ShapeAppearance;
import shape.ShapeAppearanceHolder;
import shape.ShapeState;
import views.ViewSupport;

public final class MaterialButtonHelper {

    public final MaterialButton button;

    public ShapeAppearance shapeAppearance;

    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public int cornerRadius;
    public int strokeWidth;

    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public RippleDrawable rippleDrawable;

    public ModelShapeDrawable maskDrawable;
    public int rippleAlpha;
    public boolean isChecked;

    // When true, the outline layer is stroked with the theme attribute color instead of transparent.
    public boolean useStrokeColorAttr = false;

    // When true, inset changes keep the current background instead of rebuilding it.
    public boolean backgroundSet = false;

    public boolean backgroundInternalPaddingSet = false;

    public boolean useMaterialBackground = true;

    public MaterialButtonHelper(MaterialButton button, ShapeAppearance shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * For the drawable built by rebuildBackground (content plus mask, two layers) this returns
     * index 1, the mask; only with more than two layers does it take index 2.
     */
    public final ShapeAppearanceHolder getRippleShape() {
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        if (rippleDrawable.getNumberOfLayers() > 2) {
            return (ShapeAppearanceHolder) rippleDrawable.getDrawable(2);
        }
        return (ShapeAppearanceHolder) rippleDrawable.getDrawable(1);
    }

    /**
     * Gets a shape layer of the button background.
     *
     * <p>The first ripple layer is an inset around two layers: index 0 is the outline layer,
     * index 1 the filled button layer.
     *
     * @param isChecked Whether to return the outline layer instead of the filled one.
     */
    public final ModelShapeDrawable getShapeDrawable(boolean isChecked) {
        // Before the first rebuildBackground there is no ripple, so callers null-check the result.
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        return (ModelShapeDrawable)
                ((LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable())
                        .getDrawable(!isChecked ? 1 : 0);
    }

    /**
     * The model is stored first so a later rebuild uses it, then pushed into each layer that
     * already exists.
     */
    public final void setShapeAppearance(ShapeAppearance shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        if (getShapeDrawable(/*checked=*/ false) != null) {
            getShapeDrawable(/*checked=*/ false).setShapeAppearanceModel(shapeAppearance);
        }
        if (getShapeDrawable(/*checked=*/ true) != null) {
            getShapeDrawable(/*checked=*/ true).setShapeAppearanceModel(shapeAppearance);
        }
        if (getRippleShape() != null) {
            getRippleShape().setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * Padding is captured before the rebuild and moved by the inset difference, so the content
     * shifts with the background. Example: top padding 20, old insetTop 6, new insetTop 10 gives
     * top padding 20 + 10 - 6 = 24.
     */
    public final void updateInsets(int insetTop, int insetBottom) {
        WeakHashMap viewMap = ViewSupport.viewMap;
        int[] systemPadding = {
                button.getPaddingStart(), button.getPaddingTop(),
                button.getPaddingEnd(), button.getPaddingBottom()
        };
        int oldTop = this.insetTop;
        int oldBottom = this.insetBottom;

        this.insetBottom = insetBottom;
        this.insetTop = insetTop;
        if (!backgroundSet) {
            rebuildBackground();
        }
        button.setPaddingRelative(
                systemPadding[0],
                systemPadding[1] + insetTop - oldTop,
                systemPadding[2],
                systemPadding[3] + insetBottom - oldBottom);
    }

    /**
     * Replaces the button's background with a newly built ripple drawable made from the current
     * field values.
     */
    public final void rebuildBackground() {
        ModelShapeDrawable buttonDrawable = new ModelShapeDrawable(shapeAppearance);
        buttonDrawable.attachContext(button.getContext());

        DrawableTint.setTintList(buttonDrawable, backgroundTint);
        if (backgroundTintMode != null) {
            DrawableTint.setTintMode(buttonDrawable, backgroundTintMode);
        }
        // Stroke width and color of the filled layer
        buttonDrawable.state.strokeWidth = strokeWidth;
        // The stroke width is written straight into the state, so the drawable is invalidated to
        // redraw with it.
        buttonDrawable.invalidateSelf();
        ShapeState buttonState = buttonDrawable.state;
        // The colors are compared by reference, and onStateChange runs only when a different list
        // is stored, so the drawable re-resolves its color for the current state.
        if (buttonState.strokeColor != strokeColor) {
            buttonState.strokeColor = strokeColor;
            buttonDrawable.onStateChange(buttonDrawable.getState());
        }

        // Transparent outline layer drawn below the filled layer
        ModelShapeDrawable transparentDrawable = new ModelShapeDrawable(shapeAppearance);
        transparentDrawable.setTint(Color.TRANSPARENT);
        int transparentBackgroundColor = Color.TRANSPARENT;
        // With useStrokeColorAttr set, the outline layer is stroked with the colorControlActivated
        // theme color.
        if (useStrokeColorAttr) {
            transparentBackgroundColor =
                    com.bumptech.glide.d_2.n(button, androidx.appcompat.R.attr.colorControlActivated);
        }
        transparentDrawable.state.strokeWidth = strokeWidth;
        transparentDrawable.invalidateSelf();
        ColorStateList transparentStroke = ColorStateList.valueOf(transparentBackgroundColor);
        ShapeState transparentState = transparentDrawable.state;
        if (transparentState.strokeColor != transparentStroke) {
            transparentState.strokeColor = transparentStroke;
            transparentDrawable.onStateChange(transparentDrawable.getState());
        }

        // The mask is kept in a field and painted opaque white; a RippleDrawable uses its mask's
        // opaque area to clip the ripple, so the ripple follows the button shape.
        maskDrawable = new ModelShapeDrawable(shapeAppearance);
        DrawableTint.setTint(maskDrawable, Color.WHITE);

        ColorStateList rippleColorStateList = RippleColors.sanitize(rippleColor);
        LayerDrawable layerDrawable =
                new LayerDrawable(new Drawable[] {transparentDrawable, buttonDrawable});
        // The insets shrink only the drawn layers, while the ripple drawable still covers the full
        // view bounds.
        InsetDrawable insetDrawable =
                new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom);

        rippleDrawable = new RippleDrawable(rippleColorStateList, insetDrawable, maskDrawable);
        button.setInternalBackground(rippleDrawable);

        // The new button layer starts at the button's current drawable state and ripple alpha, so
        // it matches a pressed or checked state right away instead of waiting for the next state
        // change.
        ModelShapeDrawable shapeDrawable = getShapeDrawable(/*checked=*/ false);
        if (shapeDrawable != null) {
            shapeDrawable.setRippleAlpha(rippleAlpha);
            shapeDrawable.setState(button.getDrawableState());
        }
    }

    /**
     * Updates stroke width and colors in place without a rebuild. It does nothing before the first
     * rebuildBackground, and it touches the outline layer only when the button layer exists.
     */
    public final void updateColors() {
        ModelShapeDrawable shapeDrawable = getShapeDrawable(/*checked=*/ false);
        ModelShapeDrawable transparentShapeDrawable = getShapeDrawable(/*checked=*/ true);
        if (shapeDrawable != null) {
            shapeDrawable.state.strokeWidth = strokeWidth;
            shapeDrawable.invalidateSelf();
            ShapeState shapeState = shapeDrawable.state;
            if (shapeState.strokeColor != strokeColor) {
                shapeState.strokeColor = strokeColor;
                shapeDrawable.onStateChange(shapeDrawable.getState());
            }

            if (transparentShapeDrawable != null) {
                int transparentBackgroundColor =
                        useStrokeColorAttr
                                ? com.bumptech.glide.d_2.n(button, androidx.appcompat.R.attr.colorControlActivated)
                                : Color.TRANSPARENT;
                transparentShapeDrawable.state.strokeWidth = strokeWidth;
                transparentShapeDrawable.invalidateSelf();
                ColorStateList transparentStroke = ColorStateList.valueOf(transparentBackgroundColor);
                ShapeState transparentState = transparentShapeDrawable.state;
                if (transparentState.strokeColor != transparentStroke) {
                    transparentState.strokeColor = transparentStroke;
                    transparentShapeDrawable.onStateChange(transparentShapeDrawable.getState());
                }
            }
        }
    }
}
