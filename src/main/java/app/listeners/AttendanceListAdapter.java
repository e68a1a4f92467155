/*
 * Binds two kinds of list rows from one adapter, where the mode decides every cast and branch.
 * Mode 0 rows show a student application: name, class, apply time, a photo fetched from the host's
 * base URL, a badge chosen by documentStatus, and a status icon and text chosen by approvalStatus.
 * Mode 2 rows show a health record, and flags read from the host fragment decide which of its
 * fields are visible. getView reuses rows through holders stored as each row's tag, so every bind
 * must set every field the row depends on. getEvent and getRecord fetch items by index for
 * getView, getItem and isEnabled.
 */
package app.listeners;

import app.tasks.AppUtils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravik.eclassteacher.R;
import com.bumptech.glide.e_2;

import app.appkey.AppDataManager;
import app.media.TaggedHolder;
import app.model.AttendanceRecord;
import app.model.ServerConfig;
import app.model.StudentApplication;
import app.temperature.RecordViewHolder;
import app.temperature.TemperatureRecordFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * One adapter with three modes, chosen by the constructor. Each mode casts the Object fields
 * differently. Mode 0: items is ArrayList<StudentApplication> and host is ServerConfig. Mode 2: items is
 * ArrayList<AttendanceRecord>, host is TemperatureRecordFragment and config is a Boolean. Putting
 * the wrong type in a field throws ClassCastException.
 */
public final class AttendanceListAdapter extends BaseAdapter {

    /**
     * Only the constructors set this: the no-argument one sets 0 and the fragment one sets 2. Mode
     * 1 appears in branches, but neither constructor sets it.
     */
    public final int mode;
    /**
     * This is held by reference and cast on each use. getCount returns its size in every mode, so
     * it must be set before the list is shown.
     */
    public Object items;
    /**
     * Only isEnabled reads this, in mode 2, where it is unboxed to a boolean.
     */
    public Object config;
    public Object host;

    /**
     * items and host stay unset here. A caller must assign an ArrayList<StudentApplication> to
     * items and a ServerConfig to host before getCount or getView runs.
     */
    public AttendanceListAdapter() {
        super();
        this.mode = 0;
    }

    @Override
    public final int getCount() {
        // Both branches return the list size, so the mode never changes the count.
        switch (mode) {
            case 0:
                return ((ArrayList<?>) items).size();
            default:
                return ((ArrayList<?>) items).size();
        }
    }

    @Override
    public final Object getItem(int i) {
        // Mode 1 yields null. The other modes return the element at i and throw
        // IndexOutOfBoundsException past the end.
        switch (mode) {
            case 0:
                return this.getEvent(i);
            case 1:
                return null;
            default:
                return this.getRecord(i);
        }
    }

