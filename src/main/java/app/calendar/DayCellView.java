/*
 * Draws a single calendar day tile and handles taps on it. CalendarFragment2 sets the public
 * fields (date parts, inMonth, six event flags, note text, colours, sizes, paint and rect) before
 * the first draw. onDraw reads them to paint, in order, the background, event fills, a corner
 * marker, the border, the day number and the note. onTouchEvent responds only when inMonth is
 * true; on release it reaches the owning CalendarFragment2 through the click listener's delegate
 * and swaps its event list between the tapped day and the whole month. One Paint object serves
 * every drawing step, so steps set the style and colour they rely on before drawing.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;

import app.heartbeat.HeartBeatStore;
import app.leave.LeaveRecordAdapter;

import com.ralravik.eclassteacher.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class DayCellView extends View
{

    public int dayInMonth;
    public int monthInYear;
    public int yearSelected;

    /**
     * Clears first so hour, minute, second and millisecond are zero, then sets fields 1, 2 and 5
     * (YEAR, MONTH, DATE); monthInYear is zero-based.
     */
    public Calendar getDate()
    {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(1, yearSelected);
        c.set(2, monthInYear);
        c.set(5, dayInMonth);
        return c;
    }

    /**
     * Returns only the day number as text, not a full date.
     */
    public String getsDate()
    {
        return dateOfDay;
    }

    /**
     * Strokes the outline of rect, 5 pixels wide for the focused tile and 1 otherwise, then sets
     * the width back to 0 so later fills and text on the shared paint don't inherit the thick
     * stroke.
     */
    public final void drawBorder(Canvas canvas, int pColor)
    {
        Paint mPaint = paint;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(pColor);
        if(focused)
            mPaint.setStrokeWidth(5F);
        else
            mPaint.setStrokeWidth(1.0F);
        Path path = new Path();
        RectF mRectF = rect;
        path.moveTo(mRectF.left, mRectF.top);
        path.lineTo(mRectF.right, mRectF.top);
        path.lineTo(mRectF.right, mRectF.bottom);
        path.lineTo(mRectF.left, mRectF.bottom);
        path.lineTo(mRectF.left, mRectF.top);
        path.close();
        canvas.drawPath(path, mPaint);
        mPaint.setStrokeWidth(0.0F);


    }

    /**
     * ascent() is negative, so negating it and adding descent() gives the full line height at the
     * paint's current text size.
     */
    private int getTextHeight()
    {
        Paint mPaint = paint;
        return (int)(-mPaint.ascent() + mPaint.descent());
    }

    /**
     * Fills the whole rect with seColor for index 3 or aeColor for index 4; any other index draws
     * with whatever colour the paint already has.
     */
    public final void drawFill(Canvas canvas, int eventIndex)
    {
        Paint mPaint = paint;
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if(eventIndex == 3)
            mPaint.setColor(seColor);
        else if(eventIndex == 4)
            mPaint.setColor(aeColor);

        Path path = new Path();
        RectF mRect = rect;
        path.moveTo(mRect.right, mRect.top);
        path.lineTo(mRect.left, mRect.top);
        path.lineTo(mRect.left, mRect.bottom);
        path.lineTo(mRect.right, mRect.bottom);
        path.lineTo(mRect.right, mRect.top);
        path.close();
        canvas.drawPath(path, mPaint);
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        RectF mRectF = rect;
        // Bounds are refreshed on every draw so they follow the view's current size.
        mRectF.set(0.0F, 0.0F, getWidth(), (float)getHeight());
        mRectF.inset(0.0F, 0.0F);
        if(isFocused() || pressed) ;
        Paint paintSave = paint;
        paintSave.setColor(bkgArgb);
        paintSave.setStyle(Paint.Style.FILL);
        // The background goes down first so the later layers sit on top of it.
        canvas.drawRect(mRectF, paintSave);
        if(inMonth)
        {
            // Fills depend on flags 3 (SE) and 4 (AE): one alone fills the whole tile, both split
            // it, neither leaves the background.
            if(((Boolean)eventFlags.get(3)).booleanValue() && !((Boolean)eventFlags.get(4)).booleanValue())
                drawFill(canvas, 3);
            else if(!((Boolean)eventFlags.get(3)).booleanValue() && ((Boolean)eventFlags.get(4)).booleanValue())
                drawFill(canvas, 4);
            else if(((Boolean)eventFlags.get(3)).booleanValue() && ((Boolean)eventFlags.get(4)).booleanValue())
            {
                // split the cell: SE on the left half, AE on the right half
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(seColor);
                Path path = new Path();
                // The split is at right minus half the width, the horizontal centre; on a
                // 155-pixel tile that is x = 77.5.
                path.moveTo(mRectF.right - mRectF.width() / 2F, mRectF.top);
                path.lineTo(mRectF.right - mRectF.width() / 2F, mRectF.bottom);
                path.lineTo(mRectF.left, mRectF.bottom);
                path.lineTo(mRectF.left, mRectF.top);
                path.lineTo(mRectF.right - mRectF.width() / 2F, mRectF.top);
                path.close();
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(aeColor);
                Path path1 = new Path();
                path1.moveTo(mRectF.right - mRectF.width() / 2F, mRectF.top);
                path1.lineTo(mRectF.right - mRectF.width() / 2F, mRectF.bottom);
                path1.lineTo(mRectF.right, mRectF.bottom);
                path1.lineTo(mRectF.right, mRectF.top);
                path1.lineTo(mRectF.right - mRectF.width() / 2F, mRectF.top);
                path1.close();
                canvas.drawPath(path1, paint);
            }
        }
        if(inMonth && ((Boolean)eventFlags.get(5)).booleanValue())
        {
            // GE marker: small triangle in the top right corner
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(geColor);
            Path path = new Path();
            // Both legs of the triangle are a quarter of the width, about 38.75 pixels on a
            // 155-pixel tile; the width also sets the vertical leg, so the triangle is isosceles
            // on square tiles.
            path.moveTo(mRectF.right - mRectF.width() / 4F, mRectF.top);
            path.lineTo(mRectF.right, mRectF.top);
            path.lineTo(mRectF.right, mRectF.top + mRectF.width() / 4F);
            path.lineTo(mRectF.right - mRectF.width() / 4F, mRectF.top);
            path.close();
            canvas.drawPath(path, paint);
        }
        // Drawn after the fills so the outline stays visible over them.
        if(focused)
            drawBorder(canvas, fclTcColor);
        else
            drawBorder(canvas, tcColor);
        Paint mPaint = paintSave;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setAntiAlias(true);
        mPaint.setFakeBoldText(false);
        mPaint.setTextSize(textSize);
        mPaint.setUnderlineText(false);
        // Today's date is underlined; the colour choices below can still replace tColor.
        if(inMonth && ((Boolean)eventFlags.get(0)).booleanValue())
        {
            mPaint.setUnderlineText(true);
            mPaint.setColor(tColor);
        } else
        {
            mPaint.setColor(tColor);
        }
        // Order sets priority: out-of-month cells use otColor, then SH wins over PH, so a school
        // holiday on a Sunday shows shColor.
        if(!inMonth)
            mPaint.setColor(otColor);
        else
        if(inMonth && ((Boolean)eventFlags.get(2)).booleanValue())
            mPaint.setColor(shColor);
        else
        if(inMonth && ((Boolean)eventFlags.get(1)).booleanValue())
            mPaint.setColor(phColor);
        // Centres the number horizontally as left + half the width - half the text width, e.g. 0 +
        // 77 - 15 = 62 for text 30 pixels wide.
        int w = (int)mRectF.left + ((int)mRectF.width() >> 1) - ((int)mPaint.measureText(dateOfDay) >> 1);
        // Centres the text block vertically and lifts it by the font's bottom metric; with height
        // 155 and text height 56 this is 155 - 49 = 106 minus that bottom value.
        int h = (int)((getHeight() - (getHeight() - getTextHeight()) / 2) - mPaint.getFontMetrics().bottom);
        // Kept at the date text size because the note position below needs it after the paint
        // switches to the smaller note size.
        textHeight = getTextHeight();
        canvas.drawText(dateOfDay, w, h, paint);
        mPaint.setUnderlineText(false);
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setAntiAlias(true);
        mPaint.setFakeBoldText(false);
        mPaint.setTextSize(noteTextSize);
        mPaint.setUnderlineText(false);
        // Colour 0 is fully transparent, so out-of-month cells draw no visible note.
        if(inMonth)
            mPaint.setColor(ntColor);
        else
            mPaint.setColor(0);
        int noteTextX = (int)((rect.width() - mPaint.measureText(noteText)) / 2.0F + rect.left);
        // Puts the note in the lower part of the tile: height minus a quarter of the gap left by
        // the date text, plus a quarter of the note's own height; with height 155, textHeight 56
        // and note height 36 this is 155 - 24 + 9 = 140.
        int noteTextY = (getHeight() - (getHeight() - textHeight) / 4) + getTextHeight() / 4;
        h = noteTextY;
        w = noteTextX;
        canvas.drawText(noteText, w, h, paint);
        mPaint.setUnderlineText(false);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
     {
        boolean handled = false;
        String TARGET_DATE;
        // Action 0 is ACTION_DOWN: the tile is marked pressed and fades from half to full opacity
        // over 100 ms.
        if(inMonth && motionevent.getAction() == 0)
        {
            pressed = true;
            invalidate();
            AlphaAnimation alphaanimation = new AlphaAnimation(0.5F, 1.0F);
            alphaanimation.setDuration(100L);
            alphaanimation.startNow();
            startAnimation(alphaanimation);
            handled = true;
        }
        // Action 3 is ACTION_CANCEL, which clears pressed without selecting anything.
        if(inMonth && motionevent.getAction() == 3)
        {
            pressed = false;
            invalidate();
            handled = true;
        }
        // Action 1 is ACTION_UP, where selection happens; tiles outside the month never get here
        // and the method returns false for them.
        if(inMonth && motionevent.getAction() == 1)
        {
            pressed = false;
            invalidate();
            if(clickListener != null)
            {
                String str = dateOfDay;
                // The delegate is the fragment that built the shared listener, so this cast holds
                // only while CalendarFragment2 is the one creating it.
                CalendarFragment2 frag = (CalendarFragment2)((HeartBeatStore)clickListener).delegate;

                if(frag.currentClickedView != null){
                    // A repeated tap while the day's events are shown switches the list back to
                    // the whole month and sets tapSelected, which clears this tile's focus below.
                    if(frag.currentClickedView == this && frag.isShow){
                        // second tap on the same day: show the whole month again
                        tapSelected = true;

                        ListView listView=(ListView)frag.rootView.findViewById(R.id.calendarList);
                        if(frag.month > 8){
                            TARGET_DATE = String.valueOf(frag.year) + "-" + String.valueOf(frag.month+1);
                        }else{
                            TARGET_DATE = String.valueOf(frag.year) + "-0" + String.valueOf(frag.month+1);
                        }
                        if(!frag.monthEvents.isEmpty() && frag.monthEvents.containsKey(TARGET_DATE)){
                            frag.eventAdapter = new LeaveRecordAdapter(frag,(ArrayList)frag.monthEvents.get(TARGET_DATE));
                        }else{
                            frag.eventAdapter = new LeaveRecordAdapter(frag);
                        }
                        listView.setAdapter(frag.eventAdapter);
                        frag.isShow = false;
                    }else{
                        // Reached for a different tile, or for the same tile while the month is
                        // showing; clearing the previous tile's tapSelected lets a tile regain
                        // focus, so repeated taps on one tile toggle between day and month.
                        frag.currentClickedView.tapSelected = false;
                        frag.currentClickedView.focused = false;
                        frag.currentClickedView.invalidate();
                        ListView listView=(ListView)frag.rootView.findViewById(R.id.calendarList);
                        if(frag.month > 8){
                            // Only in-month tiles reach here, so the fragment's year and month
                            // match this tile; month 2 and day "7" give a key ending "-03-07".
                            if(Integer.parseInt(str) > 9){
                                TARGET_DATE = String.valueOf(frag.year) + "-" + String.valueOf(frag.month+1) + "-" + str;
                            }else{
                                TARGET_DATE = String.valueOf(frag.year) + "-" + String.valueOf(frag.month+1) + "-0" + str;
                            }
                        }else{
                            if(Integer.parseInt(str) > 9) {
                                TARGET_DATE = String.valueOf(frag.year) + "-0" + String.valueOf(frag.month + 1) + "-" + str;
                            }else{
                                TARGET_DATE = String.valueOf(frag.year) + "-0" + String.valueOf(frag.month + 1) + "-0" + str;
                            }
                        }
                        if(!frag.dateEvents.isEmpty() && frag.dateEvents.containsKey(TARGET_DATE)){
                            frag.eventAdapter = new LeaveRecordAdapter(frag,(ArrayList)frag.dateEvents.get(TARGET_DATE));
                        }else{
                            // Days with no entry get an adapter built with 0 instead of a list.
                            frag.eventAdapter = new LeaveRecordAdapter(frag,0);
                        }
                        listView.setAdapter(frag.eventAdapter);
                        frag.currentClickedView = this;
                        frag.isShow = true;
                    }
                }else{
                    // On the first tap on this page there is no previous tile to clear, and isShow
                    // is left unchanged.
                    ListView listView=(ListView)frag.rootView.findViewById(R.id.calendarList);
                    if(frag.month > 8){
                        if(Integer.parseInt(str) > 9){
                            TARGET_DATE = String.valueOf(frag.year) + "-" + String.valueOf(frag.month+1) + "-" + str;
                        }else{
                            TARGET_DATE = String.valueOf(frag.year) + "-" + String.valueOf(frag.month+1) + "-0" + str;
                        }
                    }else{
                        if(Integer.parseInt(str) > 9) {
                            TARGET_DATE = String.valueOf(frag.year) + "-0" + String.valueOf(frag.month + 1) + "-" + str;
                        }else{
                            TARGET_DATE = String.valueOf(frag.year) + "-0" + String.valueOf(frag.month + 1) + "-0" + str;
                        }
                    }
                    if(!frag.dateEvents.isEmpty() && frag.dateEvents.containsKey(TARGET_DATE)){
                        frag.eventAdapter = new LeaveRecordAdapter(frag,(ArrayList)frag.dateEvents.get(TARGET_DATE));
                    }else{
                        frag.eventAdapter = new LeaveRecordAdapter(frag,0);
                    }
                    listView.setAdapter(frag.eventAdapter);
                    frag.currentClickedView = this;
                }
            }
            // A tapSelected tile ends up unfocused; otherwise this tile becomes the focused one
            // with the thick border.
            if(tapSelected){
                focused = false;
            }else{
                focused = true;
            }
            invalidate();
            handled = true;
        }
        return handled;
    }

    public void setItemClick(HeartBeatStore listener)
    {
        clickListener = listener;
    }

    public DayCellView(Context context)
    {
        super(context);
    }

    public String noteText;
    public Paint paint;
    public RectF rect;
    public int textHeight;
    public int textSize;
    public int noteTextSize;
    public String dateOfDay;
    // 0 today, 1 PH or Sunday, 2 SH, 3 SE, 4 AE, 5 GE
    public ArrayList eventFlags;
    /**
     * Selects the 5-pixel border in fclTcColor; set on release and cleared when another tile is
     * tapped.
     */
    public boolean focused;
    public boolean inMonth;
    /**
     * Set on touch down and cleared on release or cancel.
     */
    public boolean pressed;
    /**
     * Marks a tile whose repeated tap switched the list to the month view.
     */
    public boolean tapSelected;
    public HeartBeatStore clickListener;
    public int tcColor;
    public int phColor;
    public int shColor;
    public int seColor;
    public int aeColor;
    public int geColor;
    public int fclTcColor;
    public int otColor;
    public int ntColor;
    public int bkgArgb;
    public int tColor;

}
