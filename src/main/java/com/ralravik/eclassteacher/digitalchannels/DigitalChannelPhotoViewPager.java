/*
 * Full-screen pager over a teacher's digital channel photos, with like, comment, download and info
 * buttons. onCreate picks the photo set from the PhotoGroupType extra (RecPhoto, AlbumPhoto or
 * FavPhoto) and loads matching rows from the SQLCipher store into the static photos list. It then
 * reads the album's readability flag, applies any counts passed back from the web view screen and
 * calls initViews. initViews binds the buttons and a MediaPagerAdapter to that same static list.
 * updateButtonIcons decides from album readability whether likes and comments are allowed and
 * stores the answer in isOnline, which onClick and the adapter both consult. The comment and info
 * buttons open DigitalChannelWebviewFragment and finish this activity; on back, that screen starts
 * this one again with updated counts.
 */
package com.ralravik.eclassteacher.digitalchannels;

import app.tasks.AppUtils;

import app.database.AccountDatabase;
import app.database.TeacherDataStore;
import app.database.TeacherDao;
import app.database.AppSettings;

import app.network.request.RequestFactory;

import app.callback.TaggedCallback;

import app.text.StringUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Z_2;
import androidx.viewpager.widget.ViewPager;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import model.AlbumRecord;
import app.model.DigitalChannelPhoto;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;

import net.sqlcipher.Cursor;

import builders.BuilderFactory;

import app.imaging.ErrorListener;

import app.media.viewer.MediaPagerAdapter;
import app.listeners.PagerChangeListener;
import downloads.FileDownloadTask;
import app.dialog.DialogClickListener;
import app.network.JsonBodyRequest;
import app.parser.ResponseParser;

public class DigitalChannelPhotoViewPager extends FragmentActivity implements View.OnClickListener {
    /**
     * Static, so it outlives the activity instance; set in onCreate with a default of 1 and passed
     * to the web view screen so that going back reopens the same set.
     */
    public static int photoGroupType;

    /**
     * Static list of DigitalChannelPhoto that onCreate replaces each time it runs; the pager
     * adapter and currentPhoto both index into it.
     */
    public static ArrayList photos;


