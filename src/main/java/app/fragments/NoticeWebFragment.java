/*
 * Shows a notice's signing page in a WebView and lets that page pick files from storage or the
 * camera. j0 reads the arguments, the teacher's settings and the school's server config, and sets
 * isSupported; l0 and y0 read those fields, so j0 has to run first. When isSupported is false, l0
 * returns the view from b_2.p and y0 does nothing. Otherwise l0 configures the WebView and y0
 * loads the sign URL, taking it from the arguments, from the local circular table, or by sending
 * an encrypted request to the school server. launchImageChooser starts a chooser with request code
 * 1; g0 passes its result to filePathCallback, and t0 answers that same callback when a permission
 * is denied.
 */
package app.fragments;

import app.background.DispatchingWebViewClient;
import app.background.FileDownloadListener;
import app.background.PermissionRequestListener;
import app.database.AccountDatabase;
import app.database.DatabaseOpener;
import app.database.DatabaseManager;
import app.database.TeacherDao;
import app.dispatch.ActionDispatcher;
import app.dorsanex.MultiChromeClient;
import app.media.TaggedHolder;
import app.model.Circular;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.tasks.AppUtils;
import app.tasks.PermissionChecker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.media.session.b_2;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;
import com.facebook.soloader.r_2;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;

import app.api.ApiClient;
import androidx.appcompat.app.AppCompatActivity;
import L1.k_2;
import media.MediaStoreUtils;
import androidx.fragment.app.Fragment;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class NoticeWebFragment extends Fragment {

    public View v;

	/**
	 * Pending WebView file-selection callback. g0 and t0 pass it a value, null on cancel or
	 * denial, and then clear it so it is answered only once.
	 */
	public ValueCallback<Uri[]> filePathCallback;
	/**
	 * "file:" URI string of the temp JPEG made by the latest launchImageChooser call. g0 returns
	 * it when the result carries no data.
	 */
	public String mCameraPhotoPath ;

    public MyApplication app;
    public ActionDispatcher loader;

    /**
     * j0 overwrites this with the "SignURL" argument, which is null when that key is absent. y0
     * treats null as the cue to resolve the URL itself.
     */
    public String signUrl = "";
    public ApiClient apiClient;

    public int appAccountId;
    public int appTeacherId;
    public ProgressBar progressBar;
    public SettingsItem settingsItem;
    public AccountDatabase database;
    public WebView web;
    /**
     * School server config, found in j0 by the teacher's school code. y0 builds the request URL
     * from its baseUrl.
     */
    public ServerConfig data;
    /**
     * When true, u0 calls s_3.O() and then resets the flag.
     */
    public boolean needPop = false;
    public Bundle bundle;


    /**
     * Handles request code 1, the code launchImageChooser passes to O0; any other code is ignored.
     * A non-OK result leaves results null, which cancels the selection. An OK result prefers the
     * returned data string and falls back to the camera photo path. For example, a camera capture
     * that returns no Intent gives results = [file:.../IMG_x.jpg] plus a media-scan broadcast for
     * that file.
     */
    @Override
    public final void g0(int requestCode, int resultCode, Intent intent) {
        super.g0(requestCode, resultCode, intent);
        ArrayList<String> tags = MyApplication.tags;
        if (requestCode == 1) {
            // No pending callback means nothing is waiting for a file, so the result is dropped.
            if (filePathCallback == null) {
                return;
            }
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    // Above Android 10, a result without data is treated as a camera photo
                    if (intent == null || intent.getData() == null) {
                        intent = null;
                    }
                }
                if (intent == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        // The scan broadcast asks the media scanner to index the new photo file.
                        Intent mediaScan=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(mCameraPhotoPath));
                        app.sendBroadcast(mediaScan);

                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};

                    } else if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                }

            }
            // Always called, even with null, so the WebView's pending file request is released.
            // Clearing the field afterwards stops a later result from reusing the same callback.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }

    }


    /**
     * Reads SignURL, AppTeacherID and AppAccountID from the bundle taken from g. It then builds
     * the API client with the application's AES key and opens the account database. The teacher
     * record found by appTeacherId supplies the school code (settingsItem.value) for the school
     * lookup, so findTeacher has to return a record here. y0 also relies on settingsItem and data
     * later.
     */
    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);

        bundle = g;
        signUrl = bundle.getString("SignURL");
        appTeacherId = bundle.getInt("AppTeacherID");
        appAccountId = bundle.getInt("AppAccountID");
        app = (MyApplication)R().getApplicationContext();
        apiClient = new ApiClient(app.getAesKey());
        database = new AccountDatabase(R());

        TeacherDao teacherDao = new TeacherDao(R());
        settingsItem = teacherDao.findTeacher(appTeacherId);
        data = database.findSchoolByCode(settingsItem.value);

        // isSupported is assigned the result of b_2.r() here, and e_2.m(app) runs only when it is
        // true. l0 and y0 branch on this flag.
        if (isSupported = b_2.r()) {
            e_2.m(app);
        }

    }


    public final void launchImageChooser() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(R().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = File.createTempFile("IMG_", ".jpg", T().getExternalFilesDir(null));
                takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // g0 returns this "file:" path to the page, while the camera app writes through
                // the FileProvider content URI built below.
                mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                // The authority must match a FileProvider declared as package name plus
                // ".fileprovider", or getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(R(),
                        R().getPackageName() + ".fileprovider",
                        photoFile
                );
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                takePictureIntent = null;
            }
        } else {
            takePictureIntent = null;
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");

        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        // Initial intents appear beside the GET_CONTENT target; an empty array leaves only the
        // file picker.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        O0(chooserIntent, 1, null);
    }


    public boolean isSupported;

    /**
     * When isSupported is false, this returns the view built by b_2.p with the dorsanex title and
     * home icon and skips all WebView setup, so web and progressBar stay null. Otherwise it
     * inflates fragment_webview, styles the toolbar with a home icon, and wires the WebView's page
     * client, chrome client and download listener, each given this fragment.
     */
    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (!isSupported){
            AppCompatActivity container2 = (AppCompatActivity) R();
            ArrayList<String> tags = MyApplication.tags;
            return b_2.p(inflater, container, container2, X(R.string.dorsanex), R.drawable.ic_action_home);
        } else {
            v = inflater.inflate(R.layout.fragment_webview, container, false);

            progressBar = v.findViewById(R.id.progressBar);
            web = v.findViewById(R.id.webView);

            Toolbar toolbar = v.findViewById(R.id.toolbar);

            ArrayList<String> tags = MyApplication.tags;
            // The accent tint is applied only when MyApplication.tags contains "T".
            if (tags.contains("T")) progressBar.setIndeterminateTintList(ColorStateList.valueOf(app.getResources().getColor(R.color.accent, null)));

            toolbar.setTitle(this.X(R.string.dorsanex));
            MediaStoreUtils.styleToolbar(toolbar);
            AppUtils.setupToolbar((AppCompatActivity) R(), toolbar, R.drawable.ic_action_home, true);


            web.setWebViewClient(new DispatchingWebViewClient(28, this));
            web.requestFocus();

            web.setWebChromeClient(new MultiChromeClient(7, this));

            // The page gets JavaScript, script-opened windows, DOM storage and file access.
            // LOAD_NO_CACHE makes every load skip the cache and go to the network.
            web.getSettings().setJavaScriptEnabled(true);
            web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            web.getSettings().setDomStorageEnabled(true);
            web.getSettings().setAllowFileAccess(true);
            web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);



            // Pinch zoom stays available while the on-screen zoom buttons are hidden.
            web.getSettings().setBuiltInZoomControls(true);
            web.getSettings().setDisplayZoomControls(false);

            web.setDownloadListener(new FileDownloadListener(14, this));

            return v;
        }
    }


    /**
     * Handles only the toolbar home item, calling s_3.O() and reporting it consumed. Every other
     * item returns false so other handlers still see it.
     */
    @Override
    public final boolean q0(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:{
                s_3.O();
                return true;
            }

        }
        return false;
    }

    /**
     * A denied or empty result first cancels any pending file selection by passing null to
     * filePathCallback. Only request code 4 acts on a grant. From API 33 (TIRAMISU) the chooser
     * opens at once. Below that, READ_EXTERNAL_STORAGE must also be granted, or showStorageError
     * gets type 1 on API 26 and up, type 2 below. For example, a grant on API 30 with storage not
     * granted shows type 1.
     */
    @Override
    public final void t0(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (filePathCallback != null) filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            case 2:
                if (grantResults.length > 0) {
                    int result = grantResults[0];
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        launchImageChooser();
                    } else {
                        int permissionState=PermissionChecker.checkSelfPermission(T(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        if(permissionState == PackageManager.PERMISSION_GRANTED)
                            launchImageChooser();
                        else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                showStorageError(1);
                            } else {
                                showStorageError(2);
                            }
                        }
                    }
                }
                break;
        }
    }



    /**
     * The host must be a MainActivity, or the cast throws ClassCastException. Menu entry (4, 0) is
     * marked on each call, and a pending needPop is handled once by calling s_3.O() and clearing
     * the flag.
     */
    @Override
    public final void u0() {
        super.u0();
        ((MainActivity)R()).checkMenuItem(4, 0);

        if (needPop) {
            s_3.O(); // go back
            needPop = false;
        }
    }


    /**
     * Runs only when isSupported is true. A SignURL argument is loaded as given. A null one is
     * resolved from the local circular row for this teacher and IntranetNoticeID. Only when no row
     * exists is a request sent to the server, together with a DatabaseManager built from this
     * fragment and the time prefix.
     */
    @Override
    public final void y0(View view) {
        if (!isSupported) return;

        if (signUrl == null) {

            int intranetNoticeId = bundle.getInt("IntranetNoticeID");
            // Seconds since the epoch as a decimal string; for example, 1234567 ms gives "1234".
            // It becomes the time parameter of the local URL and is also handed to the server
            // request.
            String prefix = Long.valueOf(System.currentTimeMillis() / 1000L).toString();

            // look up the circular in the local database
            FragmentActivity context = R();
            ArrayList<String> tags = MyApplication.tags;
            // SQLCipher's native libraries must be loaded before the encrypted database can be
            // opened.
            SQLiteDatabase.loadLibs(context);
            DatabaseManager.initializeInstance2(new DatabaseOpener(context));
            int teacherId = appTeacherId;
            DatabaseManager instance = DatabaseManager.getInstance();
            SQLiteDatabase myDB = instance.openDatabase("AESKEY");

            String query = "SELECT * FROM circular" + " WHERE AppTeacherID = " + teacherId + " AND IntranetNoticeID = " + intranetNoticeId;
            Circular item = null;
            Cursor cursor = myDB.rawQuery(query, null);

            // If several rows match, each pass overwrites item, so the last row wins. Inside the
            // loop, appTeacherId and signUrl are locals that shadow the fields, so the fields stay
            // unchanged until the URL is built below.
            if (cursor.moveToFirst()) {
                do {
                    int appNoticeId = cursor.getInt(cursor.getColumnIndex("AppNoticeID"));
                    int iNoticeId = cursor.getInt(cursor.getColumnIndex("IntranetNoticeID"));
                    int appTeacherId = cursor.getInt(cursor.getColumnIndex("AppTeacherID"));
                    String title = AppUtils.getCursorString(cursor,"Title");
                    String circularNumber = AppUtils.getCursorString(cursor,"NoticeNumber");
                    String signUrl = AppUtils.getCursorString(cursor,"SignURL");
                    final Timestamp dateStart = Timestamp.valueOf(e_2.x(cursor.getString(cursor.getColumnIndex("DateStart"))));
                    final Timestamp dateEnd = Timestamp.valueOf(e_2.x(cursor.getString(cursor.getColumnIndex("DateEnd"))));
                    int hasSigned = cursor.getInt(cursor.getColumnIndex("IsSigned"));
                    int allowLateSigning = cursor.getInt(cursor.getColumnIndex("AllowLateSigning"));
                    Circular now = new Circular(appNoticeId, title, circularNumber, appTeacherId, iNoticeId, dateStart, dateEnd, signUrl, hasSigned, allowLateSigning);
                    item = now;
                } while (cursor.moveToNext());
            }

            // The cursor is closed before any network or WebView work, whether or not a row was
            // found.
            AppUtils.closeCursor(cursor);

            // No local copy of the circular exists, so the server is asked using the account's
            // session id.
            if (item == null) {

                String sid = MyApplication.getSessionId(appAccountId, app);

                JSONObject json = null;
                try {
                    // settingsItem.count is passed as both school id arguments of the notice URL
                    // request.
                    int appSchoolId = settingsItem.count;
                    json = RequestFactory.getNoticeUrlRequest(sid, appSchoolId, appSchoolId, intranetNoticeId, "eCircular");

                    // The JSON body is encrypted with apiClient, which was built from the
                    // application's AES key, and sent to eclassappapi/index.php under
                    // data.baseUrl.
                    k_2 request = new JsonBodyRequest(
                            data.baseUrl + "eclassappapi/index.php",
                            apiClient.encrypt(json.toString()),
                            new DatabaseManager(
                                    this, prefix,
                                    27, false
                            ),
                            new r_2(5),
                            0
                    );

                    request.retryPolicy = new L1.e_2(1.0F, 20000, 1);
                    // The request is queued on the loader from TaggedHolder; this path loads
                    // nothing into the WebView itself.
                    TaggedHolder.getInstance(app).getLoader().add(request);

                } catch (JSONException e) {
                    // A JSON build failure is only logged, and no request is sent.
                    e.printStackTrace();
                }
            } else {
                ArrayList<String> tags0 = MyApplication.tags;
                String parLang = e_2.F();
                // Example: with item.signUrl "sign?id=9", e_2.F() returning "en" and prefix
                // "1234", the page loaded is sign?id=9&parLang=en&time=1234.
                String bUrl = item.signUrl + "&parLang=" + parLang + "&time=" + prefix;
                signUrl = bUrl;
                if (signUrl != null) web.loadUrl(signUrl);
            }
        } else {
            ArrayList<String> tags = MyApplication.tags;
            if (signUrl != null) web.loadUrl(signUrl);
        }

    }




    /**
     * Shows a dialog whose OK button runs a PermissionRequestListener that carries the same type.
     * Types 1 and 2 both use dorsanex_file_case1, type 4 uses dorsanex_file_case3, and any other
     * type leaves the message empty. t0 passes 1 or 2.
     */
    public final void showStorageError(int type)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(T());
        alertDialogBuilder.setPositiveButton(R.string.general_ok, new PermissionRequestListener(type, 16, this));
        String message = "";
        switch (type) {
            case 1:
                message = X(R.string.dorsanex_file_case1);
                break;
            case 2:
                message = X(R.string.dorsanex_file_case1);
                break;
            case 4:
                message = X(R.string.dorsanex_file_case3);
                break;
        }
        AppUtils.showDialog(alertDialogBuilder, message, false);
    }

}
