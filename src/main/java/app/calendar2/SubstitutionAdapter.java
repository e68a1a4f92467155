/*
 * Binds each LessonSession in records to a substitution_item row. A row shows a month label when
 * its month or year differs from the row before it. It shows a day circle and weekday on the first
 * row of each date, and a bottom divider on the last row of each date. onCreateViewHolder inflates
 * the layout and gives clickListener to each SubstitutionViewHolder. onBindViewHolder fills the
 * text, picks the status wording from getTypeCode, arrangeType and recordType, and calls
 * scaleIconHeight and applyStatusStyle. Colours depend on currentPosition, selectedPosition,
 * hasSelection and highlightPast, which the owner sets before rows are bound.
 */
package app.calendar2;

import app.tasks.AppUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Z_2;

import com.ralravik.eclassteacher.R;
import com.bumptech.glide.e_2;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import app.model.LessonSession;

import builders.BuilderFactory;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorUtils;
import androidx.core.content.ContextCompat;

/**
 * RecyclerView adapter for substitution records with month sections and grouped day numbers.
 */
public final class SubstitutionAdapter extends RecyclerView.Adapter {
    /**
     * Passed to every SubstitutionViewHolder created in onCreateViewHolder, which hands it to the
     * row's click handler.
     */
    public DateListFragment clickListener;

    /**
     * Index of the last row treated as past: rows at or before it get grey text, a grey day circle
     * and the muted status label, unless highlightPast is true.
     */
    public int currentPosition;
    /**
     * Row where the selection highlight starts; it only takes effect while hasSelection is true
     * and highlightPast is false.
     */
    public int selectedPosition;
    /**
     * When true, turns off both the past-row muting and the selection highlight, so every row uses
     * the normal colours.
     */
    public boolean highlightPast;
    public boolean hasSelection;

    /**
     * Holds LessonSession objects, cast on each bind. The month and day headers compare a row only
     * with its neighbours, so they group correctly only when the list is ordered by date.
     */
    public ArrayList records;


    /**
     * Sets the icon's layout height to 15 dp when e_2.F() returns "en" and to 16 dp otherwise,
     * converted to pixels with the holder's display density.
     */
    public static void scaleIconHeight(SubstitutionViewHolder holder, ImageView arrowIcon) {
        String currentLang = e_2.F();

        int heightDp;
        if (currentLang.equals("en")) {
            heightDp = 15;
        }
        else {
            heightDp = 16;
        }

        ViewGroup.LayoutParams params = arrowIcon.getLayoutParams();
        float density = holder.itemView.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 is
        // 22.5, plus 0.5 gives 23.0, stored as 23.
        params.height = (int) (heightDp * density + 0.5f);
        arrowIcon.setLayoutParams(params);
    }


