/*
 * Supplies the single row of the home header section. It creates one EventViewHolder and binds the
 * toolbar as the support action bar, the teacher's names, the banner and avatar images, the school
 * name and, when summaryData is set, the attendance date, time, status and remark with their
 * colours. HomeFragment fills the public fields before adding the section, and each bind reads
 * them again. English or Chinese variants are picked by comparing com.bumptech.glide.e_2.F() with
 * "en".
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;
import app.appkey.AppDataManager;
import app.appkey.HeaderLoader;
import androidx.appcompat.app.AppCompatActivity;
import app.communication.ContactHolder;
import app.listeners2.ClickHandler;
import app.media.TaggedHolder;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.FadeInNetworkImageView;

import java.util.ArrayList;

/**
 * Header section of the home list: toolbar, teacher profile, school name and attendance summary.
 */
public final class SummaryHeaderAdapter extends Section {
    public AppCompatActivity activity;
    public MyApplication appContext;
    public SettingsItem teacher;
    public ServerConfig school;
    public LeaveRecord user;
    public ContactHolder summaryData;
    /**
     * Set only when HomeFragment creates the adapter while an e-Key presenter exists.
     */
    public HomeEKeyPresenter bannerHolder;
    public boolean eKeyEnabled;
    /**
     * Created on the first createViewHolder call and returned by every later call, which then
     * ignores its root view.
     */
    public EventViewHolder headerHolder;

    public SummaryHeaderAdapter(int rowLayout) {
       super(rowLayout);
    }

    @Override
    public final int getItemCount() {
        // The header section always has exactly one row.
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View rootView) {
        if (this.headerHolder == null) {
           this.headerHolder = new EventViewHolder(rootView);
        }
        return this.headerHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EventViewHolder vh = (EventViewHolder) viewHolder;
        Toolbar toolbar = vh.toolbar;
        // On every bind, the toolbar's title is cleared and the toolbar then becomes the
        // activity's support action bar.
        toolbar.setTitle("");
        this.activity.setSupportActionBar(toolbar);
        com.facebook.imagepipeline.nativecode.b_2 actionBar = this.activity.getSupportActionBar();
        actionBar.X(2131231224);
        actionBar.R(true);

        String displayName = this.teacher.getDisplayName();
        vh.titleText.setText(displayName);

        SettingsItem currentTeacher = this.teacher;
        // Uses the English name when e_2.F() returns "en" and the Chinese name for any other
        // value.
        String subtitle = com.bumptech.glide.e_2.F().equals("en") ? currentTeacher.nameEn : currentTeacher.nameZh;
        vh.subtitleText.setText(subtitle);
        FadeInNetworkImageView bannerImage = vh.bannerImage;
        bannerImage.setDefaultImageResId(2131230997);
        bannerImage.setBackgroundColor(this.appContext.getResources().getColor(2131099913));

        AppDataManager eventAppData = (AppDataManager) TaggedHolder.getInstance(this.activity).second;
        // The banner URL is the school baseUrl, a slash and the teacher's iconName; the default
        // image and background colour are set before the URL.
        String bannerUrl = this.school.baseUrl + "/" + this.teacher.iconName;
        bannerImage.setImageUrl(bannerUrl, eventAppData);

        AppDataManager avatarAppData = (AppDataManager) TaggedHolder.getInstance(this.activity).second;
        HeaderLoader headerLoader = new HeaderLoader(this.user, this.school, MyApplication.instance);
        // The listener receives the avatar and icon views and is set before load() is called.
        headerLoader.listener = new ContactHolder(this, vh.avatarImage, avatarAppData, vh.iconImage);
        headerLoader.load();

        ServerConfig currentSchool = this.school;
        String footerText = com.bumptech.glide.e_2.F().equals("en") ? currentSchool.englishName : currentSchool.chineseName;
        vh.footerText.setText(footerText);

        // Attendance texts are bound only when summaryData is set; HomeFragment's first setup
        // passes null.
        if (this.summaryData != null) {
            ContactHolder contact = this.summaryData;
            String date = (String) contact.arrivalTime;
            String time = (String) contact.leaveTime;
            String attStatus = (String) contact.arriveStatus;
            // arriveStatus and leaveStatus must not be null, since equals is called on them.
            String attRemarkCode = (String) contact.leaveStatus;

            String attStatusStr = "";
            String attRemarkStr = "";
            int attStatusColor = this.activity.getResources().getColor(2131099716);
            int attRemarkColor = this.activity.getResources().getColor(2131099716);
            // Each status code is checked on its own, and only one can match; an unknown code
            // keeps the empty text and default colour. Example: status A with remark NL shows
            // string 2131886113 in brackets in colour 2131099676 and leaves the remark empty.
            if (attStatus.equals("P")) {
                attStatusStr = "(" + this.activity.getString(2131886960) + ")";
                attStatusColor = this.activity.getResources().getColor(2131099716);
            }
            if (attStatus.equals("P_include_late")) {
                attStatusStr = "(" + this.activity.getString(2131886700) + ")";
                attStatusColor = this.activity.getResources().getColor(2131099716);
            }
            if (attStatus.equals("A")) {
                attStatusStr = "(" + this.activity.getString(2131886113) + ")";
                attStatusColor = this.activity.getResources().getColor(2131099676);
            }
            if (attStatus.equals("T")) {
                attStatusStr = "(" + this.activity.getString(2131886738) + ")";
                attStatusColor = this.activity.getResources().getColor(2131099902);
            }
            if (attStatus.equals("O")) {
                attStatusStr = "(" + this.activity.getString(2131886971) + ")";
                attStatusColor = this.activity.getResources().getColor(2131100611);
            }
            // ELAM and ELPM show the same text in the same colour.
            if (attRemarkCode.equals("ELAM")) {
                attRemarkStr = "(" + this.activity.getString(2131886446) + ")";
                attRemarkColor = this.activity.getResources().getColor(2131099841);
            }
            if (attRemarkCode.equals("ELPM")) {
                attRemarkStr = "(" + this.activity.getString(2131886446) + ")";
                attRemarkColor = this.activity.getResources().getColor(2131099841);
            }
            if (attRemarkCode.equals("NL")) {
            }
            if (attRemarkCode.equals("NL_display_status")) {
                attRemarkStr = "(" + this.activity.getString(2131886969) + ")";
                attRemarkColor = this.activity.getResources().getColor(2131099716);
            }

            vh.dateText.setText(date);

            vh.statusText.setText(attStatusStr);
            vh.statusText.setTextColor(attStatusColor);

            vh.timeText.setText(time);

            vh.detailText.setText(attRemarkStr);
            vh.detailText.setTextColor(attRemarkColor);
        }
        // The e-Key area is hidden when e-Key is off; nothing here makes it visible again.
        if (!this.eKeyEnabled) {
            vh.contentLayout.setVisibility(8);
        }
        // A click on the GIF image goes to a ClickHandler built with this section, 18 and the
        // holder.
        vh.gifImage.setOnClickListener(new ClickHandler(this, 18, vh));
    }
}
