/*
 * Draws a progress ring: a light-gray full circle with a colored arc over it, whose sweep is
 * proportional to progress. onSizeChanged computes the centre, radius and arc bounds that onDraw
 * uses, and both paints are reconfigured on every draw.
 */
package com.ralravik.eclassteacher.includes.view;

import app.resources.ColorUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralravik.eclassteacher.R;

/**
 * 环形进度条（背景圆 + 动态进度弧）
 */
public class CircularProgressBar extends View {
    /**
     * A fraction of a full turn: 0.25 sweeps 90 degrees and 1 closes the ring, with no clamping.
     * The setters don't invalidate, so a new value shows at the next redraw.
     */
    public float progress = 0;
    public final Paint backgroundPaint = new Paint();
    public final Paint progressPaint = new Paint();
    public int progressColor = Color.RED;
    public final RectF arcBounds = new RectF();
    public float centerX = 0;
    public float centerY = 0;
    public float radius = 0;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backgroundPaint.setColor(ColorUtils.getColor(getContext(), R.color.lightGray));
        Paint.Style style = Paint.Style.STROKE;
        backgroundPaint.setStyle(style);
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);
        backgroundPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(style);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
        // 270 degrees is 12 o'clock in Android's clockwise-from-3-o'clock convention, so the arc
        // grows clockwise from the top.
        canvas.drawArc(arcBounds, 270, 360 * progress, false, progressPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The radius comes from the width alone. A 200 px wide view gives centre 100 and radius
        // 75, so the 25 px stroke, centred on the path, ends at 87.5 and stays inside.
        centerX = w / 2f;
        centerY = h / 2f;
        radius = centerX - progressStrokeWidth;
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setProgress(final float progress) {
        this.progress = progress;
    }

    public void setProgressColor(final int progressColor) {
        this.progressColor = progressColor;
    }

    /**
     * The progress width also sets the inset used for the radius in onSizeChanged.
     */
    public final float backgroundStrokeWidth = 25f;
    public final float progressStrokeWidth = 25f;
}