    public TeacherDao teacherDao;
    public RequestFactory photoApi;
    /**
     * First album row read in onCreate, or null when none matched; updateButtonIcons treats null
     * as readable.
     */
    public AlbumRecord currentAlbum;
    public AccountDatabase accountStore;
    public MediaPagerAdapter pagerAdapter;
    /**
     * RecPhoto, AlbumPhoto or FavPhoto for photoGroupType 0, 1 or 2; it selects the query and is
     * also sent as photoType in web view URLs.
     */
    public String photoType;
    public ImageView likeButton;
    public ImageView commentButton;
    public ImageView downloadButton;
    public ImageView infoButton;
    public AppSettings urlConfig;
    public AlertDialog alertDialog;
    public ViewPager viewPager;
    /**
     * True when likes and comments are allowed for the current photo; set by updateButtonIcons and
     * copied into the adapter as showComments.
     */
    public boolean isOnline;
    public LeaveRecord accountInfo;
    public DigitalChannelPhoto currentPhoto;
    public int appAccountId;
    public int appTeacherId;
    public int albumId;
    public SettingsItem teacherInfo;
    public ServerConfig schoolInfo;
    public TeacherDataStore digitalChannelDb;
    /**
     * Index in photos of the page to show; read from extra_image and handed to the web view screen
     * so the same page can be restored.
     */
    public int pagePosition;
    public int spareCounter;
    public MyApplication application;
    public ErrorListener storageHelper;


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.digital_channel_photo_viewpager);
        initViews();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_channel_photo_viewpager);
        setTaskDescription(e_2.I());
        this.application = (MyApplication) getApplicationContext();
        this.accountStore = new AccountDatabase(this.application);
        this.teacherDao = new TeacherDao(this.application);
        this.digitalChannelDb = new TeacherDataStore((Context) this.application, 1);
        this.urlConfig = new AppSettings(this.application);
        this.photoApi = new RequestFactory(12);
        Bundle extras = getIntent().getExtras();
        this.appAccountId = extras.getInt("AppAccountID");
        photoGroupType = 1;
        // Without this extra, the AlbumPhoto set (1) is used.
        if (extras.containsKey("PhotoGroupType")) {
            photoGroupType = extras.getInt("PhotoGroupType");
        }
        switch (photoGroupType) {
            case 0:
                this.photoType = "RecPhoto";
                break;
            case 1:
                this.photoType = "AlbumPhoto";
                break;
            case 2:
                this.photoType = "FavPhoto";
                break;
            default:
                break;
        }
        this.albumId = extras.getInt("AlbumID");
        this.appTeacherId = extras.getInt("AppTeacherID");
        this.accountInfo = this.accountStore.findAccount(this.appAccountId);
        this.teacherInfo = this.teacherDao.findTeacher(this.appTeacherId);
        // School record looked up by the account's slotName; its schoolType controls button
        // visibility and its baseUrl prefixes request and photo URLs.
        this.schoolInfo = this.accountStore.findSchoolByCode(this.accountInfo.slotName);

        TeacherDataStore photoStore = this.digitalChannelDb;
        int teacherId = this.appTeacherId;
        int selectedAlbumId = this.albumId;
        String type = this.photoType;
        ArrayList photoList = new ArrayList<>();
        String photoQuery;
        String[] orderedIds;
        // AlbumPhoto rows are filtered by album and ordered by local ID. For the other types,
        // getFavPhotoIds returns a comma-separated ID list that feeds both the IN clause and the
        // reordering step below.
        if (type.equals("AlbumPhoto")) {
            photoQuery = "Select * from digital_channel_photo where AppTeacherID = " + teacherId + " AND AlbumID = " + selectedAlbumId
                    + " ORDER BY AppDigitalChannelPhotoID asc";
            orderedIds = null;
        } else {
            String photoIds = photoStore.getFavPhotoIds(teacherId, -1, type);
            orderedIds = photoIds.split(",");
            photoQuery = "Select * from digital_channel_photo where AppTeacherID = " + teacherId + " AND PhotoID IN(" + photoIds
                    + ")  ORDER BY PhotoID asc";
        }
        // The store is opened with its password for this query and closed right after the cursor
        // is closed.
        photoStore.openDatabase(photoStore.SQLCIPHER_PASSWORD);
        Cursor cursor = photoStore.database.rawQuery(photoQuery, null);
        if (cursor.moveToFirst()) {
            do {
                int appPhotoId = cursor.getInt(cursor.getColumnIndex("AppDigitalChannelPhotoID"));
                int commentTotal = cursor.getInt(cursor.getColumnIndex("CommentTotal"));
                int favoriteTotal = cursor.getInt(cursor.getColumnIndex("FavoriteTotal"));
                String filePath = AppUtils.getColumnString(cursor, "FilePath");
                String originalFilePath = AppUtils.getColumnString(cursor, "OriginalFilePath");
                e_2.x(cursor.getString(cursor.getColumnIndex("DownloadLink")));
                e_2.x(cursor.getString(cursor.getColumnIndex("Description")));
                int photoId = cursor.getInt(cursor.getColumnIndex("PhotoID"));
                String photoKind = AppUtils.getColumnString(cursor, "Type");
                String title = AppUtils.getColumnString(cursor, "Title");
                int viewTotal = cursor.getInt(cursor.getColumnIndex("ViewTotal"));
                int photoAlbumId = cursor.getInt(cursor.getColumnIndex("AlbumID"));
                photoList.add(new DigitalChannelPhoto(appPhotoId, photoAlbumId, commentTotal, favoriteTotal, filePath,
                        originalFilePath, photoId, photoKind, title, viewTotal));
            } while (cursor.moveToNext());
        }
        cursor.close();
        TeacherDataStore.closeDatabase();
        photoList.size();
        new ArrayList<>();
        // Keep the photos in the order of the stored ID list
        if (orderedIds != null && orderedIds.length > 0) {
            ArrayList sortedList = new ArrayList<>();
            // SQL returns rows by PhotoID ascending, so each stored ID is matched against every
            // loaded photo to restore the list's order. For example, a stored list "7,3" with rows
            // 3 and 7 yields 7 then 3. IDs with no matching row are left out, and a repeated ID
            // adds the photo again.
            for (int i = 0; i < orderedIds.length; i++) {
                for (int j = 0; j < photoList.size(); j++) {
                    if (Integer.parseInt(orderedIds[i]) == ((DigitalChannelPhoto) photoList.get(j)).photoId) {
                        sortedList.add((DigitalChannelPhoto) photoList.get(j));
                    }
                }
            }
            photoList = sortedList;
        }
        // Published to the static list that the adapter reads in initViews.
        photos = photoList;

        photoStore = this.digitalChannelDb;
        teacherId = this.appTeacherId;
        selectedAlbumId = this.albumId;
        photoStore.openDatabase(photoStore.SQLCIPHER_PASSWORD);
        ArrayList albumList = new ArrayList<>();
        // When albumId is -1 there is no album filter; otherwise only that album's rows are read.
        // Only IsUserReadable is stored on each AlbumRecord.
        String albumQuery = "Select * from digital_channel_album where AppTeacherID =" + teacherId
                + (selectedAlbumId != -1 ? Z_2.l(selectedAlbumId, " AND AlbumID = ") : "") + " ORDER BY AppDigitalChannelAlbumID asc";
        android.database.Cursor albumCursor = photoStore.database.rawQuery(albumQuery, null);
        if (albumCursor.moveToFirst()) {
            do {
                albumCursor.getInt(albumCursor.getColumnIndex("AppDigitalChannelAlbumID"));
                albumCursor.getInt(albumCursor.getColumnIndex("AlbumID"));
                e_2.x(albumCursor.getString(albumCursor.getColumnIndex("CoverPhotoPath")));
                e_2.x(albumCursor.getString(albumCursor.getColumnIndex("DateInput")));
                e_2.x(albumCursor.getString(albumCursor.getColumnIndex("Description")));
                albumCursor.getInt(albumCursor.getColumnIndex("NumOfPhoto"));
                e_2.x(albumCursor.getString(albumCursor.getColumnIndex("Title")));
                int isUserReadable = albumCursor.getInt(albumCursor.getColumnIndex("IsUserReadable"));
                AlbumRecord album = new AlbumRecord();
                album.isUserReadable = isUserReadable;
                albumList.add(album);
            } while (albumCursor.moveToNext());
        }
        albumCursor.close();
        TeacherDataStore.closeDatabase();
        if (albumList.size() > 0) {
            this.currentAlbum = (AlbumRecord) albumList.get(0);
        }

        // extra_image defaults to 0 and must be a valid index into photos, or get throws.
        this.pagePosition = extras.getInt("extra_image");
        this.currentPhoto = (DigitalChannelPhoto) photos.get(this.pagePosition);
        // The web view screen sends all three keys on back. They overwrite the in-memory photo,
        // are saved through updatePhotoStats and are written back into the shared list.
        if (extras.containsKey("CommentTotal") && extras.containsKey("FavoriteTotal") && extras.containsKey("ViewTotal")) {
            int commentTotal = extras.getInt("CommentTotal");
            int favoriteTotal = extras.getInt("FavoriteTotal");
            int viewTotal = extras.getInt("ViewTotal");
            this.currentPhoto.commentTotal = commentTotal;
            this.currentPhoto.favoriteTotal = favoriteTotal;
            this.currentPhoto.viewTotal = viewTotal;
            this.digitalChannelDb.updatePhotoStats(this.currentPhoto);
            photos.set(this.pagePosition, this.currentPhoto);
        }
        initViews();
    }

    /**
     * Requires onCreate to have filled photos, schoolInfo and currentPhoto first.
     * updateButtonIcons runs before the adapter is built, so showComments receives the current
     * isOnline.
     */
    public final void initViews() {
        this.likeButton = (ImageView) findViewById(R.id.icon_heart);
        this.commentButton = (ImageView) findViewById(R.id.icon_message);
        this.downloadButton = (ImageView) findViewById(R.id.icon_download);
        this.infoButton = (ImageView) findViewById(R.id.icon_info_basic);
        updateButtonIcons();
        MediaPagerAdapter adapter = new MediaPagerAdapter(getSupportFragmentManager());
        adapter.mediaItems = photos;
        adapter.album = this.schoolInfo;
        adapter.app = this.application;
        adapter.teacherId = this.appTeacherId;
        adapter.accountId = this.appAccountId;
        adapter.showComments = this.isOnline;
        this.pagerAdapter = adapter;
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        // For schoolType "K", all four buttons are set to 8 (View.GONE) and get no click
        // listeners, so onClick never fires for them.
        if (this.schoolInfo.schoolType.equals("K")) {
            this.likeButton.setVisibility(8);
            this.commentButton.setVisibility(8);
            this.downloadButton.setVisibility(8);
            this.infoButton.setVisibility(8);
        } else {
            this.likeButton.setOnClickListener(this);
            this.commentButton.setOnClickListener(this);
            this.downloadButton.setOnClickListener(this);
            this.infoButton.setOnClickListener(this);
        }
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(this.pagePosition);
        this.viewPager.setOnPageChangeListener(new PagerChangeListener(1, this));
    }

    /**
     * Sets the like, comment and download icons for currentPhoto and records in isOnline whether
     * liking and commenting are allowed.
     */
    public final void updateButtonIcons() {
        if (this.photoType.equals("RecPhoto")) {
            // A RecPhoto set is not filtered by album, so readability is looked up for the current
            // photo's own album rather than currentAlbum.
            TeacherDataStore albumStore = this.digitalChannelDb;
            int photoAlbumId = this.currentPhoto.albumId;
            int teacherId = this.appTeacherId;
            albumStore.openDatabase(albumStore.SQLCIPHER_PASSWORD);
            String albumQuery = "Select * from digital_channel_album where AppTeacherID =" + teacherId + " AND AlbumID = " + photoAlbumId;
            android.database.Cursor cursor = albumStore.database.rawQuery(albumQuery, null);
            // Access is granted if any matching album row has IsUserReadable 1; with no matching
            // row it stays false.
            boolean checkAccessRight = false;
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getInt(cursor.getColumnIndex("IsUserReadable")) == 1) {
                        checkAccessRight = true;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            TeacherDataStore.closeDatabase();
            if (checkAccessRight) {
                // A non-empty result from getFavPhotoIds for this photo ID means it is already a
                // favourite, so the heart is shown full.
                if (!this.digitalChannelDb.getFavPhotoIds(this.appTeacherId, this.currentPhoto.photoId, "FavPhoto").equals("")) {
                    this.likeButton.setImageResource(R.drawable.icons_full_heart);
                } else {
                    this.likeButton.setImageResource(R.drawable.icons_heart);
                }
                this.commentButton.setImageResource(R.drawable.icons_message);
                this.isOnline = true;
            } else {
                // When access is denied, the heart still shows full and the comment icon switches
                // to the no-comment version.
                this.likeButton.setImageResource(R.drawable.icons_full_heart);
                this.commentButton.setImageResource(R.drawable.icons_notcomment_message);
                this.isOnline = false;
            }
        } else if (this.currentAlbum == null || this.currentAlbum.isUserReadable == 1) {
            if (!this.digitalChannelDb.getFavPhotoIds(this.appTeacherId, this.currentPhoto.photoId, "FavPhoto").equals("")) {
                this.likeButton.setImageResource(R.drawable.icons_full_heart);
            } else {
                this.likeButton.setImageResource(R.drawable.icons_heart);
            }
            this.commentButton.setImageResource(R.drawable.icons_message);
            this.isOnline = true;
        } else {
            this.likeButton.setImageResource(R.drawable.icons_full_heart);
            this.commentButton.setImageResource(R.drawable.icons_notcomment_message);
            this.isOnline = false;
        }
        // Videos show a play icon in place of the download icon.
        if (this.currentPhoto.mediaType.equals("Video")) {
            this.downloadButton.setImageResource(R.drawable.icons_play);
        } else {
            this.downloadButton.setImageResource(R.drawable.icons_download);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_download /*2131362433*/:
                // Video items only get a cannot-be-downloaded message; other items are saved
                // through downloadVideo.
                if (this.currentPhoto.mediaType.equals("Video")) {
                    showError(getString(R.string.app_cannot_be_downloaded));
                    return;
                }
                try {
                    if (false) {
                        throw new UnsupportedEncodingException();
                    }
                    downloadVideo();
                    return;
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                    showError(getString(R.string.app_download_fail));
                    return;
                }
            case R.id.icon_heart /*2131362436*/:
                // A like posts a JSON request to the school's eclassappapi/index.php carrying
                // teacherInfo.count, the photo ID and the session ID. It is queued on the
                // application's request queue, and the reply goes to a TaggedCallback built with
                // this activity.
                if (this.isOnline) {
                    JsonBodyRequest request =

                            new JsonBodyRequest(StringUtils.buildUrl(new StringBuilder(), this.schoolInfo.baseUrl, "eclassappapi/index.php"), RequestFactory.getDigitalChannelLikeRequest(this.teacherInfo.count, this.currentPhoto.photoId, MyApplication.getSessionId(this.appAccountId, getApplicationContext())), new TaggedCallback(1, this), new ResponseParser(21), 0);
                    request.retryPolicy = new L1.e_2(1.0f, 20000, 1);
                    AppUtils.addToQueue(this.application, request);
                    return;
                }
                showError(getString(R.string.app_not_allowed));
                return;
            case R.id.icon_info_basic /*2131362434*/:
                openWebView(3);
                return;
            case R.id.icon_message /*2131362432*/:
                if (this.isOnline) {
                    openWebView(1);
                    return;
                }
                showError(getString(R.string.app_not_allowed));
                return;
            default:
                return;
        }
    }

    /**
     * Any dialog still showing is dismissed before the field is replaced, so this activity shows
     * at most one error dialog at a time.
     */
    public final void showError(String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setPositiveButton(getString(R.string.close), new DialogClickListener(10));
        alertBuilder.setMessage(message);
        if (this.alertDialog != null && this.alertDialog.isShowing()) {
            this.alertDialog.dismiss();
        }
        this.alertDialog = alertBuilder.create();
        this.alertDialog.show();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Type 1 uses the photoCommentUrl setting and type 3 uses photoInforUrl; any other value
     * leaves url empty. Photo ID, language and photoType are appended with a leading &. The extras
     * let the web view screen rebuild this pager on back, and this activity finishes so only the
     * new copy remains.
     */
    public final void openWebView(int type) {
        String url = "";
        switch (type) {
            case 1:
                url = this.urlConfig.getSetting(this.appTeacherId, "photoCommentUrl");
                break;
            case 3:
                url = this.urlConfig.getSetting(this.appTeacherId, "photoInforUrl");
                break;
        }
        url = BuilderFactory.concat(url, "&photoID=").append(this.currentPhoto.photoId).append("&parLang=").append(e_2.F())
                .append("&photoType=").append(this.photoType).toString();
        Bundle bundle = new Bundle();
        bundle.putInt("PagePosition", this.pagePosition);
        bundle.putInt("AlbumID", this.currentPhoto.albumId);
        bundle.putInt("AppTeacherID", this.appTeacherId);
        bundle.putInt("AppAccountID", this.appAccountId);
        bundle.putInt("PhotoGroupType", photoGroupType);
        bundle.putString("URL", url);
        Intent intent = new Intent(this, DigitalChannelWebviewFragment.class);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.myfadein, R.anim.myfadeout);
        finish();
    }

    /**
     * Saves currentPhoto.filePath into the download directory, named after the title plus the
     * URL's extension. For example, a filePath ending in photo.jpg with the title Trip gives
     * <dir>/Trip.jpg. If the URL has no dot, the whole URL becomes the extension.
     */
    public final void downloadVideo() {
        String url = this.currentPhoto.filePath;
        this.storageHelper = new ErrorListener(11);
        File fileDir = ErrorListener.getDownloadDir(this);
        String fileName = this.currentPhoto.title;
        String ext = url.substring(url.lastIndexOf(".") + 1);
        String path = fileDir.getAbsolutePath() + "/" + fileName + "." + ext;
        // A title containing separators or .. could resolve outside the directory; such paths are
        // refused.
        if (!isInsideDir(fileDir, path)) {
            showError(getString(R.string.app_download_fail));
            return;
        }
        new FileDownloadTask(this, url, path).execute(new String[0]);
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. A separator is appended to
     * the directory so that a sibling such as /dl-other does not pass as inside /dl. Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, String path) {
        try {
            String dirPath = dir.getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            return targetPath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Percent-encodes each non-empty segment of filePath, rejoins the segments with /, keeping
     * leading and doubled slashes, and prefixes the school's baseUrl. For example, "/a b/c.jpg"
     * splits into "", "a b" and "c.jpg" and becomes "/a%20b/c.jpg". String.split drops trailing
     * empty parts, so a trailing slash is lost.
     */
    public final String buildPhotoUrl(String filePath) {
        String[] pathSegments = filePath.split("/");
        String encodedPath = "";
        for (int i = 0; i < pathSegments.length; i++) {
            if (!pathSegments[i].equals("")) {
                encodedPath = BuilderFactory.create(encodedPath).append(encodePathSegment(pathSegments[i])).toString();
            }
            if (i < pathSegments.length - 1) {
                encodedPath = StringUtils.concat(encodedPath, "/");
            }
        }
        String domain = this.schoolInfo.baseUrl;
        return StringUtils.buildUrl(new StringBuilder(), this.schoolInfo.baseUrl, encodedPath);
    }

    /**
     * URLEncoder uses form encoding, which turns spaces into +, so + is replaced with %20 to get
     * path-style spaces. A literal + in the input is already encoded as %2B and is not affected.
     */
    private static String encodePathSegment(String segment) {
        try {
            return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * INVISIBLE keeps each button's layout space, unlike the GONE used for "K" schools in
     * initViews.
     */
    public final void setControlsVisible(boolean visible) {
        if (visible) {
            this.likeButton.setVisibility(View.VISIBLE);
            this.commentButton.setVisibility(View.VISIBLE);
            this.downloadButton.setVisibility(View.VISIBLE);
            this.infoButton.setVisibility(View.VISIBLE);
            return;
        }
        this.likeButton.setVisibility(View.INVISIBLE);
        this.commentButton.setVisibility(View.INVISIBLE);
        this.downloadButton.setVisibility(View.INVISIBLE);
        this.infoButton.setVisibility(View.INVISIBLE);
    }
}
