/*
 * Draws the fade-in network image clipped to a rectangle with 30 px rounded corners, after filling
 * the view with a settable background color. onDraw replaces ImageView's drawing: it draws the
 * drawable itself, inset by padding, without applying the image matrix or scale type.
 */
package com.ralravik.eclassteacher.includes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class RoundedFadeInNetworkImageView extends FadeInNetworkImageView {

    /**
     * 圆角半径
     */
    public final float cornerRadius = 30f;

    public RoundedFadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The rect and path are reused fields rebuilt on each draw, so size changes apply at once.
        clipRect.set(0, 0, getWidth(), getHeight());
        // The color is drawn before clipping, so it also fills the areas outside the rounded
        // corners.
        canvas.drawColor(backgroundColor);
        clipPath.reset();

        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);

        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Save and restore confine the padding translation to the drawable alone.
            int sc = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            // Bounds are the padded content box, so the drawable is stretched to fill it
            // regardless of aspect ratio.
            drawable.setBounds(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
            drawable.draw(canvas);
            canvas.restoreToCount(sc);
        }
    }

    @Override
    public void setBackgroundColor(final int color) {
        // The color is only stored for onDraw and is not set as the View background.
        backgroundColor = color;
        invalidate();
    }

    public int backgroundColor = Color.TRANSPARENT;
    public final Path clipPath = new Path();
    public final RectF clipRect = new RectF();
}
