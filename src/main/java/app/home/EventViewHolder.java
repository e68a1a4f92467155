/*
 * Holds the views of one home list row, looked up once by resource id when the holder is built so
 * that binding code can set them directly. The same class serves the header layout that
 * SummaryHeaderAdapter binds and the section title rows. findViewById returns null for any id the
 * inflated layout lacks, so each field can be used only with a layout that contains that view.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.FadeInNetworkImageView;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * View holder of the home header section.
 */
public final class EventViewHolder extends RecyclerView.ViewHolder {
    public final FadeInNetworkImageView avatarImage;
    public final FadeInNetworkImageView bannerImage;
    public final ImageView iconImage;
    public final TextView dateText;
    public final TextView footerText;
    public final GifImageView gifImage;
    public final TextView timeText;
    public final TextView titleText;
    public final TextView statusText;
    public final TextView subtitleText;
    public final TextView detailText;
    /**
     * SummaryHeaderAdapter hides this layout when e-Key is disabled and has no call that shows it
     * again.
     */
    public final RelativeLayout contentLayout;
    public final View divider;
    public final Toolbar toolbar;
    // Title row of a home section (EventListAdapter): name, icon, badge to the module, label and the
    // refresh and sync marks of the "T" style.
    public final TextView name;
    public final ImageView icon;
    public final View badge;
    public final TextView label;
    public final ImageView refreshIcon;
    public final View sync;

    /**
     * Each lookup searches itemView and casts the result. A view whose id matches but whose class
     * differs from the field type throws ClassCastException here, while an absent id just leaves
     * the field null.
     */
    public EventViewHolder(View itemView) {
        super(itemView);
        this.toolbar = (Toolbar)itemView.findViewById(2131363333);
        this.avatarImage = (FadeInNetworkImageView)itemView.findViewById(2131361962);
        this.bannerImage = (FadeInNetworkImageView)itemView.findViewById(2131362884);
        this.titleText = (TextView)itemView.findViewById(2131362725);
        this.subtitleText = (TextView)itemView.findViewById(2131362084);
        this.dateText = (TextView)itemView.findViewById(2131361934);
        this.timeText = (TextView)itemView.findViewById(2131362562);
        this.statusText = (TextView)itemView.findViewById(2131361932);
        this.detailText = (TextView)itemView.findViewById(2131362560);
        TextView remarkTextView = (TextView) itemView.findViewById(2131363330);
        TextView event_location = (TextView) itemView.findViewById(2131361933);
        TextView attendance_remark = (TextView) itemView.findViewById(2131362561);
        this.gifImage = (GifImageView)itemView.findViewById(2131362873);
        this.contentLayout = (RelativeLayout)itemView.findViewById(2131362970);
        this.iconImage = (ImageView)itemView.findViewById(2131362756);
        this.footerText = (TextView)itemView.findViewById(2131362779);
        this.divider = itemView.findViewById(2131362114);
        // The section title views are found through named R.id constants, unlike the numeric ids
        // used above.
        this.name = (TextView) itemView.findViewById(com.ralravik.eclassteacher.R.id.home_section_name);
        this.icon = (ImageView) itemView.findViewById(com.ralravik.eclassteacher.R.id.home_section_icon);
        this.badge = itemView.findViewById(com.ralravik.eclassteacher.R.id.home_section_badge);
        this.label = (TextView) itemView.findViewById(com.ralravik.eclassteacher.R.id.home_section_label);
        this.refreshIcon = (ImageView) itemView.findViewById(com.ralravik.eclassteacher.R.id.home_section_refresh);
        this.sync = itemView.findViewById(com.ralravik.eclassteacher.R.id.home_section_sync);

    }

}
