/*
 * Shows a list of Notice records as rows of a list view and hands out a list filter. getView
 * builds or reuses a row through a NoticeViewHolder kept in the view's tag, then fills in the
 * title, the description, one date, the signed and total student counts, a circular progress ring,
 * a due or overdue status line and type icons. What it draws depends on two fields that
 * NoticeLoadTask sets after each load: the items list, which holds the rows, and listMode, which
 * holds the sort order that was used. A row with a null item is disabled. Every per-row visibility
 * and colour is set again on each bind, because rows are recycled.
 */
package app.notice2;

import app.tasks.AppUtils;

import app.background.ListFilter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.CircularProgressBar;

import com.bumptech.glide.e_2;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.model.Notice;

/**
 * A list adapter over items. The filter it exposes is whatever object is stored in noticeFilter.
 */
public final class NoticeAdapter extends BaseAdapter implements Filterable {
    public ArrayList allItems;
    /**
     * getFilter returns this field as it stands, and nothing in this class assigns it.
     */
    public ListFilter noticeFilter;
    public NoticeListFragment fragment;
    public MyApplication application;
    /**
     * The rows currently shown. getCount, getItem and getView all read this list.
     * NoticeLoadTask.onPostExecute clears it and refills it on the UI thread, then calls
     * notifyDataSetChanged.
     */
    public ArrayList items;
    /**
     * Holds the sortOrder of the last load. A value of 1 makes each row show its start date with
     * the today icon. Any other value shows the end date with the month icon.
     */
    public int listMode;

    @Override
    public final long getItemId(int position) {
        // The id is simply the position, so after a reload the same id can refer to a different
        // notice.
        return (long) position;
    }

