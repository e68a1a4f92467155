/*
 * Shows an album's photos in a three-column grid for editing or reordering, and returns the
 * album's stored photos to the caller when the user confirms. onCreate first reads the intent
 * extras and opens the account, school and teacher records. It then builds a
 * DigitalChannelApiClient that holds this activity as its AlbumCallback. Photos come from the
 * parcelable list passed in when in create mode, or from the local album table otherwise. The
 * Reorder extra chooses between a selectable grid with the reorder bar shown and an editable grid,
 * and onCreateOptionsMenu shows the matching Done or Save item. While progressBar is visible, the
 * back and mode-switching menu actions do nothing.
 */
package com.ralravik.eclassteacher.digitalchannels2;

import app.appkey.AppDataManager;

import app.callback.TaggedCallback;

import androidx.appcompat.app.AppCompatActivity;

import app.database.AccountDatabase;
import app.database.DatabaseOpener;
import app.database.MessageDatabase;
import app.database.DatabaseManager;
import app.database.TeacherDao;

import app.dialog.ActionClickListener;

import app.dispatch.AlbumActionClickListener;
import app.dispatch.AlbumCallback;
import app.dispatch.DigitalChannelApiClient;
import app.dispatch.ItemMoveCallback;
import app.dispatch.PhotoGridAdapter;

import app.media.TaggedHolder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.q_2;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Album;
import app.model.LeaveRecord;
import app.model.ParcelableLesson;
import app.model.ServerConfig;

import media.MediaStoreUtils;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.d_2;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class DC2EditAlbumActivity extends AppCompatActivity implements AlbumCallback {

    /**
     * Ids read from the intent extras; appAlbumId is used to find the album by its app row id when
     * albumId is -1.
     */
    public int appAccountId;
    public int appAlbumId;
    public int appTeacherId;

    /**
     * Album code from the AlbumID extra; create mode forces it to -1, and -1 makes onCreate look
     * the album up by appAlbumId instead.
     */
    public int albumId;

    public AlertDialog dialog;
    public ProgressBar progressBar;
    public Button addButton;
    public TextView title;

    public TextView editLabelTextView;
    public RelativeLayout emptyLayout;
    public RelativeLayout reorderLayout;

    /**
     * Title shown above the grid: the stored album title when editing, or empty in create mode,
     * which hides the title view.
     */
    public String newTitleUrlEncode;
    public Album editAlbum;
    /**
     * Set from the Reorder extra; it decides the toolbar title, the mode the grid starts in, and
     * whether Done or Save is the visible menu item.
     */
    public boolean reorder;
    public boolean isCreateMode;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    /**
     * True while the grid is in editable mode and false in reorder mode.
     */
    public Boolean isPhotoEditMode;
    public TextView titleTextView;
    public MenuItem enterPhotoEditModeMenu;
    public Menu menu;
    public MenuItem exitPhotoEditModeMenuItem;
   public MenuItem exitPhotoEditModeDone;
   public MenuItem exitPhotoEditModeSave;
    /**
     * Photos from the photos extra in create mode; onCreate uses this same list as photos, so the
     * adapter shows these unsaved items.
     */
    public ArrayList createAlbumPhotos;
    /**
     * The same list object as photoAdapter.photos; onPhotoAdded clears and refills it in place, so
     * the adapter sees new contents without being handed a new list.
     */
    public ArrayList photos;
    public MyApplication app;
   /**
    * Local store used for album lookups and for the photo lists of an album.
    */
   public MessageDatabase albumDao;
    public static final int defaultValue = 0;
    public PhotoGridAdapter photoAdapter;
    public AppDataManager requestManager;
   public AccountDatabase accountDao;
   public TeacherDao teacherDao;
   public DigitalChannelApiClient eClassApiClient;
   public ServerConfig accountInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        q_2.a(this);

        setContentView(R.layout.dc2_edit_album_layout);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.eClassAppBarLayout);
        RelativeLayout appFullScreenLayout = (RelativeLayout) findViewById(R.id.albumFullScreenLayout);