    @Override
    public final long getItemId(int i) {
        // Every mode uses the position as the id, so ids follow position rather than content when
        // the list changes.
        switch (mode) {
            case 0:
                return i;
            case 1:
                return i;
            default:
                return i;
        }
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0:
                View inflatedView;
                EventViewHolder viewHolder;
                // A new row is inflated, its views are looked up once and the holder is stored as
                // its tag. A recycled row gets its holder back from the tag, so convertView must
                // come from a mode 0 row.
                if (convertView == null) {
                    inflatedView =  AppUtils.inflate(parent, R.layout.attendance_row_item, parent, false);
                    viewHolder = new EventViewHolder();
                    viewHolder.thumbnail = inflatedView.findViewById(R.id.thumbnail);
                    viewHolder.title = inflatedView.findViewById(R.id.title);
                    viewHolder.subtitle = inflatedView.findViewById(R.id.subtitle);
                    viewHolder.timeText = inflatedView.findViewById(R.id.time_text);
                    TextView textView = inflatedView.findViewById(R.id.text_badge);
                    viewHolder.statusIcon = inflatedView.findViewById(R.id.icon_status);
                    viewHolder.statusText = inflatedView.findViewById(R.id.status_text);
                    viewHolder.arrowIcon = inflatedView.findViewById(R.id.icon_arrow);

                    // check on badge


                    viewHolder.badgeLayout = inflatedView.findViewById(R.id.badge_layout);
                    viewHolder.badgeIcon = inflatedView.findViewById(R.id.icon_badge);
                    viewHolder.badgeText = inflatedView.findViewById(R.id.text_badge);

                    viewHolder.moreIcon = inflatedView.findViewById(R.id.more_icon);
                    inflatedView.setTag(viewHolder);
                } else {
                    inflatedView = convertView;
                    viewHolder = (EventViewHolder) convertView.getTag();
                }
                // These texts are rewritten on every bind, so a recycled row never shows old
                // values. Example: className "3A" and classNumber 12 give the subtitle "3A-12".
                viewHolder.title.setText(getEvent(i).studentName);
                viewHolder.subtitle.setText(getEvent(i).className + "-"+ getEvent(i).classNumber);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // applyTime is formatted as yyyy-MM-dd HH:mm:ss, followed by a space and the
                // R.string.when text.
                viewHolder.timeText.setText(sdf.format(getEvent(i).applyTime)+" "+parent.getContext().getString(R.string.when));
                // The AppDataManager comes from the second member of TaggedHolder's instance and
                // is passed with the URL to thumbnail.b.
                AppDataManager appDataManager = (AppDataManager) TaggedHolder.getInstance(parent.getContext()).second;
                // photoUrl is appended to baseUrl directly, with no separator added. Only an
                // exactly empty photoUrl selects the no_photo placeholder.
                String fetchUrl = ((ServerConfig) this.host).baseUrl + getEvent(i).photoUrl;
                if (!"".equals(getEvent(i).photoUrl)) {
                    viewHolder.thumbnail.b(fetchUrl, appDataManager);
                } else {
                    viewHolder.thumbnail.setImageResource(R.drawable.no_photo);
                }
                int status = getEvent(i).approvalStatus;
                int badge = getEvent(i).documentStatus;
                // moreIcon's existing params are edited in place and set back after the badge
                // branches. Both branches add ALIGN_BOTTOM, which replaces the anchor left by a
                // previous bind of this row.
                RelativeLayout.LayoutParams layoutParams2 = ( RelativeLayout.LayoutParams) viewHolder.moreIcon.getLayoutParams();
                // Any nonzero documentStatus shows the badge layout, and 1, 2 and 3 choose its
                // icon and label. Another nonzero value keeps whatever icon and label the recycled
                // row last had. Top and right margins match in both branches, but the bottom
                // margin is -e_2.n(-5, ...) with a badge and -e_2.n(-10, ...) without one.
                if(badge != 0){
                    layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.badge_layout);
                    layoutParams2.setMargins(  0,e_2.n(-5,parent.getContext()),e_2.n(60,parent.getContext()), -e_2.n(-5,parent.getContext()));
                    viewHolder.badgeLayout.setVisibility(View.VISIBLE);
                    if(badge == 1){
                        viewHolder.badgeIcon.setBackgroundResource(R.drawable.icons_badge_blue);
                        viewHolder.badgeText.setText(parent.getContext().getString(R.string.medical));
                    }
                    else if(badge == 2){
                        viewHolder.badgeIcon.setBackgroundResource(R.drawable.icons_badge_dark_purple);
                        viewHolder.badgeText.setText(parent.getContext().getString(R.string.early_leave));
                    }
                    else if(badge == 3){
                        viewHolder.badgeIcon.setBackgroundResource(R.drawable.icons_badge_green);
                        viewHolder.badgeText.setText(parent.getContext().getString(R.string.early_leave_notice));
                    }

                }
                else{
                    // Without a badge, moreIcon aligns to the bottom of content_layout, and the
                    // badge layout is GONE so it takes no space.
                    layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.content_layout);
                    layoutParams2.setMargins(  0,e_2.n(-5,parent.getContext()),e_2.n(60,parent.getContext()), -e_2.n(-10,parent.getContext()));
                    viewHolder.badgeLayout.setVisibility(View.GONE);
                }
                viewHolder.moreIcon.setLayoutParams(layoutParams2);
                // approvalStatus values 0 to 3 pick the request, accept, reject and cancelled
                // icon, color and text. Reject and cancelled share the status_closed color. Any
                // other value leaves the status the recycled row showed before.
                if( status == 0 ){
                    viewHolder.statusIcon.setBackgroundResource(R.drawable.status_request);
                    viewHolder.statusText.setTextColor(parent.getContext().getColor(R.color.favorite__thumbnail_bg));
                    viewHolder.statusText.setText(parent.getContext().getString(R.string.new_request));
                } else if( getEvent(i).approvalStatus == 1 ){
                    viewHolder.statusIcon.setBackgroundResource(R.drawable.status_accept);
                    viewHolder.statusText.setTextColor(parent.getContext().getColor(R.color.border_blue));
                    viewHolder.statusText.setText(parent.getContext().getString(R.string.accept__));
                } else if( getEvent(i).approvalStatus == 2 ){
                    viewHolder.statusIcon.setBackgroundResource(R.drawable.status_reject);
                    viewHolder.statusText.setTextColor(parent.getContext().getColor(R.color.status_closed));
                    viewHolder.statusText.setText(parent.getContext().getString(R.string.reject__));
                }else if( getEvent(i).approvalStatus == 3 ){
                    viewHolder.statusIcon.setBackgroundResource(R.drawable.status_cancel);
                    viewHolder.statusText.setTextColor(parent.getContext().getColor(R.color.status_closed));
                    viewHolder.statusText.setText(parent.getContext().getString(R.string.cancelled__));
                }
                // INVISIBLE rather than GONE keeps the arrow's space, so finished and open rows
                // keep the same layout.
                if( getEvent(i).finished){
                    viewHolder.arrowIcon.setVisibility(View.INVISIBLE);
                }
                else{
                    viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                }

                return inflatedView;

            default:
                // Every mode other than 0 binds here, so host must be a TemperatureRecordFragment
                // and items an AttendanceRecord list.
                final TemperatureRecordFragment fragment = (TemperatureRecordFragment)this.host;
                View convertView2;
                RecordViewHolder viewHolder2;
                if (convertView == null) {
                    viewHolder2 = new RecordViewHolder();
                    convertView2 = LayoutInflater.from(fragment.R()).inflate(R.layout.record_row_item, parent, false);
                    viewHolder2.titleText = convertView2.findViewById(R.id.title_text);
                    viewHolder2.subtitleText = convertView2.findViewById(R.id.subtitle_text);
                    viewHolder2.dateText = convertView2.findViewById(R.id.date_text);
                    viewHolder2.statusText = convertView2.findViewById(R.id.record_type_text);
                    viewHolder2.remarkText = convertView2.findViewById(R.id.remark_text);
                    viewHolder2.photoView = convertView2.findViewById(R.id.record_photo_view);
                    convertView2.setTag(viewHolder2);
                } else {
                    convertView2 = convertView;
                    viewHolder2 = (RecordViewHolder)convertView.getTag();
                }
                // The title is the record date followed by, in parentheses, what e_2.g returns for
                // e_2.E of that date and fragment.app.
                final String s2 = getRecord(i).date + " (" + e_2.g(e_2.E(getRecord(i).date), fragment.app) + ")";
                viewHolder2.titleText.setText((CharSequence)s2);
                final String e = getRecord(i).time;
                viewHolder2.subtitleText.setText((CharSequence)e);
                // The temperature is followed by the R.string.upload_2 text. An empty
                // temperatureValue shows "--" instead.
                String date4 = getRecord(i).temperatureValue + fragment.app.getString(R.string.upload_2);
                if (getRecord(i).temperatureValue.equals("")) {
                    date4 = "--";
                }
                viewHolder2.dateText.setText((CharSequence)date4);
                // A healthCodeRecordId of 0 hides the type label. The final visibility branch
                // below can hide it again whatever this sets.
                if (getRecord(i).healthCodeRecordId == 0) {
                    viewHolder2.statusText.setVisibility(View.GONE);
                }
                else {
                    viewHolder2.statusText.setVisibility(View.VISIBLE);
                }
                // With rapid antigen tests, the label reads rat_check and the remark follows
                // rapidStatus: 2 is positive, 1 is the red go-home text and any other value is
                // negative. Without them, the label reads macau_health_code and remarkText keeps
                // its earlier text and color.
                if (fragment.hasRapidAntigenTests) {
                    viewHolder2.statusText.setText((CharSequence)fragment.app.getString(R.string.rat_check));
                    if (getRecord(i).rapidStatus == 2) {
                        viewHolder2.remarkText.setText((CharSequence)parent.getResources().getString(R.string.positive));
                        viewHolder2.remarkText.setTextColor(fragment.W().getColor(R.color.positive_color));
                    }
                    else if (getRecord(i).rapidStatus == 1) {
                        viewHolder2.remarkText.setText((CharSequence)parent.getResources().getString(R.string.rat_rush_to_go_home));
                        viewHolder2.remarkText.setTextColor(Color.RED);
                    }
                    else {
                        viewHolder2.remarkText.setText((CharSequence)parent.getResources().getString(R.string.negative));
                        viewHolder2.remarkText.setTextColor(fragment.W().getColor(R.color.negative_color));
                    }
                }
                else {
                    viewHolder2.statusText.setText((CharSequence)fragment.app.getString(R.string.macau_health_code));
                }
                // The first matching branch wins, so when hasMacauHealthCode is true the health
                // code branches decide even if rapid tests are on too. Example: body temperature
                // false, health code false and rapid tests true reach the fourth branch, which
                // hides date and photo. Only the last branch, reached when neither health code nor
                // rapid tests is set, hides statusText and remarkText. The other branches leave
                // those as set above or as the recycled row had them.
                if (fragment.hasBodyTemperature && fragment.hasMacauHealthCode) {
                    viewHolder2.dateText.setVisibility(View.VISIBLE);
                    viewHolder2.photoView.setVisibility(View.VISIBLE);
                }
                else if (!fragment.hasBodyTemperature && fragment.hasMacauHealthCode) {
                    viewHolder2.dateText.setVisibility(View.GONE);
                    viewHolder2.photoView.setVisibility(View.GONE);
                }
                else if (fragment.hasBodyTemperature && fragment.hasRapidAntigenTests) {
                    viewHolder2.dateText.setVisibility(View.VISIBLE);
                    viewHolder2.photoView.setVisibility(View.VISIBLE);
                }
                else if (!fragment.hasBodyTemperature && fragment.hasRapidAntigenTests) {
                    viewHolder2.dateText.setVisibility(View.GONE);
                    viewHolder2.photoView.setVisibility(View.GONE);
                }
                else {
                    viewHolder2.dateText.setVisibility(View.VISIBLE);
                    viewHolder2.photoView.setVisibility(View.VISIBLE);
                    viewHolder2.statusText.setVisibility(View.GONE);
                    viewHolder2.remarkText.setVisibility(View.GONE);
                }
                return convertView2;
        }
    }

    @Override
    public boolean isEnabled(int n) {
        // Mode 0 disables rows whose item is null. Mode 2 enables or disables all rows together
        // from config. Mode 1 defers to BaseAdapter.
        switch (mode) {
            case 0:
                return this.getEvent(n) != null && super.isEnabled(n);
            case 2:
                return (boolean)this.config;
            default:
                return super.isEnabled(n);
        }
    }

    /**
     * Both casts are unchecked, so a list holding another element type throws ClassCastException
     * where the caller uses the result, not inside these methods.
     */
    public AttendanceRecord getRecord(final int n) {
        return ((ArrayList<AttendanceRecord>)this.items).get(n);
    }
    public StudentApplication getEvent(final int n) {
        return ((ArrayList<StudentApplication>)this.items).get(n);
    }

    /**
     * config starts false, so every row is disabled until config is set to true. items is stored
     * by reference, so later changes to the caller's list show on the next bind.
     */
    public AttendanceListAdapter(final TemperatureRecordFragment host, final ArrayList<AttendanceRecord> items) {
        super();
        this.mode = 2;
        this.host = host;
        new ArrayList<>();
        this.config = false;
        this.items = items;
    }
}
