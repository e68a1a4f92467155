/*
 * Shows the photo albums of one category, read from the local dc2_album table, as the single
 * section of a sectioned RecyclerView adapter, with an empty view when none match. The method that
 * reads the arguments bundle must run before the view is built, since it creates dbHelper, appInfo
 * and sectionAdapter, which the view and loadAlbums use; loadAlbums then runs once the view
 * exists. The menu offers search, a category chooser and an add-album entry. A request-code-4
 * result starts a syncTask check whose callbacks reload the list, and isLoading blocks a second
 * check meanwhile.
 */
package com.ralravik.eclassteacher.digitalchannels2;

import app.appkey.AppDataManager;

import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.MessageDatabase;
import app.database.TeacherDao;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import app.dispatch.AlbumCallback;
import app.dispatch.ActionDispatcher;
import app.dispatch.AlbumNameAdapter;
import app.dispatch.DigitalChannelApiClient;
import app.dispatch.PhotoAlbumAdapter;
import app.dispatch.AlbumTabsFragment;
import app.dispatch.SearchExpandListener;


import app.tasks.AppUtils;

import app.chatbox.ChatBoxFocusListener;

import app.media.TaggedHolder;

import app.mediapicker.ObjectHolder;

import app.model.Album;
import app.model.AlbumGroup;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;

import androidx.recyclerview.widget.DividerItemDecoration;

import app.resources.ColorUtils;

import app.text.StringUtils;

import androidx.appcompat.app.AlertDialog;


import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

public class DC2AlbumListFragment extends Fragment implements AlbumCallback {
    public RecyclerView recyclerView;
    /**
     * True while a syncTask check started here is still running; it is set just before
     * checkApiVersion and cleared only in onPhotoAdded and onPhotoRemoved.
     */
    public boolean isLoading = false;
    public NoPhotoView emptyView;
    public int accountId;
    public int teacherId;
    /**
     * -1 when the arguments lack AppCategoryID, which loadAlbums treats as the "others" group
     * built from getUnfeaturedAlbums; without any arguments it stays at the int default 0.
     */
    public int categoryId;
    /**
     * Serves as the key of the only section in sectionAdapter and carries a trailing ":"; the
     * category chooser compares names plus ":" against it to preselect a row.
     */
    public String categoryTitle;
    public ServerConfig appInfo;
    public SettingsItem teacherInfo;
    public AppDataManager userProfile;
    public MyApplication app;
    public PhotoAlbumAdapter currentAdapter;
    /**
     * Shared list handed to each new PhotoAlbumAdapter; loadAlbums clears and refills it in place
     * instead of replacing the reference.
     */
    public ArrayList albums;
    public SectionedRecyclerViewAdapter sectionAdapter;
    public MessageDatabase dbHelper;
    public DigitalChannelApiClient syncTask;
    public AccountDatabase accountStore;
    public TeacherDao teacherStore;
    public MenuItem createAlbumMenuItem;
    public MenuItem searchMenuItem;
    public ProgressBar progressBar;
    /**
     * Raw school flag value; null or anything other than "1" hides the add-album item.
     */
    public String createAlbumPermission;
    public Menu optionsMenu;

