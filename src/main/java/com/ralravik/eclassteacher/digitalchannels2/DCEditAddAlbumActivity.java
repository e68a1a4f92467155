/*
 * Shows an album's photos in a three-column grid, either for a new album whose items live only in
 * memory (create mode) or for an existing album read from the local message database. onCreate
 * reads the account, teacher and album ids from the launching intent and builds the photo list
 * with a blank ParcelableLesson at index 0 as the "add" placeholder; the paths that rebuild the
 * list re-insert it, and the paths that pass the list on drop it first. The reorder and remove
 * menu items open DC2EditAlbumActivity with request codes 2 and 1, picked media returns under code
 * 10, and onActivityResult merges each result back. In create mode, picks are copied to cache
 * files and handed to the caller on exit. Otherwise picks go to ImageUploader items, and
 * reloadPhotos starts an API client check, after which onPhotoAdded rebuilds the list from the
 * database.
 */
package com.ralravik.eclassteacher.digitalchannels2;

import androidx.appcompat.app.AppCompatActivity;

import app.database.AccountDatabase;
import app.database.DatabaseOpener;
import app.database.MessageDatabase;
import app.database.DatabaseManager;
import app.database.TeacherDao;

import app.listeners.TaggedClickListener;

import app.measurement.PickResult;

import app.callback.TaggedCallback;

import app.dispatch.AddAlbumDialogListener;
import app.dispatch.AlbumCallback;
import app.dispatch.AlbumLoadTask;
import app.dispatch.DigitalChannelApiClient;
import app.dispatch.MixedItemAdapter;
import app.dispatch.ActionDispatcher;

import app.appkey.AppDataManager;

import app.media.TaggedHolder;

import app.mediapicker.ObjectHolder;

import app.imaging.ErrorListener;

import media.MediaStoreUtils;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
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

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.d_2;
import com.google.android.material.appbar.AppBarLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;

import app.model.Album;
import app.model.LeaveRecord;
import app.model.ImageUploader;
import app.model.ParcelableLesson;
import app.model.SeekListener;
import app.model.ServerConfig;
import app.model.SettingsItem;

import net.sqlcipher.database.SQLiteDatabase;

public class DCEditAddAlbumActivity extends AppCompatActivity implements SeekListener, AlbumCallback
{
    public ServerConfig schoolInfo;
    public MyApplication app;
    /**
     * Number of items queued by the latest edit-mode pick: the ClipData item count, or 1 for a
     * single pick.
     */
    public int pendingCount = 0;
    /**
     * URIs from the latest pick result, recreated empty each time request code 10 returns.
     */
    public ArrayList<Uri> pendingUris;
    /**
     * Guards reloadPhotos so only one API check runs at a time; onPhotoAdded clears it.
     */
    public boolean loading = false;
    public ArrayList newPhotos;
    public String albumName;
    public Album album;
    public AccountDatabase accountManager;
    public TeacherDao teacherManager;
    public DigitalChannelApiClient photoLoader;
    public AppDataManager dataProvider;
    public MessageDatabase albumManager;
    /**
     * Backing list shared with photoAdapter.items; index 0 is the placeholder, and real photos
     * start at index 1.
     */
    public ArrayList photos;
    // view
    public Toolbar toolbar;
    public TextView albumTitle;
    public RecyclerView photoGrid;
    public MixedItemAdapter photoAdapter;
    public Button actionButton;
    public ProgressBar progressBar;
    /**
     * True when the caller passed isCreateMode: the album is built locally and returned through
     * the activity result instead of being loaded from the database.
     */
    public boolean createMode = false;
    public SettingsItem teacherRecord;
    
    public static final int defaultValue = 0;
    // Config passed from parent screen
    public int accountId;
    public int teacherId;
    public int appAlbumId;
    public int albumId;
    public MenuItem reorderItem;
    public MenuItem removeItem;
    public MenuItem addItem;

    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        q_2.a(this);
        setContentView(R.layout.dc_edit_add_album);
        
