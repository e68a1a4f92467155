/*
 * Feeds two different lists from one BaseAdapter, chosen by viewType, which each constructor
 * fixes: 0 serves AttendanceListFragment with LeaveResponse days holding LeaveItem entries, and 1
 * serves CalendarFragment2 with CalendarEvent rows. Every adapter method switches on viewType, and
 * getView casts the stored fragment to the matching class for its inflater and resources. Type 0
 * keeps the fragment's own list, which that fragment refills before calling notifyDataSetChanged.
 * Type 1 copies the caller's list or starts with one placeholder event of type "NULL". getView
 * inflates a fresh row on every call.
 */
package app.leave;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.calendar.CalendarFragment2;
import app.model.CalendarEvent;
import app.model.LeaveItem;
import app.model.LeaveResponse;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.gms.internal.measurement.r0_2;

import java.sql.Timestamp;
import java.util.ArrayList;

public final class LeaveRecordAdapter extends BaseAdapter {
    /**
     * 0 for leave records and 1 for calendar events; getView casts context to
     * AttendanceListFragment or CalendarFragment2 on that basis.
     */
    public final int viewType;
    public final Fragment context;
    public ArrayList records;

    /**
     * Keeps the fragment's list reference rather than a copy.
     */
    public LeaveRecordAdapter(AttendanceListFragment fragment, ArrayList records) {
        this.viewType = 0;
        this.context = fragment;
        new ArrayList();
        this.records = records;
    }

    public LeaveResponse getRecord(int i) {
        return (LeaveResponse) this.records.get(i);
    }

    /**
     * An empty list gives null instead of an exception; any other index is read directly.
     */
    public CalendarEvent getAttendance(int i) {
        ArrayList arrayList = this.records;
        return arrayList.isEmpty() ? null : (CalendarEvent) arrayList.get(i);
    }

    public final int getCount() {
        switch (this.viewType) {
            case 0:
                return this.records.size();
            default:
                return this.records.size();
        }
    }

    public final Object getItem(int i) {
        switch (this.viewType) {
            case 0:
                return getRecord(i);
            default:
                return getAttendance(i);
        }
    }