d_2.x(this,appBarLayout);
d_2.w(this,appFullScreenLayout);

        com.facebook.imagepipeline.nativecode.b_2 actionbar = getSupportActionBar();
        if(actionbar!=null) {
            actionbar.R(true);
        }

        // Initialize views and dependencies
        initializeViews();

        // Retrieve intent extras
        retrieveIntentExtras();

        // initializeViews must run before this line so that accountDao and teacherDao exist, and
        // retrieveIntentExtras must run before it so that appAccountId is set; the school record
        // is found through the account's slotName.
        LeaveRecord account = accountDao.findAccount(appAccountId);
        accountInfo = accountDao.findSchoolByCode(account.slotName);
        eClassApiClient = new DigitalChannelApiClient(app, account, accountInfo, teacherDao.findTeacher(appTeacherId));

        // Stores this activity on the client as its pendingResponse, the AlbumCallback that
        // provides onPhotoAdded and onPhotoRemoved.
        eClassApiClient.pendingResponse = this;

        // When no album code came in, albumId is -1 and the album is found by its app row id; for
        // example, AlbumID 12 leads to getAlbumByCode(appTeacherId, 12).
        if(!isCreateMode){
            if(albumId != -1)
                editAlbum = albumDao.getAlbumByCode(appTeacherId, albumId);
            else
                editAlbum = albumDao.getAlbumById(appAlbumId);

            // Edit mode needs an existing album, because its title seeds the header and its id is
            // used for the photo lookups.
            newTitleUrlEncode = editAlbum.title;
        }else{
            newTitleUrlEncode = "";
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        titleTextView = (TextView) findViewById(R.id.title);

        // An empty title, as in create mode or for an album with no title, hides the header view.
        if(newTitleUrlEncode.length() >  0){
            titleTextView.setText(newTitleUrlEncode);
            titleTextView.setVisibility(View.VISIBLE);
        } else{
            titleTextView.setVisibility(View.GONE);
        }


        // Three photos per row; for example, 7 photos fill two full rows and put one photo on a
        // third row.
        GridLayoutManager layoutManager = new GridLayoutManager(3);
        recyclerView.setLayoutManager(layoutManager);

        // Create mode shows the unsaved photos from the intent; edit mode reads the album's stored
        // photos.
        if(isCreateMode){
            photos = createAlbumPhotos;
        } else {
            photos = albumDao.getPhotosInAlbum(editAlbum.id);
        }

        // The second value held by the TaggedHolder instance is the image loader that the adapter
        // uses.
        requestManager = (AppDataManager) TaggedHolder.getInstance(this).second;

        photoAdapter = new PhotoGridAdapter();
        photoAdapter.selectedPhotos = new ArrayList<>();
        photoAdapter.photos = photos;
        photoAdapter.baseUrl = accountInfo.baseUrl;
        photoAdapter.imageLoader = requestManager;
        photoAdapter.context = app;
        // localMode follows create mode, because create-mode photos come from the intent rather
        // than from the album table.
        photoAdapter.localMode = isCreateMode;

        // Reorder mode makes items selectable rather than editable and shows the reorder bar;
        // isPhotoEditMode false records this mode.
        if (reorder) {
            photoAdapter.editable = false;
            photoAdapter.notifyDataSetChanged();
            photoAdapter.setSelectable(true);
            isPhotoEditMode = false;
            reorderLayout.setVisibility(View.VISIBLE);
            photoAdapter.notifyDataSetChanged();
            photoAdapter.setSelectable(true);


        } else {
            // Edit mode makes items editable rather than selectable and starts with an empty
            // selection.
            photoAdapter.editable = true;
            photoAdapter.notifyDataSetChanged();
            photoAdapter.setSelectable(false);
            photoAdapter.selectedPhotos = new ArrayList<>();
            photoAdapter.editable = false;
            photoAdapter.editable = true;
            isPhotoEditMode = true;
            photoAdapter.setSelectable(false);
            photoAdapter.notifyDataSetChanged();
        }
toolbar.setTitle(reorder?getString(R.string.dc_fragment_title_reorder_menu) : getString(R.string.dc_fragment_title_edit_menu));
        MyApplication applicationContext = (MyApplication) getApplicationContext();
        MediaStoreUtils.styleToolbar(toolbar);

        // The action bar is read again after setSupportActionBar, so that the back icon and home
        // button are set on the bar that now belongs to the toolbar.
        setSupportActionBar(toolbar);
        actionbar = getSupportActionBar();
        actionbar.X(R.drawable.nbs_icon_back_selector);
        actionbar.R(true);

        // Selection events from the adapter go to a TaggedCallback built with code 6 and this
        // activity.
        photoAdapter.selectionListener = new TaggedCallback(6, this);
        // Drag support: the ItemMoveCallback wraps the adapter, and the resulting ItemTouchHelper
        // is kept on the adapter and attached to the recycler view.
        ItemMoveCallback itemMoveCallback = new ItemMoveCallback(photoAdapter, 0);
        photoAdapter.itemTouchHelper = new ItemTouchHelper(itemMoveCallback);
        photoAdapter.itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(photoAdapter);


        // The grid is made visible only when there is at least one photo; otherwise it keeps the
        // visibility set by the layout.
        if (photos.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Runs before retrieveIntentExtras and the database lookups in onCreate. It creates the DAOs
     * and registers the database opener, hides the empty layout and the reorder layout, and wires
     * the edit label and the add button to AlbumActionClickListener with codes 0 and 1.
     */
    private void initializeViews() {
        toolbar = (Toolbar) findViewById(R.id.secondToolBar);
        albumDao = new MessageDatabase(this,1);
        isPhotoEditMode = false;

        app = (MyApplication) getApplicationContext();
        accountDao = new AccountDatabase(this);
        teacherDao = new TeacherDao(this);
        // SQLCipher needs its native libraries loaded before any encrypted database is opened, so
        // this comes before the opener is registered.
        SQLiteDatabase.loadLibs(DC2EditAlbumActivity.this);
        DatabaseManager.initializeInstance2(new DatabaseOpener(this));
        title = (TextView) findViewById(R.id.emptyText);
        emptyLayout = (RelativeLayout) findViewById(R.id.oneNoticeDetailEmptyLayout);
        emptyLayout.setVisibility(View.GONE);
        reorderLayout = (RelativeLayout) findViewById(R.id.reorderLayout);
        reorderLayout.setVisibility(View.GONE);
        addButton = (Button) findViewById(R.id.addButton);
        editLabelTextView = (TextView) findViewById(R.id.editLabel);
        progressBar= (ProgressBar) findViewById(R.id.loadingBar);
        editLabelTextView.setOnClickListener(new AlbumActionClickListener(this, 0));
        addButton.setOnClickListener(new AlbumActionClickListener(this, 1));

    }

    /**
     * With no extras at all, every id stays 0 and every flag stays false, so edit mode is assumed.
     */
    private void retrieveIntentExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            appAccountId = b.getInt("AppAccountID");
            appTeacherId = b.getInt("AppTeacherID");
            appAlbumId = b.getInt("AppAlbumID");
            albumId = b.getInt("AlbumID");

            reorder = b.getBoolean("Reorder");
            b.getBoolean("Remove");
            isCreateMode = b.getBoolean("isCreateMode");
            // Create mode sets albumId to -1 and takes the photo list from the photos extra.
            if (isCreateMode) {

                albumId = -1;
                createAlbumPhotos = new ArrayList<>();
                createAlbumPhotos = b.getParcelableArrayList("photos");
            }
        }
    }


    /**
     * Keeps references to the four edit-mode items and hides all of them, then shows only Done in
     * reorder mode or only Save otherwise; onOptionsItemSelected later toggles these same
     * references.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.dc_edit_album_activity_toolbar, menu);

        this.menu = menu;
        super.onCreateOptionsMenu(menu);

        enterPhotoEditModeMenu = menu.findItem(R.id.action_initiate_photo_edit_mode);

        exitPhotoEditModeMenuItem = menu.findItem(R.id.action_exit_photo_edit_mode);

        exitPhotoEditModeDone = menu.findItem(R.id.action_exit_photo_edit_mode_done);

        exitPhotoEditModeSave = menu.findItem(R.id.action_exit_photo_edit_mode_save);

        enterPhotoEditModeMenu.setVisible(false);
        exitPhotoEditModeMenuItem.setVisible(false);
        exitPhotoEditModeDone.setVisible(false);
        exitPhotoEditModeSave.setVisible(false);

        if(reorder){
            exitPhotoEditModeDone.setVisible(true);
        }else {
            exitPhotoEditModeSave.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home, initiate and exit actions do nothing while the progress bar is visible. Done and Save
     * both finish with RESULT_OK, and outside create mode they add the album's photos, read again
     * from storage, as tempPhotos.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (progressBar.getVisibility() == View.GONE)
                onBackPressed();
            return true;
        }else if (item.getItemId() == R.id.action_initiate_photo_edit_mode) {
            if (progressBar.getVisibility() == View.GONE) {
                enterPhotoEditModeMenu.setVisible(false);
                exitPhotoEditModeSave.setVisible(false);
                exitPhotoEditModeMenuItem.setVisible(false);
                reorderLayout.setVisibility(View.VISIBLE);
                exitPhotoEditModeDone.setVisible(true);
                photoAdapter.setSelectable(true);
                photoAdapter.notifyDataSetChanged();
            }
        }else if(id == R.id.action_exit_photo_edit_mode_done) {
            // In create mode the result intent carries no extras.
            Intent intent = new Intent();
            if(!isCreateMode){
                photos = albumDao.getPhotosInAlbum(editAlbum.id);
                intent.putExtra("tempPhotos", photos);
            }
            setResult(RESULT_OK, intent);
            finish();
        }else if(id == R.id.action_exit_photo_edit_mode){
            if(progressBar.getVisibility() == View.GONE) {

                exitPhotoEditModeMenuItem.setVisible(false);
                enterPhotoEditModeMenu.setVisible(false);
                exitPhotoEditModeDone.setVisible(false);
                exitPhotoEditModeSave.setVisible(true);
                photoAdapter.selectedPhotos = new ArrayList<>();
                photoAdapter.editable = false;

                isPhotoEditMode= true;
                photoAdapter.editable = true;
                photoAdapter.notifyDataSetChanged();
                photoAdapter.notifyDataSetChanged();
            }
        }else if (item.getItemId() == R.id.action_exit_photo_edit_mode_save){
            Intent intent = new Intent();
            if(!isCreateMode) {
                photos = albumDao.getPhotosInAlbum(editAlbum.id);
                intent.putExtra("tempPhotos", photos);
            }
            setResult(RESULT_OK, intent);
            finish();
        }

        // The initiate and exit branches fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }



    /**
     * AlbumCallback hook: reloads the album's stored photos into the shared list, refreshes the
     * grid and hides the progress bar.
     */
    @Override
    public final void onPhotoAdded() {

        ArrayList selectedPhotos = albumDao.getPhotosInAlbum(editAlbum.id);

        ParcelableLesson lesson = new ParcelableLesson();

        // The shown entries are replaced by the stored photos. For example, 4 stored photos give
        // 4 items.
        photos.clear();

        // Refilling the same list object keeps the adapter's reference to it valid.
        photos.addAll( selectedPhotos);

        photoAdapter.notifyDataSetChanged();

        // Hiding the bar re-enables the back and mode-switching menu actions.
        progressBar.setVisibility(View.GONE);


    }

    @Override
    public final void onPhotoRemoved() {

    }


    /**
     * Builds a confirmation dialog that cannot be cancelled, whose only button, Yes, is handled by
     * an ActionClickListener built with code 10 and the activity; the dialog is kept in
     * activity.dialog.
     */
    public static void showConfirmDialog(final DC2EditAlbumActivity activity) {

        // A dialog needs an activity window, not the application context
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        DialogInterface.OnClickListener continueHandler;

        // The title text is read from the application's resources.
        String goTitle = activity.app.getString(R.string.general_go_to);

        builder.setTitle(goTitle);
        continueHandler = new ActionClickListener(10, activity);
        builder.setMessage(R.string.digital_channels_confirm)
                .setCancelable(false)
                .setPositiveButton(R.string.general_yes, continueHandler);

        activity.dialog = builder.create();
        activity.dialog.show();

    }
}