    /**
     * Removes the local dc2_album row matching both albumId and this fragment's teacherId, so an
     * id stored under another teacher deletes nothing. Any exception is printed and swallowed, and
     * the connection is released in finally whether or not the delete ran.
     */
    public final void deleteAlbum(int albumId) {
        MessageDatabase dbHelper = this.dbHelper;
        int teacherId = this.teacherId;
        dbHelper.openDatabase(dbHelper.encryptionKey);

        try {
            String selection = "AlbumID = ? AND AppTeacherID = ?";
            String[] selectionArgs = new String[]{String.valueOf(albumId), String.valueOf(teacherId)};
            dbHelper.database.delete("dc2_album", selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MessageDatabase.releaseConnection();
        }

    }

    /**
     * Rebuilds the list from the database and installs a fresh PhotoAlbumAdapter as the only
     * section; both branches clear the section map first, so repeated calls do not pile up stale
     * sections.
     */
    public final void loadAlbums() {
        if (categoryId == -1) {
            categoryTitle = app.getResources().getString(R.string.album_list_others) + ":";
            ArrayList others = dbHelper.getUnfeaturedAlbums(teacherId);
            albums.clear();
            albums.addAll(others);
            ((LinkedHashMap) sectionAdapter.sections).clear();
            PhotoAlbumAdapter adapter = new PhotoAlbumAdapter(albums, appInfo.baseUrl, userProfile, categoryTitle, app, teacherId, accountId, R(), this);
            adapter.listener = new ActionDispatcher(0, this);
            sectionAdapter.addSection(categoryTitle, adapter);
        } else {
            // The database is opened only for this cursor and released right after it closes,
            // before getCategory runs.
            dbHelper.openDatabase(dbHelper.encryptionKey);
            ArrayList categoryAlbums = new ArrayList();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // The selection pairs categoryId with conditions that leave out albums flagged
            // favorite or recommended; rows come back in OrderIndex order, which is the order
            // shown.
            String albumSelection = AppUtils.surround(categoryId, "AppCategoryID = ", " AND IsFavoriteAlbum = 0 AND IsRecommendedAlbum = 0");
            Cursor cursor = dbHelper.database.query("dc2_album", (String[]) null, albumSelection, (String[]) null, (String) null, (String) null, "OrderIndex ASC");
            if (cursor.moveToFirst()) {
                do {
                    int appAlbumID = cursor.getInt(cursor.getColumnIndex("AppAlbumID"));
                    int albumID = cursor.getInt(cursor.getColumnIndex("AlbumID"));
                    String coverPhotoPath = cursor.getString(cursor.getColumnIndex("CoverPhotoPath"));
                    String dateString = cursor.getString(cursor.getColumnIndex("DateInput"));

                    Date dateInput;
                    try {
                        // Dates must match the year-month-day hour:minute:second pattern on a
                        // 24-hour clock; a value that fails to parse gives the album a null date
                        // instead of dropping it.
                        dateInput = dateFormat.parse(dateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dateInput = null;
                    }

                    int isFavorite = cursor.getInt(cursor.getColumnIndex("IsFavoriteAlbum"));
                    // Each flag column counts as true only when it holds exactly 1; 0 or any other
                    // number gives false.
                    boolean beFavorite = isFavorite == 1 ? true : false;
                    int isRecommended = cursor.getInt(cursor.getColumnIndex("IsRecommendedAlbum"));
                    boolean beRecommended = isRecommended == 1 ? true : false;
                    int isUserReadable = cursor.getInt(cursor.getColumnIndex("IsUserReadable"));
                    boolean beUserReadable = isUserReadable == 1 ? true : false;
                    int isUserEditable = cursor.getInt(cursor.getColumnIndex("IsUserEditable"));
                    boolean beUserEditable = isUserEditable == 1 ? true : false;
                    int orderIndex = cursor.getInt(cursor.getColumnIndex("OrderIndex"));
                    String title = cursor.getString(cursor.getColumnIndex("Title"));
                    int appCategoryID = cursor.getInt(cursor.getColumnIndex("AppCategoryID"));
                    int teacherID = cursor.getInt(cursor.getColumnIndex("AppTeacherID"));
                    Album album = new Album(appAlbumID, albumID, coverPhotoPath, dateInput, beFavorite, beRecommended, beUserReadable, beUserEditable, orderIndex, title, appCategoryID, teacherID);
                    categoryAlbums.add(album);
                } while (cursor.moveToNext());
            }

            cursor.close();
            MessageDatabase.releaseConnection();
            AlbumGroup category = null;

            // When no category row exists for categoryId, the name falls back to the "others"
            // label and the rows just read are replaced by getUnfeaturedAlbums, so the screen
            // matches the categoryId -1 case.
            category = dbHelper.getCategory(categoryId);

            String categoryName;
            if (category != null) {

                // The English description is used only when e_2.F() equals "en"; every other value
                // selects descriptionCh.
                if (e_2.F().equals("en")) {
                    categoryName = category.descriptionEn;
                } else {
                    categoryName = category.descriptionCh;
                }
            } else {
                categoryName = app.getResources().getString(R.string.album_list_others);
                categoryAlbums = dbHelper.getUnfeaturedAlbums(teacherId);
            }

            // Example: a category described as "Sports" yields "Sports:", which becomes both the
            // section key and the heading passed to the adapter.
            categoryTitle = StringUtils.concat(categoryName, ":");
            albums.clear();
            albums.addAll(categoryAlbums);
            ((LinkedHashMap) sectionAdapter.sections).clear();
            PhotoAlbumAdapter adapter = new PhotoAlbumAdapter(albums, appInfo.baseUrl, userProfile, StringUtils.concat(categoryName, ":"), app, teacherId, accountId, R(), this);
            adapter.listener = new ActionDispatcher(0, this);
            sectionAdapter.addSection(categoryTitle, adapter);
        }

        // Reads back the adapter just added under categoryTitle, so currentAdapter refers to the
        // section now on screen.
        currentAdapter = (PhotoAlbumAdapter) sectionAdapter.getSection(categoryTitle);

        sectionAdapter.notifyDataSetChanged();
        // The empty view is made invisible, keeping its layout space, whenever at least one album
        // is present.
        if (albums.size() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handles results of screens launched from here. Request code 1 with result code 1 refreshes
     * the pager of v only when v holds an AlbumTabsFragment; any other parent is left alone.
     * Request code 4 is the code passed with the add-album intent in the menu handler.
     */
    @Override
    public final void g0(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == 1) {
                Fragment parentFragment = this.v;
                if (parentFragment instanceof AlbumTabsFragment) {
                    ((AlbumTabsFragment) parentFragment).pagerAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 4) {
            // The progress bar is shown on every code-4 result, but a new API check starts only
            // when none is running; the callbacks later hide the bar and clear isLoading.
            progressBar.setVisibility(View.VISIBLE);
            if (!isLoading) {
                isLoading = true;
                syncTask.checkApiVersion();
            }
        }

    }

    /**
     * Reads the account, teacher and category ids from the arguments, looks up the login record,
     * school and teacher, and creates the stores, adapters and syncTask that the other methods
     * use.
     */
    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        this.J0(true);
        this.app = (MyApplication) this.R().getApplicationContext();
        this.accountStore = new AccountDatabase(this.R());
        this.teacherStore = new TeacherDao(this.R());
        this.dbHelper = new MessageDatabase(this.R(), 1);

        Bundle bundle = this.g;
        if (bundle != null) {
            this.accountId = bundle.getInt("AppAccountID");
            this.teacherId = bundle.getInt("AppTeacherID");
            bundle.getInt("PageStatus");
            this.categoryId = bundle.getInt("AppCategoryID", -1);
        }

        LeaveRecord loginInfo = this.accountStore.findAccount(this.accountId);
        // The login record's slotName is used as the school code for the school lookup.
        String schoolCode = loginInfo.slotName;
        this.appInfo = this.accountStore.findSchoolByCode(schoolCode);
        this.teacherInfo = this.teacherStore.findTeacher(this.teacherId);

        this.albums = new ArrayList();

        userProfile = (AppDataManager) TaggedHolder.getInstance(R().getApplicationContext()).second;

        sectionAdapter = new SectionedRecyclerViewAdapter();
        // Starts as the "others" label plus ":" so categoryTitle is set before loadAlbums first
        // runs.
        categoryTitle = app.getResources().getString(R.string.album_list_others) + ":";

        this.syncTask = new DigitalChannelApiClient(this.app, loginInfo, this.appInfo, this.teacherInfo);
        // Registers this fragment as the AlbumCallback that syncTask reports to, whose methods are
        // onPhotoAdded and onPhotoRemoved below.
        this.syncTask.pendingResponse = (AlbumCallback) this;
        String check = (new AppSettings(this.app)).getSetting(this.teacherId, "DigitalChannelsEnable");
        // A missing DigitalChannelsEnable setting counts the same as any value other than "1".
        boolean pageStatus = check != null && check.equals("1");
        // Only a school whose schoolType is "K" and whose setting is not "1" passes false to J0;
        // every other combination passes true.
        if (this.appInfo.schoolType.equals("K") && !pageStatus) {
            this.J0(false);
        } else {
            this.J0(true);
        }

    }

    /**
     * Builds the options menu: decides whether the add-album item shows, installs a custom search
     * view with theme-dependent colors, and wires its expand, query and focus listeners.
     */
    @Override
    public final void k0(Menu menu, MenuInflater inflater) {

        ArrayList tags = MyApplication.tags;
        inflater.inflate(R.menu.view_album_menu, menu);
        optionsMenu = menu;
        createAlbumMenuItem = menu.findItem(R.id.action_add_album);
        createAlbumPermission = (new MessageDatabase(app, 5)).getSchoolFlag(appInfo.schoolCode, "TeacherAppDigitalChannelsCreateAlbumAndHighlight");
        AppSettings appSettings = new AppSettings(app);
        String uploadPermission = appSettings.getSetting(teacherId, "DigitalChannelsUserCanUploadPhotos");

        // The add-album item is visible only when the school flag and the teacher's
        // DigitalChannelsUserCanUploadPhotos setting are both exactly "1"; a null or other value
        // in either hides it.
        if (createAlbumPermission == null) {
            createAlbumMenuItem.setVisible(false);
        } else if (createAlbumPermission.equals("1")) {
            if (uploadPermission == null) {
                createAlbumMenuItem.setVisible(false);
            } else if (uploadPermission.equals("1")) {
                createAlbumMenuItem.setVisible(true);
            } else {
                createAlbumMenuItem.setVisible(false);
            }
        } else {
            createAlbumMenuItem.setVisible(false);
        }

        searchMenuItem = menu.findItem(R.id.action_search);

        searchMenuItem.setActionView(R.layout.searchview_message);
        RelativeLayout searchLayout = (RelativeLayout) searchMenuItem.getActionView();
        SearchView searchView = (SearchView) searchLayout.findViewById(R.id.searchview_edittext);
        searchView.setImeOptions(6);
        searchMenuItem.setOnActionExpandListener(new SearchExpandListener(this, menu, uploadPermission, searchView));
        ImageView searchCloseIcon = (ImageView) searchView.findViewById(R.id.search_close_btn);
        SearchView.SearchAutoComplete searchTextView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        String hint = app.getResources().getString(R.string.dc2_search_photo_hint);
        searchTextView.setHint(hint);
        // When MyApplication.tags contains "T" the dark search bar with whiteTheme text is used;
        // otherwise the light bar with greyDarkText.
        if (MyApplication.tags.contains("T")) {
            searchCloseIcon.setColorFilter(ColorUtils.getColor(app, 2131099681), PorterDuff.Mode.SRC_IN);
            searchTextView.setHintTextColor(app.getResources().getColor(R.color.whiteTheme));
            searchTextView.setTextColor(app.getResources().getColor(R.color.whiteTheme));
            searchView.setBackgroundResource(R.drawable.dark_search_bar_bg);
        } else {
            searchTextView.setHintTextColor(app.getResources().getColor(R.color.greyDarkText));
            searchTextView.setTextColor(app.getResources().getColor(R.color.greyDarkText));
            searchView.setBackgroundResource(R.drawable.light_search_bar_bg);
        }

        searchCloseIcon.setImageAlpha(179);
        searchTextView.setAlpha(0.7F);
        searchTextView.setCursorVisible(true);

        try {
            // Sets the private TextView field mCursorDrawableRes by reflection to change the
            // cursor drawable; if the field is absent or inaccessible the exception is printed and
            // the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchTextView, R.drawable.cursor_white);
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchView.setOnQueryTextListener(new TaggedHolder(this, searchCloseIcon, 17, false));
        searchView.setOnQueryTextFocusChangeListener(new ChatBoxFocusListener(3, this));
    }

    /**
     * Inflates the album layout and attaches the sectionAdapter created during setup, so setup
     * must already have run; the empty view starts hidden until loadAlbums decides.
     */
    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_album_overall, container, false);
        emptyView = (NoPhotoView) mView.findViewById(R.id.dc2_album_empty_view);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycledView);
        progressBar = (ProgressBar) mView.findViewById(R.id.progressBar2);
        recyclerView.setHasFixedSize(true);
        new LinearLayoutManager(1);
        // Uses the layout manager defined below, which prints and ignores
        // IndexOutOfBoundsException during layout.
        recyclerView.setLayoutManager(new DC2AlbumListFragment.MyLinearLayoutManager(1));
        DividerItemDecoration decoration = new DividerItemDecoration(this.R());
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(sectionAdapter);
        emptyView.setVisibility(View.INVISIBLE);

        return (View) mView;
    }

    @Override
    public final void m0() {
        this.U = true;
        this.J0(false);
    }

    @Override
    public final void s0(Menu menu) {
    }

    /**
     * Returns true for the four items handled here and false for any other, leaving those to other
     * handlers.
     */
    @Override
    public final boolean q0(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            MainActivity mainActivity = (MainActivity) this.R();
            mainActivity.closeDrawer();
            return true;
        } else if (id == R.id.action_search) {
            MenuItem albumNameItem = optionsMenu.findItem(R.id.action_album_name);

            albumNameItem.setVisible(false);
            createAlbumMenuItem.setVisible(false);
            return true;
        } else if (id == R.id.action_album_name) {
            // options and categoryNames are parallel: index 0 is the "others" entry with its album
            // count, then each category in OrderIndex order, so an option reads like "Sports (5)"
            // beside the name "Sports". The categories list has no "others" entry, so its index i
            // lines up with option i + 1.
            ArrayList options = new ArrayList();
            ArrayList categoryNames = new ArrayList();
            ArrayList others = this.dbHelper.getUnfeaturedAlbums(this.teacherId);
            options.add(this.app.getResources().getString(R.string.album_list_others) + " (" + others.size() + ")");
            categoryNames.add(this.app.getResources().getString(R.string.album_list_others));
            this.dbHelper.openDatabase(this.dbHelper.encryptionKey);

            ArrayList categories = new ArrayList();
            // Only this teacher's categories that hold at least one album and are not general are
            // listed.
            String nonGeneralSelection = AppUtils.surround(this.teacherId, "NumOfAlbum > 0 AND AppTeacherID = ", " AND IsGeneralCategory = 0");
            Cursor cursor = this.dbHelper.database.query("dc2_category", (String[]) null, nonGeneralSelection, (String[]) null, (String) null, (String) null, "OrderIndex ASC");
            if (cursor.moveToFirst()) {
                do {
                    int appCategoryID = cursor.getInt(cursor.getColumnIndex("AppCategoryID"));
                    String categoryID = cursor.getString(cursor.getColumnIndex("CategoryID"));
                    String descCh = cursor.getString(cursor.getColumnIndex("DescriptionCh"));
                    String descEn = cursor.getString(cursor.getColumnIndex("DescriptionEn"));
                    int isGeneral = cursor.getInt(cursor.getColumnIndex("IsGeneralCategory"));
                    boolean generalAlbum = isGeneral == 1 ? true : false;
                    int orderByIndex = cursor.getInt(cursor.getColumnIndex("OrderIndex"));
                    int albumCount = cursor.getInt(cursor.getColumnIndex("NumOfAlbum"));
                    int isUserEditable = cursor.getInt(cursor.getColumnIndex("IsUserEditable"));
                    boolean beUserEditable = isUserEditable == 1 ? true : false;
                    int teacherID = cursor.getInt(cursor.getColumnIndex("AppTeacherID"));
                    AlbumGroup albumGroup = new AlbumGroup(appCategoryID, categoryID, descCh, descEn, generalAlbum, orderByIndex, albumCount, beUserEditable, teacherID);
                    categories.add(albumGroup);
                } while (cursor.moveToNext());
            }

            cursor.close();
            MessageDatabase.releaseConnection();

            String categoryName;
            for (int i = 0; i < categories.size(); ++i) {
                AlbumGroup category = (AlbumGroup) categories.get(i);
                if (e_2.F().equals("en")) {
                    categoryName = category.descriptionEn;
                } else {
                    categoryName = category.descriptionCh;
                }
                categoryNames.add(categoryName);
                options.add(categoryName + " (" + category.numOfAlbum + ")");
            }

            // The inflater in b0 is created once through p0 and reused when the chooser opens
            // again.
            if (this.b0 == null) {
                this.b0 = this.p0((Bundle) null);
            }

            View dialogView = this.b0.inflate(R.layout.myprofile_subject_dialog, (ViewGroup) null);
            ListView dialogListView = (ListView) dialogView.findViewById(R.id.subject_list);
            dialogListView.setDivider(null);
            android.app.AlertDialog albumDialog = new AlertDialog.Builder(R()).create();
            int index = 0;

            // Preselect the entry whose name matches the current category title
            while (true) {
                // Example: with categoryTitle "Sports:" and names [others label, "Art", "Sports"],
                // the loop stops at index 2; if no name plus ":" matches, index falls back to 0,
                // the "others" row.
                if (index >= categoryNames.size()) {
                    index = 0;
                    break;
                }
                if (((String) categoryNames.get(index) + ":").equals(categoryTitle)) {
                    break;
                }
                ++index;
            }

            AlbumNameAdapter albumNameAdapter = new AlbumNameAdapter();
            albumNameAdapter.items = options;
            albumNameAdapter.selectedIndex = index;
            dialogListView.setAdapter(albumNameAdapter);

            ObjectHolder selectItemListener = new ObjectHolder(12, this, categories, albumDialog, false);
            albumNameAdapter.selectionListener = selectItemListener;
            albumNameAdapter.notifyDataSetChanged();

            // The dialog body is set before show.
            albumDialog.setView(dialogView);
            albumDialog.show();

            return true;

        } else if (id == R.id.action_add_album) {
            // Opens DC2AlbumActivity with type 4 under request code 4; its result comes back
            // through the code-4 branch, which starts a sync.
            Intent intent = new Intent(this.R(), DC2AlbumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("AppAccountID", this.accountId);
            bundle.putInt("AppTeacherID", this.teacherId);
            bundle.putInt("type", 4);
            intent.putExtras(bundle);
            this.O0(intent, 4, (Bundle) null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads albums once the view exists, since loadAlbums needs emptyView and the attached
     * sectionAdapter.
     */
    @Override
    public final void y0(View view) {
        this.loadAlbums();
    }

    @Override
    public final void onPhotoAdded() {
        isLoading = false;
        loadAlbums();
        sectionAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onPhotoRemoved() {
        isLoading = false;
        loadAlbums();
        sectionAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Linear layout manager whose h0 override prints and swallows any IndexOutOfBoundsException
     * thrown by the superclass's h0, so that error does not propagate out of it.
     */
    public class MyLinearLayoutManager extends LinearLayoutManager {

        public MyLinearLayoutManager(int vertical) {
            super(vertical);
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