    @Override
    public final int getItemCount() {
        return records.size();
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SubstitutionViewHolder vh = (SubstitutionViewHolder) holder;
        final LessonSession record = (LessonSession) records.get(position);

        // Runs on every bind, so recycled rows also get heights that follow the current e_2.F()
        // result.
        scaleIconHeight(vh, vh.arrowIcon);
        scaleIconHeight(vh, vh.firstIcon);
        scaleIconHeight(vh, vh.secondIcon);

        vh.subjectName.setText(record.timeslotName);
        vh.classInfo.setText("(" + record.timeslotRange + ")");
        vh.location.setText(record.className);
        vh.remark.setText(record.locationName);

        // Type code 2 shows only the two teacher rows and no status label; any other code derives
        // a display code from arrangeType and picks the panel and status text from it.
        int currentTypeCode = record.getTypeCode();
        String teacherName = record.teacherName;
        int recordType = record.recordType;
        String assignToTeacherName = record.assignedTeacher;


        if (currentTypeCode == 2) {
            vh.statusLabel.setVisibility(View.GONE);
            if (recordType == 2) {
                vh.firstLabel.setText(R.string.transfer_to);
                vh.secondLabel.setText(R.string.assign_to_class_teacher);
            } else {
                vh.firstLabel.setText(R.string.link_class_teacher);
                vh.secondLabel.setText(R.string.link_assign_to_class_teacher);
            }
            vh.firstValue.setText(teacherName);
            vh.secondValue.setText(assignToTeacherName);
        } else {
            // Takes the first code from BuilderFactory.enumValues(2) whose Z_2.f value equals
            // arrangeType. If none matches, the code stays 1 and the row is shown as cancelled or
            // substituted.
            int displayTypeCode = 1;
            for (int code : BuilderFactory.enumValues(2)) {
                if (Z_2.f(code) == record.arrangeType) {
                    displayTypeCode = code;
                    break;
                }
            }

            // Code 1 shows only secondaryPanel with the past-tense status; any other matched code
            // shows only primaryPanel with the to-be status.
            if (displayTypeCode == 1) {
                vh.secondaryPanel.setVisibility(View.VISIBLE);
                vh.primaryPanel.setVisibility(View.GONE);
                // Only recordType 2 with an assigned name other than the
                // NO_ASSIGNED_T0_TEACHER_NAME marker shows the substituted text and the assigned
                // teacher. Every other case shows the cancelled text and teacherName.
                if (recordType == 2 && !assignToTeacherName.equals("NO_ASSIGNED_T0_TEACHER_NAME")) {
                    vh.statusLabel.setText(holder.itemView.getContext().getString(R.string.substituted));
                    vh.secondLabel.setText(holder.itemView.getContext().getString(R.string.assign_to_class_teacher));
                    vh.secondValue.setText(assignToTeacherName);
                } else {
                    vh.statusLabel.setText(holder.itemView.getContext().getString(R.string.cancelled));
                    vh.secondLabel.setText(holder.itemView.getContext().getString(R.string.link_assign_to_class_teacher));
                    vh.secondValue.setText(teacherName);
                }
                // The style is applied after the text, so the label colours follow code 1 and this
                // row's position relative to currentPosition.
                applyStatusStyle(vh, 1, position);
            } else {
                vh.primaryPanel.setVisibility(View.VISIBLE);
                vh.secondaryPanel.setVisibility(View.GONE);
                if (recordType == 2 && !assignToTeacherName.equals("NO_ASSIGNED_T0_TEACHER_NAME")) {
                    vh.statusLabel.setText(holder.itemView.getContext().getString(R.string.tobe_substituted));
                    vh.firstLabel.setText(holder.itemView.getContext().getString(R.string.assign_to_class_teacher));
                    vh.firstValue.setText(assignToTeacherName);
                } else {
                    vh.statusLabel.setText(holder.itemView.getContext().getString(R.string.tobe_cancelled));
                    vh.firstLabel.setText(holder.itemView.getContext().getString(R.string.link_class_teacher));
                    vh.firstValue.setText(teacherName);
                }
                applyStatusStyle(vh, 2, position);
            }
        }

        // Uses the same past test as applyStatusStyle: with currentPosition 4, rows 0 to 4 use
        // grey_medium and rows from 5 on use text_primary.
        if (position <= currentPosition && !highlightPast) {
            vh.subjectName.setTextColor(ColorUtils.getColor(vh.itemView.getContext(), R.color.grey_medium));
            vh.classInfo.setTextColor(ColorUtils.getColor(vh.itemView.getContext(), R.color.grey_medium));
            vh.location.setTextColor(ColorUtils.getColor(vh.itemView.getContext(), R.color.grey_medium));
        } else {
            vh.subjectName.setTextColor(ColorUtils.getColor(vh.itemView.getContext(), R.color.text_primary));
            vh.classInfo.setTextColor(ColorUtils.getColor(vh.itemView.getContext(), R.color.text_primary));
            vh.location.setTextColor(ColorUtils.getColor(vh.itemView.getContext(), R.color.text_primary));
        }

        // --- Section headers ---
        boolean isFirstInMonth;
        // isFirstInGroup marks the first row of a date and isLastInGroup marks the last. The value
        // isLastInGroup gets here only feeds isFirstInGroup; it is computed again below against
        // the next row.
        boolean isLastInGroup;
        boolean isFirstInGroup;
        if (position > 0) {
            LessonSession prevRecord = (LessonSession) records.get(position - 1);
            Timestamp prevDate = prevRecord.date2;
            Timestamp currentDate = record.date2;

            Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(currentDate);
            Calendar prevCal = Calendar.getInstance();
            prevCal.setTime(prevDate);

            // Month alone is not enough: the same month in two different years must still start a
            // new section, so the year is compared too.
            isFirstInMonth = (currentCal.get(Calendar.MONTH) != prevCal.get(Calendar.MONTH)
                    || currentCal.get(Calendar.YEAR) != prevCal.get(Calendar.YEAR));

            isLastInGroup = record.isDifferentDate(prevRecord.date2);
            isFirstInGroup = isLastInGroup;
        } else {
            // Row 0 has no previous row, so it always opens both a month section and a date group.
            isLastInGroup = false;
            isFirstInMonth = true;
            isFirstInGroup = true;
        }


        // Month
        if (isFirstInMonth) {
            vh.monthLabel.setVisibility(View.VISIBLE);
            vh.headerDivider.setVisibility(View.GONE);

            Timestamp recordDate = record.date2;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(recordDate.getTime());
            // Calendar.MONTH is zero-based, so month_array needs twelve names starting with
            // January at index 0.
            int month = calendar.get(Calendar.MONTH);
            String[] monthNames = vh.itemView.getResources().getStringArray(R.array.month_array);
            vh.monthLabel.setText(monthNames[month]);
        } else {
            vh.monthLabel.setVisibility(View.GONE);
            vh.headerDivider.setVisibility(View.VISIBLE);
        }

        // Date
        if (position != records.size() - 1) {
            // The last row always closes its date group. Any other row closes it when the next
            // record's date2 differs, so two rows on one date get a single divider, under the
            // second.
            isLastInGroup = record.isDifferentDate(((LessonSession) records.get(position + 1)).date2);
        } else {
            isLastInGroup = true;
        }

        if (isFirstInGroup) {
            vh.dayOfMonth.setVisibility(View.VISIBLE);
            vh.weekdayLabel.setVisibility(View.VISIBLE);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(record.date2);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            vh.dayOfMonth.setText(String.valueOf(day));
            Calendar weekCal = Calendar.getInstance();
            weekCal.setTime(record.date2);
            int dayOfWeek = weekCal.get(Calendar.DAY_OF_WEEK);
            String[] weekDays = vh.itemView.getResources().getStringArray(R.array.week_array);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
            // week_array from a Sunday-first entry.
            vh.weekdayLabel.setText(weekDays[dayOfWeek - 1]);
        } else {
            vh.dayOfMonth.setVisibility(View.GONE);
            vh.weekdayLabel.setVisibility(View.GONE);
        }

        // Highlight date if selected
        if ((position == selectedPosition ||
                (position > selectedPosition && position <= currentPosition)) && hasSelection && !highlightPast) {

            // Selection branch: with selectedPosition 3 and currentPosition 6, rows 3 to 6 get the
            // bg_calendar_initial circle, rows 0 to 2 fall to the grey branch and rows from 7 on
            // to teal. If selectedPosition is past currentPosition, only that one row is
            // highlighted.
            vh.monthLabel.setTextColor(ColorUtils.getColor(vh.itemView.getContext(), R.color.grey_dark));
            vh.dayOfMonth.setTextColor(ColorUtils.getColor(vh.itemView.getContext(), R.color.white));
            vh.dayOfMonth.setBackground(ContextCompat.getDrawable(vh.itemView.getContext(), R.drawable.bg_calendar_initial));
            vh.weekdayLabel.setTextColor(ColorUtils.getColor(vh.itemView.getContext(), R.color.grey_dark));


        } else if (position <= currentPosition && !highlightPast) {

            vh.monthLabel.setTextColor(ColorUtils.getColor(vh.itemView.getContext(), R.color.text_grey));
            vh.dayOfMonth.setTextColor(ColorUtils.getColor(vh.itemView.getContext(), R.color.white));
            vh.dayOfMonth.setBackground(ContextCompat.getDrawable(vh.itemView.getContext(), R.drawable.circle_grey));
            vh.weekdayLabel.setTextColor(ColorUtils.getColor(vh.itemView.getContext(), R.color.text_grey));

        } else {

            vh.monthLabel.setTextColor(ColorUtils.getColor(vh.itemView.getContext(), R.color.text_secondary));
            vh.dayOfMonth.setTextColor(ColorUtils.getColor(vh.itemView.getContext(), R.color.white));
            vh.dayOfMonth.setBackground(ContextCompat.getDrawable(vh.itemView.getContext(), R.drawable.circle_teal));
            vh.weekdayLabel.setTextColor(ColorUtils.getColor(vh.itemView.getContext(), R.color.text_secondary));

        }

        // DIVIDER (Bottom line)
        if (isLastInGroup) {
            // Shown only on the last row of a date, so consecutive rows of the same day read as
            // one block.
            vh.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            vh.bottomDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the status label's background and text colour from the display code. Code 1 uses the
     * cancelled drawables in red and any other value the to-be-cancelled drawables in orange. Each
     * comes in a muted form for rows at or before currentPosition and a highlighted form
     * otherwise; highlightPast forces the highlighted form.
     */
    public final void applyStatusStyle(SubstitutionViewHolder viewHolder, int displayTypeCode, int position) {
        View itemView = viewHolder.itemView;
        if (position <= currentPosition && !highlightPast) {
            if (displayTypeCode == 1) { // Cancelled / substituted
                viewHolder.statusLabel.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.label_rounded_cancelled));
                viewHolder.statusLabel.setTextColor(ColorUtils.getColor(itemView.getContext(), R.color.red_medium));
            } else {          // To be cancelled / substituted
                viewHolder.statusLabel.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.label_rounded_tobecancelled));
                viewHolder.statusLabel.setTextColor(ColorUtils.getColor(itemView.getContext(), R.color.orange_medium));
            }
        } else {
            if (displayTypeCode == 1) {
                viewHolder.statusLabel.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.label_rounded_cancelled_highlight));
                viewHolder.statusLabel.setTextColor(ColorUtils.getColor(itemView.getContext(), R.color.red));
            } else {
                viewHolder.statusLabel.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.label_rounded_tobecancelled_highlight));
                viewHolder.statusLabel.setTextColor(ColorUtils.getColor(itemView.getContext(), R.color.orange));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.substitution_item, parent, false);
        return new SubstitutionViewHolder(view, clickListener);
    }

}