        com.facebook.imagepipeline.nativecode.b_2 actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.R(true);
        }
        
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        d_2.x(this, appBarLayout);
        
        toolbar = findViewById(R.id.toolbar);
        albumManager = new MessageDatabase(this, 1);
        toolbar.setTitle(getString(R.string.TeacherApp_DC_CreateAlbum));
        MediaStoreUtils.styleToolbar(toolbar);
        setSupportActionBar(toolbar);
        
        com.facebook.imagepipeline.nativecode.b_2 toolbarActionBar = getSupportActionBar();
        toolbarActionBar.X(R.drawable.down_arrow_white);
        toolbarActionBar.R(true);
                
        app = (MyApplication)getApplicationContext();
        accountManager = new AccountDatabase(this);
        teacherManager = new TeacherDao(this);
        // The SQLCipher native libraries are loaded and the shared DatabaseManager is set up
        // before findAccount and the album and photo queries further down run.
        SQLiteDatabase.loadLibs(this);
        DatabaseManager.initializeInstance2(new DatabaseOpener(this));
        // Initialize views
        TextView titleView = (TextView) findViewById(2131363553);
        // Both grid-type selector rows are hidden on this screen.
        RelativeLayout gridType = findViewById(R.id.grid_type);
        gridType.setVisibility(View.GONE);
        RelativeLayout coverGrid = findViewById(R.id.grid_type_cover);
        coverGrid.setVisibility(View.GONE);
        actionButton = findViewById(R.id.actionButton);
        progressBar = findViewById(R.id.progressBar);
                
        // Set up button click
        actionButton.setOnClickListener(new TaggedClickListener(11, this));
        
        // Get arguments from bundle
        Bundle extras = getIntent().getExtras();
        // Without extras every id stays 0, createMode stays false and photos stays null, so the
        // edit branch below looks up album code 0.
        if(extras != null) {
            accountId = extras.getInt("AppAccountID");
            teacherId = extras.getInt("AppTeacherID");
            appAlbumId = extras.getInt("AppAlbumID");
            albumId = extras.getInt("AlbumID");
            createMode = extras.getBoolean("isCreateMode");
            photos = extras.getParcelableArrayList("prePhotos");
        }
        
        LeaveRecord accountInfo = accountManager.findAccount(accountId);
        // The account's slotName is used as the school code to fetch the school's server settings.
        schoolInfo = accountManager.findSchoolByCode(accountInfo.slotName);
        teacherRecord = teacherManager.findTeacher(teacherId);
        
        // Load the album being edited
        if (createMode) {
            album = new Album();
        } else {
            // An albumId of -1 means there is no album code, so the lookup falls back to the local
            // appAlbumId.
            if (albumId != -1) {
                album = albumManager.getAlbumByCode(teacherId, albumId);
            } else if (appAlbumId != -1){
                album = albumManager.getAlbumById(appAlbumId);  
            }
        }
        
        // A new album has no title yet, so the empty name makes the title view hidden below.
        if (createMode) {
            albumName = "";
        } else {
            albumName = album.title;
        }
        
        photoGrid = findViewById(R.id.photoGrid);
        albumTitle = findViewById(R.id.albumTitle);
        
        // Initialize the FileLoader for dc2
        photoLoader = new DigitalChannelApiClient(app, accountInfo, schoolInfo, teacherRecord);
        // The client keeps this activity as its pending response target, linking its callbacks to
        // this screen.
        photoLoader.pendingResponse = this;
        if (albumName.length() > 0) {
            albumTitle.setText(albumName);
            albumTitle.setVisibility(View.VISIBLE);
        } else {
            albumTitle.setVisibility(View.GONE);
        }
        // Set up grid layout with 3 columns
        GridLayoutManager layoutManager = new GridLayoutManager(3);
        photoGrid.setLayoutManager(layoutManager); 
        
        // Create mode keeps any photos passed in as prePhotos, or starts an empty list; edit mode
        // reads the album's photos from the database by the album's local id.
        if (createMode) {
            if (photos == null) {
                photos = new ArrayList<>();
            }
        } else {
            //load photos in album;
            photos = albumManager.getPhotosInAlbum(album.id);
        }
        // The second element of the tagged holder is cast to AppDataManager and becomes the
        // adapter's callback.
        dataProvider = (AppDataManager) TaggedHolder.getInstance(this).second;
        MixedItemAdapter adapter = new MixedItemAdapter(0);
        adapter.items = photos;
        adapter.context = app;
        // First item is the "add" placeholder
        photos.add(0, new ParcelableLesson());
        // The school's base URL is given to the adapter, and localMode tells it whether items come
        // from the in-memory create-mode list.
        adapter.host = schoolInfo.baseUrl;
        adapter.callback = dataProvider;
        adapter.localMode = createMode;
        photoAdapter = adapter;
        photoAdapter.schoolInfo = new ActionDispatcher(5, this);
        photoGrid.setAdapter(photoAdapter);
        
        if (!photos.isEmpty()) {   // has at least one item
            photoGrid.setVisibility(View.VISIBLE);
        } 
            
    }
    
    // Handle back pressed
    @Override
    public void onBackPressed() {
        exitWithResult();
    }
    
    /**
     * Exit is ignored while the progress bar is visible, which reloadPhotos sets during a refresh.
     * In create mode the placeholder is stripped, the sizes of the files named by each item are
     * totalled, and the list is returned as newDC2Photos with RESULT_OK unless the total is too
     * large; edit mode just finishes, because its changes are already in the database.
     */
    public void exitWithResult() {
        if (progressBar.getVisibility() != View.GONE) {
            return;
        } else {
            if (createMode) {
                Intent intent = new Intent();
                
                // Now remove the first item if it's empty
                if (!photos.isEmpty()) {
                    photos.remove(0); // Remove the first add message
                }  
                
                // Only items whose name is an existing file path count; an item named by a content
                // URI string, or with no name, adds 0.
                long totalSize = 0;
                for (Object bean : photos) {
                    ParcelableLesson obj = (ParcelableLesson) bean;
                    if (obj.name != null) {
                        File check = new File(obj.name);
                        if (check.exists()) {
                            totalSize += check.length();  
                        }
                    }
                }
                
                // Show an alertDialog if totalSize exceeds 500,000,000 bytes
                if (totalSize > 500000000L) {
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.DC_Compose_SizeTooBigTitle))
                            .setMessage(getString(R.string.DC_Compose_SizeTooBigMsg))
                            .setPositiveButton(android.R.string.ok, new AddAlbumDialogListener())
                            .setIcon(null)
                            .show();
                    return;
                }
                
                
                intent.putParcelableArrayListExtra("newDC2Photos", photos);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                finish();
            }
        }
    }
    
    // Handle toolbar menu click
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.info_arrangement_option, menu);
        super.onCreateOptionsMenu(menu);
        
        // The menu item references are kept so their visibility can be set: reorder and remove are
        // shown, and add is hidden.
        reorderItem = menu.findItem(R.id.toolbar_menu_reorder);
        removeItem = menu.findItem(R.id.toolbar_menu_remove);
        addItem = menu.findItem(R.id.toolbar_menu_add);
        menu.findItem(R.id.edit);
        
        reorderItem.setVisible(true);
        removeItem.setVisible(true);
        addItem.setVisible(false);
        
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes through the same exit path as the back button.
        if (item.getItemId() == android.R.id.home) {
            exitWithResult();
            return true;
        } else if (item.getItemId() == R.id.toolbar_menu_reorder) {
            if (createMode) {
                // the first item is the add placeholder
                if ((photos.size() < 3)) {
                    return false;
                }
            }
            // In edit mode only the ids are sent and the editor works from stored data; in create
            // mode the in-memory photos are sent as well, and the result comes back under request
            // code 2.
            Intent intent = new Intent(this, DC2EditAlbumActivity.class);
            Bundle bundlePack = new Bundle();
            bundlePack.putInt("AppAccountID", accountId);
            bundlePack.putInt("AppTeacherID", teacherId);
            bundlePack.putInt("AppAlbumID", appAlbumId);
            bundlePack.putInt("AlbumID", albumId);
            bundlePack.putBoolean("Remove", false);
            bundlePack.putBoolean("Reorder", true);
            if (createMode) {
                // A copy is made so that dropping the placeholder does not change the list the
                // adapter is showing.
                ArrayList newPhotos1 = new ArrayList<>(photos);
                newPhotos1.remove(0);
                intent.putParcelableArrayListExtra("photos", new ArrayList<>(newPhotos1));
                bundlePack.putBoolean("isCreateMode", true);
            } else {
                bundlePack.putBoolean("isCreateMode", false);
            }
            
            intent.putExtras(bundlePack);
            this.startActivityForResult(intent, 2);
        } else if (item.getItemId() == R.id.toolbar_menu_add)  
        {
            
        } else if (item.getItemId() == R.id.toolbar_menu_remove)
        {
            if (createMode) {
                // the first item is the add placeholder
                if ((photos.size() < 2)) {
                    return false;
                }
            }
            Intent intent = new Intent(this, DC2EditAlbumActivity.class);
            Bundle bundlePack = new Bundle();
            bundlePack.putInt("AppAccountID", accountId);
            bundlePack.putInt("AppTeacherID", teacherId);
            bundlePack.putInt("AppAlbumID", appAlbumId);
            bundlePack.putInt("AlbumID", albumId);
            bundlePack.putBoolean("Remove", true);
            bundlePack.putBoolean("Reorder", false);
            if (createMode) {
                ArrayList newPhotos1 = new ArrayList<>(photos);
                newPhotos1.remove(0);
                intent.putParcelableArrayListExtra("photos", new ArrayList<>(newPhotos1));
                bundlePack.putBoolean("isCreateMode", true);
            } else {
                bundlePack.putBoolean("isCreateMode", false);
            }
            intent.putExtras(bundlePack);
            // Request code 1 marks this as the remove editor, and onActivityResult applies the
            // returned list accordingly.
            this.startActivityForResult(intent, 1);
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPhotoAdded() {
        loading = false;
        photos.clear();
        Album updatedAlbum = albumManager.getAlbumByCode(teacherId, albumId);
        ArrayList results;
        if (updatedAlbum != null) {
            if ((updatedAlbum.id != appAlbumId)) {
                // replace appAlbumID with localAlbumId;
                results = albumManager.getPhotosInAlbum(updatedAlbum.id);
            } else {
                results = albumManager.getPhotosInAlbum(appAlbumId);
            }
        } else {
            results = albumManager.getPhotosInAlbum(appAlbumId);
        }
        photos.clear();
        ParcelableLesson dumb = new ParcelableLesson();
        photos.add(0, dumb);  // Add to the beginning of the list
        photos.addAll(results);
        photoAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }
    
    @Override
    public void onPhotoRemoved() 
    {
        
    }
    
    // SeekListener's start and stop are the activity's own lifecycle calls, made public.
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onUploadFinished() 
    {
        
    }
    
    public void onUploadFailed() 
    {
        
    }
    
    @Override
    public void onSeek(double pos) 
    {
            
    }
    
    public static String getDisplayName(Context context, Uri uri) {
        String result = null;
        
        if (uri.getScheme().equals("content")) {
            android.database.Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null) {
                    int nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME);
                    if (nameIndex != -1 && cursor.moveToFirst()) {
                        result = cursor.getString(nameIndex);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        
        if (result == null) {
            String path = uri.getPath();
            int cut = path.lastIndexOf('/');
            if (cut != -1) {
                result = path.substring(cut + 1);
            }
        }
        
        return result;
    }
    
    /**
     * Reads the provider's SIZE column for the URI and returns 0 when there is no cursor, no such
     * column or no row, so items of unknown size add nothing to the size checks.
     */
    public static long getFileSize(Context context, Uri uri) {
        android.database.Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            if (cursor != null) {
                int sizeIndex = cursor.getColumnIndex(android.provider.OpenableColumns.SIZE);
                if (sizeIndex != -1 && cursor.moveToFirst()) {
                    return cursor.getLong(sizeIndex);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
    
    @Override
    public void onActivityResult(int localAlbumId, int localAlbumId1, Intent data) {
        super.onActivityResult(localAlbumId, localAlbumId1, data);
        if (localAlbumId == 1) {
            if (localAlbumId1 == RESULT_OK) {
                if (createMode) {
                    if (data.hasExtra("tempPhotos")) {
                        // Keep the old list to find files no longer referenced
                        ArrayList oldPhotos = new ArrayList<>(photos);
                        
                        // Replace with new list
                        photos.clear();
                        photos = data.getParcelableArrayListExtra("tempPhotos");
                        
                        if (photos != null) {
                            // Create a Set of paths from new photos to check against
                            HashSet<String> currentPhotoPaths = new HashSet<>();
                            for (Object o : photos) {
                                ParcelableLesson photo = (ParcelableLesson) o;
                                // Check all possible path fields
                                if (photo.name != null) {
                                    currentPhotoPaths.add(photo.name);
                                }
                                
                                if (photo.remarkA != null) {
                                    currentPhotoPaths.add(photo.remarkA);
                                }
                            }
                            
                            // Remove orphaned temp files using the path Set
                            int removedCount = 0;
                            for (Object o : oldPhotos) {
                                ParcelableLesson oldPhoto = (ParcelableLesson) o;
                                // Only flagged items, which are backed by a cache copy made at
                                // pick time, are candidates for deletion; an item with a null name
                                // is treated as still in use. For example, a flagged old item
                                // named /cache/x.jpg that is missing from the new list has that
                                // file deleted.
                                if (oldPhoto.flagged) {
                                    // Check if this photo is still in currentPhotoPaths
                                    boolean stillInUse = false;
                                    if (oldPhoto.name == null || currentPhotoPaths.contains(oldPhoto.name)) {
                                        stillInUse = true;
                                    }
                                    if (oldPhoto.remarkA != null && currentPhotoPaths.contains(oldPhoto.remarkA)) {
                                        stillInUse = true;
                                    }
                                    
                                    // Only delete if not in use
                                    if (!stillInUse) {
                                        File file = new File(oldPhoto.name);
                                        if (file.exists()) {
                                            if (file.delete()) {
                                                removedCount++;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        
                        // The returned list is a new object, so the placeholder is re-added and
                        // the adapter is pointed at it explicitly.
                        ParcelableLesson dumb = new ParcelableLesson();
                        photos.add(0, dumb);  // Add to the beginning of the list
                        
                        photoAdapter.items = photos;
                        photoAdapter.notifyDataSetChanged();
                    }
                } else {
                    // In edit mode the editor changed the stored album itself, so the grid is
                    // refreshed from the server and database.
                    reloadPhotos(); 
                }
            }
        } else if (localAlbumId == 2) {
            if (localAlbumId1 == RESULT_OK) {
                if (createMode) {
                    if (data.hasExtra("tempPhotos")) {
                        // Ensure we clear old list properly
                        photos.clear();
                        // A reorder changes only the order, so the returned list replaces the old
                        // one without any file cleanup.
                        photos = data.getParcelableArrayListExtra("tempPhotos");
                        ParcelableLesson dumb = new ParcelableLesson();
                        photos.add(0, dumb);  // Add to the beginning of the list
                        
                        photoAdapter.items = photos;
                        photoAdapter.notifyDataSetChanged();
                    } 
                } else {
                    reloadPhotos(); 
                }
            }
        } else if (localAlbumId == 10) {
            pendingUris = new ArrayList<Uri>();                        
            if (createMode) {
                long totalSize = 0;
                // URIs come from ClipData for a multi-select or from getData for a single pick,
                // and their reported sizes are summed.
                ArrayList<Uri> uris = new ArrayList<Uri>();
                
                if (data != null) {
                    
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri uri = clipData.getItemAt(i).getUri();
                            uris.add(uri);
                            
                            // Use the simple getFileSize method
                            long fileSize = getFileSize(getApplicationContext(), uri);
                            totalSize += fileSize;
                        }
                    } else if (data.getData() != null) {
                        Uri uri = data.getData();
                        uris.add(uri);
                        totalSize = getFileSize(getApplicationContext(), uri);
                    }
                    
                    // 500 × 1024 × 1024 = 524,288,000 bytes; above that, the whole pick is
                    // rejected and nothing is added.
                    if (totalSize > 500L * 1024 * 1024) {
                        new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.DC_Compose_SizeTooBigTitle))
                                .setMessage(getString(R.string.DC_Compose_SizeTooBigMsg))
                                .setPositiveButton(android.R.string.ok, new AddAlbumDialogListener())
                                .setIcon(null)
                                .show();
                        return;
                    }
                    
                    // Copy each selected URI into a temp file
                    for (Uri uri : uris) {
                        Uri sourceUri = uri;
                        Uri tempUri = null;
                        String tempPath = null;
                        
                        // Get display name
                        String displayName = getDisplayName(getApplicationContext(), sourceUri);
                        
                        PickResult objectResult;
                        try {
                            // Resolve name/type so we can preserve filename & extension
                            String[] objectTypeAndName = ObjectHolder.resolveUriNameAndType(DCEditAddAlbumActivity.this, sourceUri);
                            String preferredName = objectTypeAndName[0];
                            String finalMime   = objectTypeAndName[1];
                            
                            try {
                                ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(sourceUri, "r");
                                if (pfd != null) {
                                    long reported = pfd.getStatSize(); // -1 if unknown
                                    pfd.close();
                                }
                            } catch (Exception ignore) {
                                ignore.getMessage();
                            }
                            
                            String createdPath = ObjectHolder.copyUriToCacheFile(DCEditAddAlbumActivity.this, sourceUri, preferredName, finalMime);
                            
                            if (createdPath != null) {
                                tempPath = createdPath;
                                tempUri = Uri.fromFile(new File(createdPath));
                                objectResult = new PickResult(sourceUri, tempPath, tempUri, preferredName, finalMime, true, null);
                            } else {
                                objectResult = new PickResult(sourceUri, null, null, preferredName, finalMime, false, "Failed to create temp file");
                            }
                        } catch (Exception e) {
                            objectResult = new PickResult(sourceUri, null, null, null, null, false, e.getMessage());
                        }
                        
                        if (objectResult.success) {
                            ParcelableLesson mi = new ParcelableLesson();
                            // remarkA holds the file URI of the cache copy when one exists, and
                            // remarkB holds the MIME type; the flag set below lets the cleanup for
                            // request code 1 delete the cache file once the photo is removed.
                            Uri finalUri = (objectResult.tempUri != null) ? objectResult.tempUri : objectResult.sourceUri;
                            mi.remarkA = finalUri.toString();
                            
                            mi.remarkB = objectResult.mimeType;
                            
                            // Flag photos backed by a temp file
                            mi.flagged = objectResult.tempPath != null && !objectResult.tempPath.isEmpty();
                            if (displayName != null && !displayName.isEmpty()) {
                                mi.extra = displayName;
                            }
                            
                            // Set file path for uploads
                            if (objectResult.tempPath != null) {
                                mi.name = objectResult.tempPath;
                            } else {
                                String realPath = getDataPath(sourceUri);
                                if (realPath != null && !realPath.isEmpty()) {
                                    mi.name = realPath;
                                } else {
                                    mi.name = objectResult.sourceUri.toString();
                                }
                            }
                            
                            photos.add(mi);
                            pendingUris.add(finalUri);
                        } else {
                            // Fallback - use original URI
                            ParcelableLesson mi = new ParcelableLesson();
                            mi.name = getDataPath(sourceUri);
                            mi.remarkA = sourceUri.toString();
                            if (displayName != null && !displayName.isEmpty()) {
                                mi.extra = displayName;
                            }
                            photos.add(mi);
                            pendingUris.add(sourceUri);
                        }
                    }
                    
                    // New items are appended after the existing ones, so the placeholder stays at
                    // index 0.
                    photoAdapter.notifyDataSetChanged();
                }
            } else {
                // In edit mode nothing is added to the list directly: each picked URI is sent
                // through addPickedMedia, and the grid updates after the later reload.
                newPhotos = new ArrayList();
                pendingCount = 0;
                
                if (data != null) {
                    // Check file size before processing
                    long totalSize = 0;
                    ClipData clipData = data.getClipData();
                    // Multiple selection check
                    if(clipData != null) {
                        for(int i = 0; i < clipData.getItemCount(); i++) {
                            Uri uri = clipData.getItemAt(i).getUri();
                            long fileSize = getFileSize(getApplicationContext(), uri);
                            totalSize += fileSize; 
                            pendingUris.add(uri);
                        }
                    } else if(data.getData() != null) {
                        // Single selection - use getFileSize method
                        Uri uri = data.getData();
                        totalSize = getFileSize(getApplicationContext(), uri);
                        pendingUris.add(uri);
                    }
                    // Check if total size exceeds 500MB (500 * 1024 * 1024 bytes)
                    if (totalSize > 500L * 1024 * 1024) {
                        new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.DC_Compose_SizeTooBigTitle))
                            .setMessage(getString(R.string.DC_Compose_SizeTooBigMsg))
                            .setPositiveButton(android.R.string.ok, new AddAlbumDialogListener())
                            .setIcon(null)
                            .show();
                    } else if (clipData != null) {
                        // For pending count if using clipdata
                        pendingCount = clipData.getItemCount();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri uri = clipData.getItemAt(i).getUri();
                            addPickedMedia(uri);
                        }
                    } else if (data.getData() != null) {
                        // Single item
                        Uri uri = data.getData();
                        pendingCount = 1;
                        addPickedMedia(uri);
                    }
                }
            }
            
        } else if (localAlbumId == 3) {
            reloadPhotos();
        }
    }

    /**
     * Dispatches one picked URI by its MIME type; a null type, or one that is neither image nor
     * video, is ignored. An image's filesystem path is read from the DATA column, and its file
     * name has spaces removed for sending, so "/sdcard/DCIM/My Photo.jpg" becomes "MyPhoto.jpg".
     * On API 29 and above the image is streamed through an AlbumLoadTask; below that it is decoded
     * from the path and queued as an ImageUploader for albumId.
     */
    public void addPickedMedia(Uri uri) {        
        String mimeType = getContentResolver().getType(uri);
        TaggedCallback callback = new TaggedCallback(10, this);
        if (mimeType != null) {
            if (mimeType.startsWith("image")) {
                String imgDecodableString;
                ErrorListener imageDecoder = new ErrorListener(11);
                String[] filePathColumn = { MediaStore.Files.FileColumns.DATA };
                // Get the cursor
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imgDecodableString = cursor.getString(columnIndex);
                    cursor.close();
                    
                    // Extract filename for later use
                    String origFileName = imgDecodableString.substring(imgDecodableString.lastIndexOf('/') + 1);
                    String sendName = origFileName.replaceAll(" ", "");
                    
                    if (Build.VERSION.SDK_INT >= 29) {
                        try {
                            ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r", null);
                            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                            FileInputStream fis = new FileInputStream(fileDescriptor);
                            
                            new AlbumLoadTask(
                                    this,
                                    fis,
                                    imageDecoder,
                                    sendName,
                                    callback
                            ).execute(origFileName);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Pre-Android 10
                        Bitmap bitmap = ErrorListener.decodeFile(imgDecodableString);
                        
                        // no client-side resize
                        String extension = imgDecodableString.substring(imgDecodableString.lastIndexOf("."));
                        File file = new File(imgDecodableString);
                        long filesizeuncompress = file.length();
                        
                        callback.addItem(
                                new ImageUploader(
                                        bitmap,
                                        albumId,
                                        sendName,  // Use cleaned filename
                                        this,
                                        this                               
                                )
                        );   
                    }
                }
                
            } else if (mimeType.startsWith("video")) {
                Context context = getApplicationContext();
                byte[] videoData = null;
                
                // The whole video is read into memory in 1 KB chunks, so memory use grows with the
                // file size.
                try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
                     ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                    
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    
                    videoData = outputStream.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // The thumbnail lookup uses the numeric id at the end of the URI, and the video is
                // queued only when a thumbnail is found.
                Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(
                        getContentResolver(), 
                        ContentUris.parseId(uri), 
                        MediaStore.Video.Thumbnails.MINI_KIND, 
                        null 
                );
                
                if (thumb != null) {
                    long videosize = getFileSize(getApplicationContext(), uri);
                    
                    String fileName = getDisplayName(getApplicationContext(), uri);
                    
                    callback.addItem(
                            new ImageUploader(
                                    videoData,
                                    albumId,
                                    fileName,
                                    this,
                                    thumb,
                                    this
                            )
                    );
                }
            }
        }
    }
    
    /**
     * In edit mode the progress bar is shown, which also blocks exit, and an API check starts only
     * if none is already running; onPhotoAdded later clears both. Create mode has nothing stored
     * remotely, so it only redraws.
     */
    public void reloadPhotos() {
        if (!createMode) {
            progressBar.setVisibility(View.VISIBLE);
            if (!loading) {
                loading = true;
                photoLoader.checkApiVersion();
            }   
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Returns the MediaStore DATA path for the URI, or null when there is no cursor or no row;
     * getColumnIndexOrThrow throws if the provider lacks that column.
     */
    public String getDataPath(Uri uri) {
        String[] projection = { MediaStore.Files.FileColumns.DATA };
        String result = null;
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            result = cursor.getString(columnIndex);
            cursor.close();
        }
        
        return result;
    }
    
    
}