    /**
     * Type 0 uses the position as ID; every type 1 row reports 0.
     */
    public final long getItemId(int i) {
        switch (this.viewType) {
            case 0:
                return i;
            default:
                return 0;
        }
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        Fragment fragment = this.context;
        switch (this.viewType) {
            case 0:
                View inflate;
                r0_2 holder = new r0_2(11);
                getRecord(i).getClass();
                AttendanceListFragment fragment2 = (AttendanceListFragment) fragment;
                view = LayoutInflater.from(fragment2.R()).inflate(2131558705, viewGroup, false);
                view.setTag(holder);
                holder.b = (TextView) view.findViewById(2131363471);
                holder.c = (RelativeLayout) view.findViewById(2131363066);
                ((TextView) holder.b).setText(getRecord(i).recordDate + " (" + com.bumptech.glide.e_2.g(com.bumptech.glide.e_2.E(getRecord(i).recordDate), fragment2.app) + ")");
                inflate = null;
                // Adds one child view per LeaveItem to the day's RelativeLayout. Children get IDs
                // 1, 2, 3 and so on, so each can be placed below its predecessor with rule 3
                // (RelativeLayout.BELOW). With three items, child 2 goes below ID 1 and child 3
                // below ID 2, while child 1 has no rule and sits at the top.
                for (int i2 = 0; i2 < getRecord(i).records.size(); i2++) {
                    LeaveItem leaveItemResp = (LeaveItem) getRecord(i).records.get(i2);
                    // SyncConnection serves here as a plain holder whose Object slots keep this
                    // child's views.
                    SyncConnection viewHolder = new SyncConnection();
                    View inflate2 = LayoutInflater.from(fragment2.R()).inflate(2131558704, viewGroup, false);
                    inflate2.setId(i2 + 1);
                    inflate2.setTag(viewHolder);
                    viewHolder.sdkVersion = (RelativeLayout) inflate2.findViewById(2131363020);
                    viewHolder.gmpAppId = (TextView) inflate2.findViewById(2131363469);
                    viewHolder.platform = (TextView) inflate2.findViewById(2131363470);
                    viewHolder.appInfo = (ImageView) inflate2.findViewById(2131362402);
                    viewHolder.installationUuid = (TextView) inflate2.findViewById(2131363354);
                    TextView textView = inflate2.findViewById(2131363468);
                    viewHolder.buildVersion = (TextView) inflate2.findViewById(2131363467);
                    viewHolder.displayVersion = (TextView) inflate2.findViewById(2131363466);
                    viewHolder.sessionInfo = (TextView) inflate2.findViewById(2131363465);
                    // A reason counts as absent when it is empty or the literal text "null"; both
                    // of its views are then removed from their parent.
                    if (leaveItemResp.reason.equals("null") || leaveItemResp.reason.length() <= 0) {
                        View removedView = inflate2.findViewById(2131363468);
                        ((ViewGroup) removedView.getParent()).removeView(removedView);
                        removedView = inflate2.findViewById(2131363467);
                        ((ViewGroup) removedView.getParent()).removeView(removedView);
                    } else {
                        ((TextView) viewHolder.buildVersion).setText(leaveItemResp.reason);
                    }
                    RelativeLayout.LayoutParams layoutParams;
                    // Without a remark both remark views go, and the appInfo icon is re-anchored
                    // below the reason text if that remains, otherwise below the platform view, so
                    // it never points at a removed view.
                    if (leaveItemResp.remark.equals("null") || leaveItemResp.remark.length() <= 0) {
                        View removedView = inflate2.findViewById(2131363466);
                        ((ViewGroup) removedView.getParent()).removeView(removedView);
                        removedView = inflate2.findViewById(2131363465);
                        ((ViewGroup) removedView.getParent()).removeView(removedView);
                        layoutParams = (RelativeLayout.LayoutParams) ((ImageView) viewHolder.appInfo).getLayoutParams();
                        if (leaveItemResp.reason.equals("null") || leaveItemResp.reason.length() <= 0) {
                            layoutParams.addRule(3, 2131363470);
                        } else {
                            layoutParams.addRule(3, 2131363467);
                        }
                        ((ImageView) viewHolder.appInfo).setLayoutParams(layoutParams);
                    } else {
                        ((TextView) viewHolder.sessionInfo).setText(leaveItemResp.remark);
                        // A remark with no reason has its displayVersion view anchored below the
                        // platform view, taking the removed reason's place.
                        if (leaveItemResp.reason.equals("null") || leaveItemResp.reason.length() <= 0) {
                            layoutParams = (RelativeLayout.LayoutParams) ((TextView) viewHolder.displayVersion).getLayoutParams();
                            layoutParams.addRule(3, 2131363470);
                            ((TextView) viewHolder.displayVersion).setLayoutParams(layoutParams);
                        }
                    }
                    // A slot item with slotName P2, slotStart 09:00 and slotEnd 09:40 shows "P2"
                    // on one line and "09:00 - 09:40" on the next.
                    if (leaveItemResp.fullDay) {
                        inflate2.setBackgroundResource(2131231659);
                        ((TextView) viewHolder.platform).setText(2131886144);
                    } else {
                        ((TextView) viewHolder.platform).setText(leaveItemResp.slotName + "\n" + leaveItemResp.slotStart + " - " + leaveItemResp.slotEnd);
                    }
                    // Only leave types 4 and 5 change the colored band and its label; other values
                    // keep the layout's defaults.
                    if (leaveItemResp.leaveType == 4) {
                        ((RelativeLayout) viewHolder.sdkVersion).setBackgroundResource(2131231476);
                        ((TextView) viewHolder.gmpAppId).setText(fragment2.W().getString(2131886963));
                    } else if (leaveItemResp.leaveType == 5) {
                        ((RelativeLayout) viewHolder.sdkVersion).setBackgroundResource(2131231477);
                        ((TextView) viewHolder.gmpAppId).setText(fragment2.W().getString(2131886970));
                    }
                    // Approval picks the status icon, its text color and its text; every
                    // unapproved item gets the other set.
                    if (leaveItemResp.approved) {
                        ((ImageView) viewHolder.appInfo).setBackgroundResource(2131231256);
                        ((TextView) viewHolder.installationUuid).setTextColor(fragment2.W().getColor(2131100665));
                        ((TextView) viewHolder.installationUuid).setText(fragment2.W().getString(2131886741));
                    } else {
                        ((ImageView) viewHolder.appInfo).setBackgroundResource(2131231466);
                        ((TextView) viewHolder.installationUuid).setTextColor(fragment2.W().getColor(2131100727));
                        ((TextView) viewHolder.installationUuid).setText(fragment2.W().getString(2131886745));
                    }
                    // Full width (-1, MATCH_PARENT), wrapped height (-2, WRAP_CONTENT) and a
                    // 10-pixel top gap between stacked children.
                    layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                    layoutParams.setMargins(0, 10, 0, 0);
                    if (inflate != null) {
                        layoutParams.addRule(3, inflate.getId());
                    }
                    inflate2.setLayoutParams(layoutParams);
                    ((RelativeLayout) holder.c).addView(inflate2);
                    // Remembered so the next child can be anchored below this one.
                    inflate = inflate2;
                }
                return view;
            default:
                View inflate3;
                TextView tvDayNum;
                TextView tvEventDesc;
                ImageView imvEventDot;
                CalendarFragment2 calendarFragment = (CalendarFragment2) fragment;
                View view2 = LayoutInflater.from(calendarFragment.R()).inflate(2131558490, viewGroup, false);
                tvDayNum = view2.findViewById(2131362230);
                tvEventDesc = view2.findViewById(2131363324);
                imvEventDot = view2.findViewById(2131362390);
                // The "NULL" placeholder shows N/A and no dot, so its zero Timestamp is never cut
                // into a day number.
                if (getAttendance(i).eventType.equals("NULL")) {
                    tvDayNum.setText("N/A");
                } else {
                    imvEventDot.setBackgroundResource(2131231190);
                    // Day of month taken from the timestamp text, without a leading zero
                    String substring = getAttendance(i).eventDate.toString().substring(8, 10);
                    // Timestamp text has the form yyyy-mm-dd hh:mm:ss.f, so characters 8 and 9
                    // hold the day: "05" becomes "5" and "17" stays "17".
                    tvDayNum.setText(substring.substring(0, 1).equals("0") ? substring.substring(1, 2) : substring);
                }
                // Types PH and SH color the day number's text, SE and AE its background, and GE
                // sets a background drawable; any other type keeps the defaults.
                if (getAttendance(i).eventType.equals("PH")) {
                    tvDayNum.setTextColor(calendarFragment.W().getColor(2131100628));
                } else if (getAttendance(i).eventType.equals("SH")) {
                    tvDayNum.setTextColor(calendarFragment.W().getColor(2131100651));
                } else if (getAttendance(i).eventType.equals("SE")) {
                    tvDayNum.setBackgroundColor(calendarFragment.W().getColor(2131100650));
                } else if (getAttendance(i).eventType.equals("AE")) {
                    tvDayNum.setBackgroundColor(calendarFragment.W().getColor(2131099677));
                } else if (getAttendance(i).eventType.equals("GE")) {
                    tvDayNum.setBackgroundResource(2131231338);
                }
                tvEventDesc.setText(getAttendance(i).title);
                inflate3 = view2;
                return inflate3;
        }
    }

