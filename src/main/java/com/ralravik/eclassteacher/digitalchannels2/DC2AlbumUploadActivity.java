/*
 * Uploads the photos queued in ImageUploader.pendingTasks one at a time to the school's API, then
 * shows a summary split into successful and failed uploads. onCreate resolves the account, school,
 * teacher and album, lists the queue through photoAdapter, and calls uploadItem at currentIndex 0
 * when the queue is not empty. uploadItem handles one position per call: below the list size it
 * starts that uploader and attaches a callback, and at or past the end it builds the two result
 * sections and swaps them into the list in place of the queue.
 */
package com.ralravik.eclassteacher.digitalchannels2;

import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.database.TeacherDao;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import media.MediaStoreUtils;

import app.listeners.TaggedClickListener;

import app.callback.TaggedCallback;

import app.dispatch.HeaderSectionAdapter;
import app.dispatch.MultiTypeAdapter;

import app.dispatch3.MultiHandler;

import app.media.TaggedHolder;

import app.model.Album;
import app.model.ImageUploader;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;

import app.text.StringUtils;

import androidx.appcompat.app.AppCompatActivity;


import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.q_2;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.d_2;
import com.facebook.imagepipeline.nativecode.b_2;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DC2AlbumUploadActivity extends AppCompatActivity {
    public TextView albumTitleView;
    public RecyclerView uploadList;
    public SectionedRecyclerViewAdapter resultAdapter;
    public MultiTypeAdapter photoAdapter;
    public HeaderSectionAdapter successGroup;
    public HeaderSectionAdapter failGroup;
    public int accountId;
    public int albumId;
    public ServerConfig appSettings;
    public MyApplication app;
    public Album album;
    public SettingsItem teacherInfo;
    public MessageDatabase dbHelper;
    public boolean isCreateMode;
    public RelativeLayout resultLayout;
    /**
     * Refers to ImageUploader.pendingTasks itself when extras are present, so both names share one
     * list; without extras it stays this empty list and nothing is uploaded.
     */
    public ArrayList uploads = new ArrayList();
    /**
     * Position passed to the first uploadItem call from onCreate; starts at 0.
     */
    public int currentIndex;
    public ArrayList failItems;
    public ArrayList successItems;

    public DC2AlbumUploadActivity() {
        new HashMap();
        this.currentIndex = 0;
        this.failItems = new ArrayList();
        this.successItems = new ArrayList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        q_2.a(this);
        this.setContentView(R.layout.activity_upload_photo);
        Bundle extras = this.getIntent().getExtras();
        this.app = (MyApplication) this.getApplicationContext();
        this.dbHelper = new MessageDatabase(this.app, 1);
        // -1 is kept when the extras lack AppAccountID; albumId, by contrast, stays at 0 when
        // there are no extras at all.
        this.accountId = -1;
        if (extras != null) {
            this.accountId = extras.getInt("AppAccountID", -1);
            this.albumId = extras.getInt("AppAlbumID", -1);
            int DChannelsId = extras.getInt("AlbumID", -1);
            int teacherId = extras.getInt("AppTeacherID", -1);
            this.isCreateMode = extras.getBoolean("isCreateMode", false);
            this.uploads = ImageUploader.pendingTasks;
        }

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.upload_activity_toolbar);
        toolbar.setTitle("");
        MyApplication applicationContext = (MyApplication) this.getApplicationContext();

        MediaStoreUtils.styleToolbar(toolbar);
        this.setSupportActionBar(toolbar);
        b_2 actionBar = this.getSupportActionBar();
        actionBar.X(R.drawable.ic_close_white_24dp);
        actionBar.R(false);
        AccountDatabase accountDatabase = new AccountDatabase(this);
        LeaveRecord loginInfo = accountDatabase.findAccount(this.accountId);
        TeacherDao teacherDao = new TeacherDao(this.app);
        this.teacherInfo = teacherDao.findTeacherByAccount(this.accountId);
        this.appSettings = accountDatabase.findSchoolByCode(loginInfo.slotName);
        d_2.x(this, (AppBarLayout) this.findViewById(R.id.level_setting_appbar));
        this.resultLayout = (RelativeLayout) this.findViewById(R.id.uploadPhoto_resultLayout);
        this.resultLayout.setVisibility(8);
        Button closeButton = (Button) this.findViewById(R.id.uploadPhoto_closeBtn);
        closeButton.setOnClickListener(new TaggedClickListener(7, this));
        d_2.w(this, (RelativeLayout) this.findViewById(R.id.upload_main_layout));
        this.albumTitleView = (TextView) this.findViewById(R.id.upload_album_title);
        this.uploadList = (RecyclerView) this.findViewById(R.id.upload_list);
        this.album = this.dbHelper.getAlbumById(this.albumId);
        // The album title shows only when an existing album is being edited and getAlbumById found
        // it; in create mode or on a null album it is hidden.
        if (!this.isCreateMode && this.album != null) {
            this.albumTitleView.setVisibility(0);
            this.albumTitleView.setText(this.album.title);
        } else {
            this.albumTitleView.setVisibility(8);
        }

        Object holderValue = TaggedHolder.getInstance(this.app).second;
        ArrayList uploadItems = this.uploads;
        MyApplication context = this.app;

        MultiTypeAdapter photoAdapter = new MultiTypeAdapter(0);
        new ArrayList();
        photoAdapter.items = uploadItems;
        photoAdapter.extra = context;

        this.photoAdapter = photoAdapter;
        photoAdapter.owner = new MultiHandler(29, this);
        MyApplication.getSessionId(this.accountId, this.app);
        new LinearLayoutManager(1);
        uploadList.setLayoutManager(new DC2AlbumUploadActivity.MyLinearLayoutManager(1));
        uploadList.setAdapter(photoAdapter);
        // Uploading begins only for a non-null, non-empty queue; otherwise the list simply shows
        // no rows.
        if (this.uploads != null && !this.uploads.isEmpty()) {
            this.uploadItem(this.currentIndex);
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.upload_photo_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.upload_finish_item) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each call handles a single queue position, so index must not be negative.
     */
    public final void uploadItem(int index) {
        if (index >= this.uploads.size()) {
            // All uploads processed: split them by result and show the summary
            this.failItems = new ArrayList();
            this.successItems = new ArrayList();
            Iterator iterator = this.uploads.iterator();

            while (iterator.hasNext()) {
                ImageUploader uploader = (ImageUploader) iterator.next();
                // State 1 counts as failed and state 0 as succeeded; an uploader in any other
                // state lands in neither section. Example: states 0, 1, 0 give a success section
                // headed "2" and a fail section headed "1".
                if (uploader.state == 1) {
                    this.failItems.add(uploader);
                    continue;
                }

                if (uploader.state == 0) {
                    this.successItems.add(uploader);
                }
            }

            MyApplication.getSessionId(this.accountId, this.app);

            new LinearLayoutManager(1);
            this.resultAdapter = new SectionedRecyclerViewAdapter();

            String successServerUrl = this.appSettings.baseUrl;
            this.successGroup = new HeaderSectionAdapter(this.successItems, this.getString(R.string.upload_result_success_photo), String.valueOf(this.successItems.size()), this.app);
            String failServerUrl = this.appSettings.baseUrl;
            this.failGroup = new HeaderSectionAdapter(this.failItems, this.getString(R.string.upload_result_failed_photo), String.valueOf(this.failItems.size()), this.app);
            HeaderSectionAdapter successSection = this.successGroup;

            // Adding successes before failures fixes the display order of the two sections.
            this.resultAdapter.addSection("uploadSuccess", successSection);
            this.resultAdapter.addSection("uploadFail", this.failGroup);

            this.resultLayout.setVisibility(0);
            // The upload rows are cleared and a fresh layout manager installed before the result
            // adapter replaces photoAdapter, while resultLayout becomes visible.
            this.uploadList.removeAllViews();
            this.uploadList.setLayoutManager(new DC2AlbumUploadActivity.MyLinearLayoutManager(1));
            this.uploadList.setAdapter(this.resultAdapter);
        } else {

            ImageUploader uploader = (ImageUploader) this.uploads.get(index);

            // The endpoint is the school's baseUrl with "eclassappapi/index.php" appended
            // directly, so baseUrl has to supply any separating slash.
            String apiUrl = StringUtils.join(new StringBuilder(), this.appSettings.baseUrl, "eclassappapi/index.php");
            int count = this.teacherInfo.count;
            String sessionId = MyApplication.getSessionId(this.accountId, this.getApplicationContext());
            // paused is cleared before upload so an uploader left paused earlier still runs.
            uploader.paused = false;
            uploader.upload(count, sessionId, apiUrl);
            // The callback is attached only after upload has been called on this uploader.
            TaggedCallback callback = new TaggedCallback(4, this);
            uploader.listener = callback;

        }
    }

    /**
     * Linear layout manager whose h0 override prints and swallows any IndexOutOfBoundsException
     * thrown by the superclass's h0, so it does not propagate out of layout.
     */
    public class MyLinearLayoutManager extends LinearLayoutManager {

        public MyLinearLayoutManager(int orientation) {
            super(orientation);
        }

        @Override
        public final void h0(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.h0(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
    }
}
