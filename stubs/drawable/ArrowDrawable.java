// Stand-in for androidx.appcompat.graphics.drawable.DrawerArrowDrawable: three bars that turn into a back arrow as the progress goes from 0 to 1.
package drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ArrowDrawable extends Drawable {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Path path = new Path();
    final float density;
    float progress;

    public ArrowDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
        paint.setColor(a.getColor(0, 0xffffffff));
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(2 * density);
    }

    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /**
     * Unlike DrawerArrowDrawable, which spins the bars while morphing and flips the arrow for
     * right-to-left layouts, this stub never rotates and its arrow head always points left.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX(), cy = b.exactCenterY();
        float bar = 18 * density, shaft = 16 * density, head = 8 * density, gap = 5 * density;
        float len = lerp(bar, shaft, progress);
        float left = cx - len / 2, right = cx + len / 2;
        path.rewind();
        path.moveTo(left, cy);
        path.lineTo(right, cy);
        for (int sign = -1; sign <= 1; sign += 2) {
            path.moveTo(left, lerp(cy + sign * gap, cy, progress));
            path.lineTo(lerp(right, left + head, progress), lerp(cy + sign * gap, cy + sign * head, progress));
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(24 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(24 * density);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
