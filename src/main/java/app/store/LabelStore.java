package app.store;

import android.content.Context;

import com.ralravik.eclassteacher.R;

/**
 * The weekday labels of the calendar header in the app's language: the week_array names for
 * English, otherwise the one-character Chinese names (as the attendance dialog shows them).
 * Indexed by Calendar.DAY_OF_WEEK, 1 = Sunday.
 */
public final class LabelStore {
    public final String[] weekdayNames;

    public LabelStore(Context context) {
        if (com.bumptech.glide.e_2.F().equals("en")) {
            this.weekdayNames = context.getResources().getStringArray(R.array.week_array);
        } else {
            this.weekdayNames = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        }
    }

    public String weekdayName(int dayOfWeek) {
        return this.weekdayNames[(dayOfWeek - 1) % 7];
    }
}
