package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.store.LabelStore;

/**
 * A weekday tile of the calendar header row: the background colour with the weekday's name
 * centred. CalendarFragment2 fills in the fields, then setData gives the weekday
 * (Calendar.DAY_OF_WEEK).
 */
public final class LabelView extends View {
    public Paint paint;
    public RectF rect;
    public int weekday;
    public int bgColor;
    public int textColor;
    public int textSize;
    public LabelStore labelStore;

    public LabelView(Context context) {
        super(context);
    }

    public final void setData(int weekday) {
        this.weekday = weekday;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = this.paint;
        this.rect.set(0, 0, getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.bgColor);
        canvas.drawRect(this.rect, paint);
        if (this.weekday < 1) {
            return;
        }
        paint.setAntiAlias(true);
        paint.setColor(this.textColor);
        paint.setTextSize(this.textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        String name = this.labelStore.weekdayName(this.weekday);
        // Vertically centred on the text's ascent/descent.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(name, getWidth() / 2f, y, paint);
    }
}