    @Override
    public final Notice getItem(int i) {
        return (Notice) items.get(i);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final boolean isEnabled(int i) {
        // A null entry makes its row non-clickable. Other rows fall back to BaseAdapter's default,
        // which is enabled.
        if (getItem(i) == null) {
            return false;
        }
        return super.isEnabled(i);
    }

    @Override
    public final Filter getFilter() {
        return noticeFilter;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        NoticeViewHolder holder;
        // A new row is inflated only when there is no view to recycle. Its child views are looked
        // up once and cached in a holder stored as the tag, so a recycled convertView must be a
        // row that this method created.
        if (convertView == null) {
            view = app.tasks.AppUtils.inflate(parent, R.layout.notice_list_item_row2, parent, false);
            holder = new NoticeViewHolder();
            holder.rowLayout = view.findViewById(R.id.layout_notice_row);
            holder.titleText = view.findViewById(R.id.notice_title);
            holder.descriptionText = view.findViewById(R.id.notice_description);
            holder.dateText = view.findViewById(R.id.notice_date);
            holder.dateIcon = view.findViewById(R.id.notice_date_icon);
            holder.allStudentsText = view.findViewById(R.id.notice_total_students);
            holder.signedStudentsText = view.findViewById(R.id.notice_signed_students);
            holder.countLabelText = view.findViewById(R.id.signed_count_label);
            RelativeLayout relativeLayout = view.findViewById(R.id.notice_total_students_layout);
            holder.progressBar = (CircularProgressBar) view.findViewById(R.id.notice_prgress_circle);
            holder.statusText = view.findViewById(R.id.notice_status);
            holder.statusIcon = view.findViewById(R.id.notice_status_icon);
            holder.paymentIcon = view.findViewById(R.id.notice_payment_icon);
            holder.studentIcon = view.findViewById(R.id.notice_student_icon);
            holder.countLayout = view.findViewById(R.id.layout_notice_counts);
            holder.studentText = view.findViewById(R.id.notice_student);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NoticeViewHolder) view.getTag();
        }

        ArrayList tags = MyApplication.tags;

        // When MyApplication.tags holds "T", the row background takes the maintenance colour. When
        // it does not, this branch leaves the background alone.
        if (tags.contains("T")) {
            holder.rowLayout.setBackgroundColor(holder.rowLayout.getResources().getColor(R.color.maintenance_background, null));
        }

        holder.titleText.setText(getItem(position).noticeNumber);
        holder.descriptionText.setText(getItem(position).text);

        // Formats only the calendar date. A new formatter is built on every bind, and it is reused
        // below for the end date in the status line.
        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        if (listMode == 1) {
            holder.dateText.setText(df.format(getItem(position).dateStart));
            holder.dateIcon.setImageDrawable(application.getResources().getDrawable(R.drawable.baseline_calendar_today_24));
        } else {
            holder.dateText.setText(df.format(getItem(position).dateEnd));
            holder.dateIcon.setImageDrawable(application.getResources().getDrawable(R.drawable.baseline_calendar_month_24));
        }

        int allStudents = getItem(position).allStudents;
        int signedStudents = getItem(position).signedStudents;

        holder.allStudentsText.setVisibility(View.VISIBLE);
        holder.signedStudentsText.setVisibility(View.VISIBLE);
        holder.countLabelText.setVisibility(View.VISIBLE);

        // A total of -1 is displayed as "0" for both counts. Any other total prints the raw
        // counts, for example "7" signed and "10" total.
        if (allStudents == -1) {
            holder.allStudentsText.setText("0");
            holder.signedStudentsText.setText("0");
        } else {
            holder.allStudentsText.setText(allStudents + "");
            holder.signedStudentsText.setText(signedStudents + "");
        }

        // The float cast avoids integer division, so 7 of 10 gives a progress of 0.7 instead of 0.
        holder.progressBar.setProgress((float) signedStudents / allStudents);

        // The ring is green when every student has signed and the total is positive, for example
        // 10 of 10. It is grey when the counts are equal but not positive, as with 0 of 0 or -1 of
        // -1. It is orange whenever the counts differ, for example 7 of 10.
        if (signedStudents == allStudents) {
            if (allStudents > 0) {
                holder.progressBar.setProgressColor(ContextCompat.getColor(parent.getContext(), R.color.green));
            } else {
                holder.progressBar.setProgressColor(ContextCompat.getColor(parent.getContext(), R.color.grey));
            }
        } else {
            holder.progressBar.setProgressColor(ContextCompat.getColor(parent.getContext(), R.color.orange));
        }

        // Forces the ring to redraw with the new progress and colour.
        holder.progressBar.invalidate();

        Date noticeEndDate = new Date(getItem(position).dateEnd.getTime());
        Date now = new Date();


        // Whether everyone has signed changes only the case where the end date has passed. A fully
        // signed past notice is treated like one that is not yet due. An incomplete past notice is
        // marked overdue in red.
        if (signedStudents == allStudents) {
            if (noticeEndDate.compareTo(now) > 0) {
                // Counts whole days left, with the remainder dropped. An end 36 hours away gives
                // 129,600,000 ms, which divides to 1 and is shown as "Due in 2 days". An end 5
                // hours away gives 0 and is shown as "Due in 1 day".
                long daysDiff = Math.abs(now.getTime() - noticeEndDate.getTime()) / (1000 * 60 * 60 * 24);
                if (daysDiff < 3) {
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageDrawable(application.getResources().getDrawable(R.drawable.baseline_error_24));
                    holder.statusText.setTextColor(application.getResources().getColor(R.color.Red));
                    // Only daysDiff 0 uses the singular "day" string. The values 1 and 2 both show
                    // "days", with the count shown as daysDiff + 1.
                    if (daysDiff == 1) {
                        holder.statusText.setText(application.getResources().getString(R.string.Due_in) + " " + (daysDiff + 1) + " " + application.getResources().getString(R.string.days));
                    } else if (daysDiff == 0) {
                        holder.statusText.setText(application.getResources().getString(R.string.Due_in) + " " + (daysDiff + 1) + " " + application.getResources().getString(R.string.day));
                    } else {
                        holder.statusText.setText(application.getResources().getString(R.string.Due_in) + " " + (daysDiff + 1) + " " + application.getResources().getString(R.string.days));
                    }
                } else {
                    // An end date three or more whole days away gets no warning. In list mode 1
                    // the status line shows the end date in dark grey, since the main date field
                    // is showing the start date. Otherwise the status line is hidden.
                    if (listMode == 1) {
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusText.setText(df.format(getItem(position).dateEnd));
                        holder.statusText.setTextColor(application.getResources().getColor(R.color.DarkGrey));
                        holder.statusIcon.setImageDrawable(application.getResources().getDrawable(R.drawable.baseline_calendar_month_24));
                    }else {
                        holder.statusText.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                // Reached when the notice is fully signed and its end time is not later than now.
                if (listMode == 1) {
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusText.setText(df.format(getItem(position).dateEnd));
                    holder.statusText.setTextColor(application.getResources().getColor(R.color.DarkGrey));
                    holder.statusIcon.setImageDrawable(application.getResources().getDrawable(R.drawable.baseline_calendar_month_24));
                }else {
                    holder.statusText.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);
                }
            }
        } else {
            // Same checks as the fully signed branch for an end date still in the future. Only the
            // past-end case below differs.
            if (noticeEndDate.compareTo(now) > 0) {
                long daysDiff = Math.abs(now.getTime() - noticeEndDate.getTime()) / (1000 * 60 * 60 * 24);
                if (daysDiff < 3) {
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageDrawable(application.getResources().getDrawable(R.drawable.baseline_error_24));
                    holder.statusText.setTextColor(application.getResources().getColor(R.color.Red));
                    if (daysDiff == 1) {
                        holder.statusText.setText(application.getResources().getString(R.string.Due_in) + " " + (daysDiff + 1) + " " + application.getResources().getString(R.string.days));
                    } else if (daysDiff == 0) {
                        holder.statusText.setText(application.getResources().getString(R.string.Due_in) + " " + (daysDiff + 1) + " " + application.getResources().getString(R.string.day));
                    } else {
                        holder.statusText.setText(application.getResources().getString(R.string.Due_in) + " " + (daysDiff + 1) + " " + application.getResources().getString(R.string.days));
                    }
                } else {
                    if (listMode == 1) {
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusText.setText(df.format(getItem(position).dateEnd));
                        holder.statusText.setTextColor(application.getResources().getColor(R.color.DarkGrey));
                        holder.statusIcon.setImageDrawable(application.getResources().getDrawable(R.drawable.baseline_calendar_month_24));
                    }else {
                        holder.statusText.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                // An incomplete notice whose end time has already passed always shows the red
                // error icon and the Overdue text, whatever the list mode.
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageDrawable(application.getResources().getDrawable(R.drawable.baseline_error_24));
                holder.statusText.setTextColor(application.getResources().getColor(R.color.Red));
                AppUtils.setTextFromResource(application, R.string.Overdue, holder.statusText);
            }
        }


        // Both type markers are hidden first, so a recycled row does not keep a marker from the
        // notice it showed before.
        holder.paymentIcon.setVisibility(View.GONE);
        holder.studentText.setVisibility(View.GONE);

        // A "payment" notice shows the payment icon and a "student" notice shows the student text.
        // Any other type shows neither.
        if (getItem(position).noticeType.equals("payment")) {
            holder.paymentIcon.setVisibility(View.VISIBLE);
        } else if (getItem(position).noticeType.equals("student")) {
            holder.studentText.setVisibility(View.VISIBLE);
        }

        // For discipline notices the description is rebuilt to add the target student beneath the
        // notice text.
        if (getItem(position).noticeType.equals("discipline")) {
            String title = getItem(position).text;
            String chiName = getItem(position).targetStudentNameCh;
            String engName = getItem(position).targetStudentNameEn;
            String className = getItem(position).targetStudentClassName;
            String classNumber = getItem(position).targetStudentClassNumber;

            // When all four student fields are empty, only the notice text is shown.
            if (engName.isEmpty() && chiName.isEmpty() && className.isEmpty() && classNumber.isEmpty()) {
                holder.descriptionText.setText(title);
            } else {
                String language = e_2.F();
                // When e_2.F() returns "en", the English name is used if it is present and the
                // Chinese name otherwise. For any other value, the Chinese name is used unless it
                // is empty, in which case the English name is used. For example, with "en" and an
                // empty English name, chiName is chosen.
                String displayName = (language.equals("en") ? !engName.isEmpty() : chiName.isEmpty()) ? engName : chiName;

                // The text so far has the form "title\nName (Class". AppUtils.joinParts then
                // receives it with "-", the class number and ")", and its result becomes the
                // description.
                String displayStudentInfo = title + "\n"
                        + displayName + " (" + className;

                displayStudentInfo = app.tasks.AppUtils.joinParts(new StringBuilder(displayStudentInfo), "-", classNumber,")");

                holder.descriptionText.setText(displayStudentInfo);
            }
        }

        // Under the "T" tag the student text gets the maintenance string but is then hidden. This
        // overrides the visibility set for "student" notices above.
        if (tags.contains("T")) {
            holder.studentText.setText(R.string.Maintenance);
            holder.studentText.setVisibility(View.GONE);
        }


        // The count area and student icon are made visible and given the width from e_2.n(90,
        // application) on every bind, which undoes a collapse left over from a recycled row.
        holder.countLayout.setVisibility(View.VISIBLE);
        holder.studentIcon.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.countLayout.getLayoutParams();
        layoutParams.width = e_2.n(90, application);

        // When the counts differ, the signed count and the date turn dark grey.
        if (signedStudents != allStudents) {
            holder.signedStudentsText.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.DarkGrey));
            holder.dateText.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.DarkGrey));
        } else {
            // The count area collapses only when the counts are equal and the total is -1, which
            // means both are -1. A total of -1 with 0 signed goes through the branch above and
            // stays visible.
            if (allStudents == -1) {

                layoutParams.width = e_2.n(0, application);
                holder.countLayout.setVisibility(View.INVISIBLE);
                holder.studentIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.signedStudentsText.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.DarkGrey));
                holder.dateText.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.DarkGrey));
            }
        }

        // The changed width takes effect only once the params are set back on the view.
        holder.countLayout.setLayoutParams(layoutParams);


        return view;
    }


}