    /**
     * Every leave row is clickable; calendar rows fall back to BaseAdapter, which reports true as
     * well.
     */
    public final boolean isEnabled(int i) {
        switch (this.viewType) {
            case 0:
                return true;
            default:
                return super.isEnabled(i);
        }
    }

    /**
     * Starts with a single placeholder event of type "NULL" at Timestamp(0), titled from a string
     * resource, so getView draws one N/A row.
     */
    public LeaveRecordAdapter(CalendarFragment2 fragment) {
        this.viewType = 1;
        this.context = fragment;
        fragment.W().getColor(2131100650);
        fragment.W().getColor(2131099677);
        fragment.W().getColor(2131100628);
        fragment.W().getColor(2131100651);
        this.records = new ArrayList();
        this.records.add(new CalendarEvent(0, 0, "NULL", new Timestamp(0), fragment.W().getString(2131886932), "", "", ""));
    }

    /**
     * Builds the same placeholder as the constructor above but with a different title string; the
     * int argument only selects this constructor.
     */
    public LeaveRecordAdapter(CalendarFragment2 fragment, int i) {
        this.viewType = 1;
        this.context = fragment;
        fragment.W().getColor(2131100650);
        fragment.W().getColor(2131099677);
        fragment.W().getColor(2131100628);
        fragment.W().getColor(2131100651);
        this.records = new ArrayList();
        this.records.add(new CalendarEvent(0, 0, "NULL", new Timestamp(0), fragment.W().getString(2131886933), "", "", ""));
    }

    public LeaveRecordAdapter(CalendarFragment2 fragment, ArrayList records) {
        this.viewType = 1;
        this.context = fragment;
        fragment.W().getColor(2131100650);
        fragment.W().getColor(2131099677);
        fragment.W().getColor(2131100628);
        fragment.W().getColor(2131100651);
        this.records = new ArrayList();
        // The ArrayList copy constructor makes a shallow copy, so later additions or removals in
        // the caller's list don't reach this adapter.
        this.records = new ArrayList(records);
    }
}
