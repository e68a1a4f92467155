/*
 * Renders every e-key list from one adapter class: the mode fixed in viewType at construction
 * decides the item class, the row types, the layout inflated and how each row is bound. Mode 0
 * takes EkeyPeriodDetail items, mode 1 EkeyPeriodSlot, mode 2 EkeyRecord, mode 3 EkeyRecordDay,
 * mode 4 TargetUserItem, and any other mode DateRange. Modes 1 and 3 nest lists: each slot row
 * gets a new mode 0 adapter over its details, and each day row a mode 2 adapter over its records.
 * For every mode and row type, the holder cast in onBindViewHolder has to be the class
 * onCreateViewHolder builds.
 */
package app.ekey;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.groupmessage.TextHolder;
import app.home.ListItemViewHolder;
import app.model.DateRange;
import app.model.EkeyPeriodDetail;
import app.model.EkeyPeriodSlot;
import app.model.EkeyRecord;
import app.model.EkeyRecordDay;
import app.model.TargetUserItem;
import app.tasks.AppUtils;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class MultiTypeAdapter extends RecyclerView.Adapter {
    /**
     * Rows for the current mode; every mode reads it without a null check, so it must be set
     * before the list lays out.
     */
    public ArrayList items;
    /**
     * The adapter's mode, final so an instance never changes mode; it is not the per-row type that
     * getItemViewType returns.
     */
    public final int viewType;

    /**
     * Leaves items null; every caller here assigns items right after construction.
     */
    public MultiTypeAdapter(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Mode 0 constructor used for the nested detail lists, so items must hold EkeyPeriodDetail
     * objects.
     */
    public MultiTypeAdapter(ArrayList items) {
        this.viewType = 0;
        this.items = items;
    }

    @Override 
    public final int getItemCount() {
        switch (this.viewType) {
            case 0: case 1: case 2: case 3: case 4:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override 
    public int getItemViewType(int position) {
        // Mode 0 uses the detail's dateType as the row type, and onCreateViewHolder builds holders
        // only for 0 and 1. Mode 1 returns 1 only when the slot's first detail has dateType 1; a
        // slot with no details gives 0. Other modes get RecyclerView's default type 0.
        switch (this.viewType) {
            case 0:
                return ((EkeyPeriodDetail) this.items.get(position)).dateType;
            case 1:
                ArrayList sessions = ((EkeyPeriodSlot) this.items.get(position)).details;
                return sessions.size() > 0 && ((EkeyPeriodDetail) sessions.get(0)).dateType == 1 ? 1 : 0;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override 
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0: {
                EkeyPeriodDetail detail = (EkeyPeriodDetail) this.items.get(position);
                // In this mode the row type equals detail.dateType, so the SlotViewHolder branch
                // runs with kind 0 and the code switch below picks the text.
                int itemViewType = getItemViewType(position);
                if (itemViewType != 0) {
                    if (itemViewType == 1) {
                        TwoTextViewHolder twoTextHolder = (TwoTextViewHolder) holder;
                        twoTextHolder.primaryText.setText(detail.startTime);
                        twoTextHolder.secondaryText.setText(detail.endTime);
                    }
                } else {
                    // Type 0 details use the three-text slot row.
                    SlotViewHolder slotHolder = (SlotViewHolder) holder;
                    int kind = detail.dateType;
                    String code = detail.startDate;
                    if (kind == 0) {
                        // Codes "0" to "6" each select their own string resource; any other code
                        // leaves periodText as the recycled holder had it, and a null startDate
                        // makes this switch throw NullPointerException.
                        switch (code) {
                            case "0": {
                                TextView textView = slotHolder.periodText;
                                textView.setText(textView.getContext().getString(R.string.ekey_session_after_school_class_text));
                                break;
                            }
                            case "1": {
                                TextView textView2 = slotHolder.periodText;
                                textView2.setText(textView2.getContext().getString(R.string.ekey_period_leave_school_text));
                                break;
                            }
                            case "2": {
                                TextView textView3 = slotHolder.periodText;
                                textView3.setText(textView3.getContext().getString(R.string.ekey_student_schedule_reminder_text));
                                break;
                            }
                            case "3": {
                                TextView textView4 = slotHolder.periodText;
                                textView4.setText(textView4.getContext().getString(R.string.ekey_student_schedule_unusual_arrival_text));
                                break;
                            }
                            case "4": {
                                TextView textView5 = slotHolder.periodText;
                                textView5.setText(textView5.getContext().getString(R.string.ekey_student_schedule_request_leave_text));
                                break;
                            }
                            case "5": {
                                TextView textView6 = slotHolder.periodText;
                                textView6.setText(textView6.getContext().getString(R.string.ekey_period_break_or_exercise_text));
                                break;
                            }
                            case "6": {
                                TextView textView7 = slotHolder.periodText;
                                textView7.setText(textView7.getContext().getString(R.string.ekey_period_no_school_text));
                                break;
                            }
                        }
                    } else if (code.equals("")) {
                        slotHolder.periodText.setText("     -     ");
                    } else {
                        slotHolder.periodText.setText(code);
                    }
                    // Whatever the code, the room and time texts show startTime and endTime.
                    slotHolder.roomText.setText(detail.startTime);
                    slotHolder.timeText.setText(detail.endTime);
                }
                return;
            }

            case 1: {
                EkeyPeriodSlot slot = (EkeyPeriodSlot) this.items.get(position);
                // Row type 1 is the class row and 0 the expandable one, following
                // getItemViewType's rule on the first detail.
                int itemViewType2 = getItemViewType(position);
                if (itemViewType2 != 0) {
                    if (itemViewType2 == 1) {
                        // Class rows always show a title built from two localized labels joined by
                        // single spaces. For example, period start "2024-09-01" and end "2025-08-31"
                        // give "From 2024-09-01 to 2025-08-31".
                        ClassViewHolder classHolder = (ClassViewHolder) holder;
                        // Parts in order: the ekey_class label, periodStart, the ekey_teacher
                        // label, periodEnd; with labels "Class" and "Teacher", "3A" and "T01" give
                        // "Class 3A Teacher T01".
                        StringBuilder sb = new StringBuilder();
                        sb.append(classHolder.titleText.getContext().getString(R.string.ekey_class));
                        sb.append(" ");
                        sb.append(slot.periodStart);
                        sb.append(" ");
                        TextView titleTextView = classHolder.titleText;
                        sb.append(titleTextView.getContext().getString(R.string.ekey_teacher));
                        sb.append(" ");
                        sb.append(slot.periodEnd);
                        String sbSToString = sb.toString();
                        // Only row 0 shows the icon; other rows use INVISIBLE, which keeps its
                        // space, and both states are set because a recycled holder keeps the last
                        // one.
                        if (position == 0) {
                            classHolder.iconImage.setVisibility(View.VISIBLE);
                        } else {
                            classHolder.iconImage.setVisibility(View.INVISIBLE);
                        }
                        classHolder.titleText.setText(sbSToString);

                        RecyclerView childRecycler = classHolder.childRecycler;
                        childRecycler.setHasFixedSize(true);
                        childRecycler.getContext();
                        // Each bind attaches a new mode 0 adapter over this slot's details,
                        // replacing whatever adapter a recycled holder carried.
                        childRecycler.setLayoutManager(new LinearLayoutManager(1));
                        
                        ArrayList childItems = slot.details;
                        childRecycler.setAdapter(new MultiTypeAdapter(childItems));
                    }
                } else {
                    ExpandableViewHolder expandHolder = (ExpandableViewHolder) holder;
                    // periodType 1 shows only the ekey_period_holiday text and hides the detail
                    // layout and list, though the adapter below is still attached to the hidden
                    // list.
                    if (slot.periodType == 1) {
                        expandHolder.titleText.setVisibility(View.VISIBLE);
                        expandHolder.titleText.setText(expandHolder.titleText.getContext().getString(R.string.ekey_period_holiday));
                        expandHolder.expandLayout.setVisibility(View.GONE);
                        expandHolder.childRecycler.setVisibility(View.GONE);
                    } else {
                        // A slot with neither a period start nor an end shows its sessions
                        // without a title line.
                        if (!slot.periodStart.equals("") || !slot.periodEnd.equals("")) {
                            // Uses the same title format as the class row, so an empty start
                            // leaves a double space, e.g. "Class  Teacher T01".
                            expandHolder.titleText.setVisibility(View.VISIBLE);
                            expandHolder.expandLayout.setVisibility(View.VISIBLE);
                            expandHolder.childRecycler.setVisibility(View.VISIBLE);
                            TextView titleTextView2 = expandHolder.titleText;
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(titleTextView2.getContext().getString(R.string.ekey_class));
                            sb2.append(" ");
                            sb2.append(slot.periodStart);
                            sb2.append(" ");
                            sb2.append(titleTextView2.getContext().getString(R.string.ekey_teacher));
                            sb2.append(" ");
                            sb2.append(slot.periodEnd);
                            titleTextView2.setText(sb2.toString());
                        } else {
                            expandHolder.titleText.setVisibility(View.GONE);
                            expandHolder.expandLayout.setVisibility(View.VISIBLE);
                            expandHolder.childRecycler.setVisibility(View.VISIBLE);
                        }
                    }
                    // As with class rows, the icon shows only on row 0.
                    if (position == 0) {
                        expandHolder.iconImage.setVisibility(View.VISIBLE);
                    } else {
                        expandHolder.iconImage.setVisibility(View.INVISIBLE);
                    }
                    expandHolder.childRecycler.setHasFixedSize(true);
                    RecyclerView expandChildRecycler = expandHolder.childRecycler;
                    expandChildRecycler.getContext();
                    expandChildRecycler.setLayoutManager(new LinearLayoutManager(1));
                    
                    ArrayList expandChildItems = slot.details;
                    expandChildRecycler.setAdapter(new MultiTypeAdapter(expandChildItems));
                }
                return;
            }

            case 2: {
                ScheduleViewHolder scheduleHolder = (ScheduleViewHolder) holder;
                // Mode 2 binds one EkeyRecord per row: time, room, then a status label and colour
                // chosen from unlockStatus.
                EkeyRecord record = (EkeyRecord) this.items.get(position);
                // Shows the first five characters of time, e.g. "08:15:30" becomes "08:15"; a
                // value shorter than five characters throws StringIndexOutOfBoundsException.
                scheduleHolder.timeText.setText(record.time.substring(0, 5));
                scheduleHolder.titleText.setText(record.room);
                int status = record.unlockStatus;
                TextView statusTextView = scheduleHolder.statusText;
                // Status 0 is normal, 1 and 2 opened (the app reports 2 for an opened door), and
                // any other value (3, reported when the door did not open) failed. The colour
                // resources are numbered differently from the statuses; for example, 1 uses the
                // status_2 colour.
                if (status == 0) {
                    statusTextView.setText(R.string.ekey_normal);
                    statusTextView.setTextColor(statusTextView.getResources().getColor(R.color.app_ekey_status_0_text_color));
                } else if (status == 1) {
                    statusTextView.setText(R.string.ekey_late);
                    statusTextView.setTextColor(statusTextView.getResources().getColor(R.color.app_ekey_status_2_text_color));
                } else if (status == 2) {
                    statusTextView.setText(R.string.ekey_early_leave);
                    statusTextView.setTextColor(statusTextView.getResources().getColor(R.color.app_ekey_status_3_text_color));
                } else {
                    // Any status other than 0, 1 or 2, such as 3 or -1, gets the ekey_incomplete
                    // label.
                    statusTextView.setText(R.string.ekey_incomplete);
                    statusTextView.setTextColor(statusTextView.getResources().getColor(R.color.app_ekey_status_1_text_color));
                }
                return;
            }

            case 3: {
                // Mode 3 binds the day number and the nested list of that day's records.
                DayViewHolder dayHolder = (DayViewHolder) holder;
                EkeyRecordDay recordDay = (EkeyRecordDay) this.items.get(position);
                TextView dateTextView = dayHolder.dateText;
                // %02d pads to two digits, so date 7 shows "07" and 15 stays "15"; Locale.ENGLISH
                // keeps ASCII digits whatever the device locale.
                dateTextView.setText(String.format(Locale.ENGLISH, "%02d", recordDay.date));

                ArrayList recordItems = recordDay.records;

                RecyclerView sessionRecycler = dayHolder.sessionRecycler;
                sessionRecycler.setHasFixedSize(true);
                sessionRecycler.getContext();
                sessionRecycler.setLayoutManager(new LinearLayoutManager(1));
                // Each day row lists its records through a new mode 2 adapter bound to that day's
                // list.
                MultiTypeAdapter recordAdapter = new MultiTypeAdapter(2);
                recordAdapter.items = recordItems;
                sessionRecycler.setAdapter(recordAdapter);

                Context recyclerContext = sessionRecycler.getContext();
                DividerDecoration divider = new DividerDecoration(recyclerContext, 10);
                divider.divider = sessionRecycler.getResources().getDrawable(R.color.devider_1px);
                // The divider is added only while none exists, so rebinding a recycled holder does
                // not stack a second one.
                if (sessionRecycler.getItemDecorationCount() == 0) {
                    sessionRecycler.addItemDecoration(divider);
                }
                return;
            }

            case 4: {
                // Mode 4 shows one name per TargetUserItem.
                TextHolder targetHolder = (TextHolder) holder;
                TargetUserItem targetUser = (TargetUserItem) this.items.get(position);
                TextView nameTextView = targetHolder.titleView;
                // Both branches choose alike: userNameEn when e_2.F() returns "en", otherwise
                // userNameCh, each passed through e_2.x before display.
                if (targetUser.userNameEn.equals("")) {
                    if (e_2.F().equals("en")) {
                        nameTextView.setText(e_2.x(targetUser.userNameEn));
                    } else {
                        nameTextView.setText(e_2.x(targetUser.userNameCh));
                    }
                } else if (e_2.F().equals("en")) {
                    nameTextView.setText(e_2.x(targetUser.userNameEn));
                } else {
                    nameTextView.setText(e_2.x(targetUser.userNameCh));
                }
                // A row whose chosen name comes out empty hides the text; VISIBLE is set otherwise
                // because holders are recycled.
                if (nameTextView.getText().equals("")) {
                    nameTextView.setVisibility(View.GONE);
                } else {
                    nameTextView.setVisibility(View.VISIBLE);
                }
                return;
            }

            default: {
                // Any mode outside 0 to 4 binds DateRange items into the holder built by the
                // default case of onCreateViewHolder.
                ListItemViewHolder rangeHolder = (ListItemViewHolder) holder;
                DateRange dateRange = (DateRange) this.items.get(position);

                // HH is the 24-hour clock, so a start at 9:05 PM shows "21:05"; the device locale
                // is used.
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String startTime = timeFormat.format(dateRange.start);
                String endTime = timeFormat.format(dateRange.end);

                // An enabled range shows the common_today string as its title and hides the
                // subtitle; otherwise the title and subtitle show the start and end times.
                if (dateRange.enabled) {
                    View dateView = rangeHolder.itemView;
                    rangeHolder.titleText.setText(dateView.getContext().getResources().getString(R.string.common_today));
                    rangeHolder.subtitleText.setVisibility(View.GONE);
                } else {
                    rangeHolder.titleText.setText(startTime);
                    rangeHolder.subtitleText.setText(endTime);
                    rangeHolder.subtitleText.setVisibility(View.VISIBLE);
                }

                String statusText = dateRange.subtitle;
                // An empty subtitle hides the header container; its text is still set below.
                if (statusText.equals("")) {
                    rangeHolder.container.setVisibility(View.GONE);
                } else {
                    rangeHolder.container.setVisibility(View.VISIBLE);
                }

                // timeText shows the range's title and statusText its subtitle, even while the
                // container is hidden.
                rangeHolder.timeText.setText(dateRange.title);
                rangeHolder.statusText.setText(statusText);

                String dividerColor = dateRange.description;
                // description is a hex colour without the #, e.g. "3F51B5" becomes "#3F51B5";
                // empty falls back to theme_color, and text Color.parseColor cannot read throws
                // IllegalArgumentException.
                if (!dividerColor.equals("")) {
                    rangeHolder.divider.setBackgroundColor(Color.parseColor("#" + dividerColor));
                } else {
                    View dateView2 = rangeHolder.itemView;
                    rangeHolder.divider.setBackgroundColor(dateView2.getResources().getColor(R.color.theme_color, null));
                }
                return;
            }
        }
    }

    @Override 
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout inflated;
        // The parent's row type matters only in modes 0 and 1, where any type other than 0 or 1
        // returns null.
        switch (this.viewType) {
            case 0: {
                if (viewType != 0) {
                    if (viewType != 1) {
                        return null;
                    }
                    // A mode 0 type 1 row; its two TextViews are found by the same room and time
                    // IDs the slot row uses.
                    View detailView = AppUtils.inflate(parent, R.layout.ekey_period_item_slot_detail, parent, false);
                    TwoTextViewHolder twoTextViewHolder = new TwoTextViewHolder(detailView);
                    twoTextViewHolder.primaryText = detailView.findViewById(R.id.ekey_period_slot_room_text);
                    twoTextViewHolder.secondaryText = detailView.findViewById(R.id.ekey_period_slot_time_text);
                    return twoTextViewHolder;
                }
                View view = AppUtils.inflate(parent, R.layout.ekey_period_item_slot, parent, false);
                SlotViewHolder slotViewHolder = new SlotViewHolder(view);
                slotViewHolder.periodText = view.findViewById(R.id.ekey_period_slot_period_text);
                slotViewHolder.roomText = view.findViewById(R.id.ekey_period_slot_room_text);
                slotViewHolder.timeText = view.findViewById(R.id.ekey_period_slot_time_text);
                return slotViewHolder;
            }
            case 1: {
                if (viewType != 0) {
                    if (viewType != 1) {
                        return null;
                    }
                    // Mode 1 type 1 inflates the class row; its nested list is bound later in
                    // onBindViewHolder.
                    View view2 = AppUtils.inflate(parent, R.layout.ekey_period_item_session_class, parent, false);
                    ClassViewHolder classViewHolder = new ClassViewHolder(view2);
                    classViewHolder.iconImage = view2.findViewById(R.id.ekey_period_session_icon_image);
                    classViewHolder.titleText = view2.findViewById(R.id.ekey_period_class_teacher_text);
                    inflated = view2.findViewById(R.id.ekey_period_session_content_layout);
                    classViewHolder.childRecycler = view2.findViewById(R.id.ekey_period_item_recyclerview);
                    return classViewHolder;
                }
                View view3 = AppUtils.inflate(parent, R.layout.ekey_period_item_session_expandable, parent, false);
                ExpandableViewHolder expandableViewHolder = new ExpandableViewHolder(view3);
                expandableViewHolder.iconImage = view3.findViewById(R.id.ekey_period_session_icon_image);
                expandableViewHolder.titleText = view3.findViewById(R.id.ekey_period_class_teacher_text);
                expandableViewHolder.childRecycler = view3.findViewById(R.id.ekey_period_item_recyclerview);
                expandableViewHolder.expandLayout = view3.findViewById(R.id.ekey_period_session_content_layout);
                return expandableViewHolder;
            }

            case 2: {
                View view = AppUtils.inflate(parent, R.layout.ekey_period_item_date_session, parent, false);
                ScheduleViewHolder scheduleViewHolder = new ScheduleViewHolder(view);
                scheduleViewHolder.timeText = view.findViewById(R.id.ekey_month_item_time_text);
                scheduleViewHolder.titleText = view.findViewById(R.id.ekey_period_room_text);
                scheduleViewHolder.statusText = view.findViewById(R.id.ekey_month_item_status_text);
                return scheduleViewHolder;
            }

            case 3: {
                // Mode 3 day rows carry their own RecyclerView for the nested mode 2 list.
                View view4 = AppUtils.inflate(parent, R.layout.ekey_month_item, parent, false);
                DayViewHolder dayViewHolder = new DayViewHolder(view4);
                dayViewHolder.dateText = view4.findViewById(R.id.ekey_date_text);
                dayViewHolder.sessionRecycler = view4.findViewById(R.id.ekey_month_item_recyclerview);
                return dayViewHolder;
            }

            case 4: {
                // Mode 4 rows need only the title TextView.
                View view5 = AppUtils.inflate(parent, R.layout.target_item_text, parent, false);
                TextHolder textHolder = new TextHolder(view5);
                textHolder.titleView = view5.findViewById(R.id.target_item_title_text);
                return textHolder;
            }

            // Any mode outside 0 to 4 lands here, so such an adapter must hold DateRange items.
            default: {
                View view6 = AppUtils.inflate(parent, R.layout.list_item_date_range, parent, false);
                ListItemViewHolder listItemViewHolder = new ListItemViewHolder(view6);
                listItemViewHolder.titleText = view6.findViewById(R.id.list_date_range_title_text);
                listItemViewHolder.subtitleText = view6.findViewById(R.id.list_date_range_subtitle_text);
                listItemViewHolder.timeText = view6.findViewById(R.id.list_date_range_time_text);
                listItemViewHolder.container = view6.findViewById(R.id.list_date_range_item_header_linearlayout);
                listItemViewHolder.statusText = view6.findViewById(R.id.list_date_range_item_status_text);
                listItemViewHolder.divider = view6.findViewById(R.id.divider);
                return listItemViewHolder;
            }
        }
    }

    /**
     * Used for the group member rows (TargetUserItem), so the mode is always 4; callers pass 0 or
     * a row position, which is not a mode.
     */
    public MultiTypeAdapter(ArrayList items, int viewType) {
        // The second argument is neither stored nor read.
        this.viewType = 4;
        this.items = items;
    }
}
