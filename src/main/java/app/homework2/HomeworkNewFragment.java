/*
 * Shows a web form for creating homework in a WebView loaded from the eHomeworkNewUrl setting, and
 * answers file-upload requests from that page. filePathCallback and cameraImagePath are shared
 * state: g0 answers a pending callback with the picked file, the photo just taken, or null, and
 * then clears it. launchFileChooser offers any openable content and, when a camera app exists and
 * a temp file can be created, a camera capture into that file. t0 cancels the pending callback
 * when a permission is denied. When one is granted, t0 opens the chooser, but below API 33 a
 * camera grant also needs read storage permission first.
 */
package app.homework2;

import app.tasks.PermissionChecker;
import app.tasks.AppUtils;

import app.database.AppSettings;

import app.webview.ChromeClientDelegate;
import app.webview.WebViewBackKeyListener;

import app.background.DispatchingWebViewClient;
import app.background.PermissionRequestListener;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import androidx.fragment.app.Fragment;

/**
 * Silences the NewApi lint check for the class; the result handlers branch on
 * Build.VERSION.SDK_INT themselves.
 */
@SuppressLint("NewApi")
public class HomeworkNewFragment extends Fragment {

    public MyApplication app;
    public AppSettings urlConfig;
    public View rootView;

    public int teacherId;

    public WebView webView;
    public ProgressBar progressBar;
    public String newUrl;
    /**
     * Pending upload reply; g0 and t0 null it after answering, and each checks for null first, so
     * a request is answered at most once.
     */
    public ValueCallback filePathCallback;
    /**
     * Holds "file:" plus the absolute path of the last temp photo file, which g0 reports when the
     * camera returns without a data URI.
     */
    public String cameraImagePath;

    public final void launchFileChooser() {

        // Determine Uri of camera image to save.

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera option is offered only if some activity can handle ACTION_IMAGE_CAPTURE.
        if (cameraIntent.resolveActivity(R().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;

            try {

                // createTempFile adds random digits, giving a name like IMG_<digits>.jpg in the
                // app's external files directory; an IOException leaves photoFile null, which
                // drops the camera option.
                photoFile = File.createTempFile("IMG_", ".jpg", T().getExternalFilesDir(null));

                cameraIntent.putExtra("PhotoPath", cameraImagePath);

            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The path is stored before launch so that g0 can find the photo; example:
                // /…/files/IMG_42.jpg becomes file:/…/files/IMG_42.jpg.
                cameraImagePath = "file:" + photoFile.getAbsolutePath();
                // The camera app writes through a FileProvider content URI whose authority is the
                // package name plus ".fileprovider"; getUriForFile throws if no provider with that
                // authority is declared.
                Uri photoURI = FileProvider.getUriForFile(R(), R().getPackageName()+".fileprovider", photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                // A null camera intent later becomes an empty initial-intents array, so the
                // chooser offers only the content picker.
                cameraIntent = null;
            }
        } else {
            cameraIntent = null;
        }

        // Lets the user pick any openable file of any MIME type.
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");

        Intent intentArray[];
        if (cameraIntent != null) {
            intentArray = new Intent[]{cameraIntent};
        } else {
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        // The camera intent, if any, appears as an extra option beside the content picker; request
        // code 1 used in the launch below is the only code g0 accepts.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        // The chosen file is delivered to g0

        O0(chooserIntent, 1, null);
    }

    // ERROR DIALOG
    public final void showErrorDialog(int missingPermission) {

        // Works like the list screen's dialog, plus code 4 for the camera message; OK passes the
        // code to PermissionRequestListener bound to this fragment.
        AlertDialog.Builder builder = new AlertDialog.Builder(T());

        builder.setPositiveButton(R.string.OK, new PermissionRequestListener(missingPermission, 12, this));
        String message = "";
        switch (missingPermission) {
            case 1:
            case 2:
                message = X(R.string.MSG_Permissions_storage_training);
                break;
            case 4:
                message = X(R.string.MSG_Permissions_camera_training);
                break;
        }
        AppUtils.showDialog(builder, message, false);
    }
    // END: ERROR DIALOG

    @Override public final void g0(int requestCode, int resultCode, Intent intent) {

        super.g0(requestCode, resultCode, intent);

        // Results with another request code leave any pending callback untouched.
        if(requestCode != 1 || filePathCallback == null) {
            return;
        }

        // Stays null after a cancelled pick or when no URI can be found, and the page then
        // receives null.
        Uri[] results = null;

        // Check that the response is a good one
        if(resultCode == Activity.RESULT_OK) {

            // Above Android 10, a reply without data also counts as a camera capture; on 10 and
            // below a reply whose data string is null falls back to the camera photo as well.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                if (intent == null || intent.getData() == null) {

                    // If there is not data, then we may have taken a photo

                    if (cameraImagePath != null) {
                        // Example: cameraImagePath "file:/x/IMG_1.jpg" gives a one-element array
                        // holding that file URI.
                        results = new Uri[]{Uri.parse(cameraImagePath)};

                        // Asks the media scanner to index the captured file; this is sent only
                        // when a photo path exists.
                        app.sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.parse( cameraImagePath )
                                )
                        );

                    }

                } else {

                    String dataString = intent.getDataString();

                    if (dataString != null) {

                        results = new Uri[]{Uri.parse(dataString)};
                    }

                }

            } else {

                // On 10 and below, only a null intent goes straight to the photo path; an intent
                // carrying a data string is preferred over it.
                if (intent == null) {

                    // If there is not data, then we may have taken a photo

                    if (cameraImagePath != null) {
                        results = new Uri[]{Uri.parse(cameraImagePath)};

                        app.sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.parse( cameraImagePath )
                                )
                        );

                    }

                } else {

                    String dataString = intent.getDataString();

                    if (dataString != null) {

                        results = new Uri[]{Uri.parse(dataString)};
                    } else if (cameraImagePath != null) {
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                    }

                }

            }

        }

        // The callback is called even when results is null, so each pending request gets a reply;
        // clearing it afterwards stops a second reply from g0 or t0.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;

    }

    @Override
    public final void j0(Bundle savedInstanceState) {

        super.j0(savedInstanceState);
        J0(true);

        app = (MyApplication) R().getApplicationContext();
        urlConfig = new AppSettings(app);

        Bundle bundle = g;

        int accountId = bundle.getInt("AppAccountID");
        teacherId = bundle.getInt("AppTeacherID");

        e_2.m(app);

        newUrl = urlConfig.getSetting(teacherId, "eHomeworkNewUrl");
        // A missing setting leaves newUrl null with no suffix added; otherwise it gets the same
        // parLang suffix as the list screen's URLs.
        if (newUrl != null) {
            newUrl += "&parLang=" + e_2.F();
        }


    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_homework_new, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.newProgressBar);
        webView = (WebView) rootView.findViewById(R.id.newWebView);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.MI_Homework);
        AppUtils.setupToolbar((AppCompatActivity) R(), toolbar, R.drawable.icon_homework_white, true);

        webView.requestFocus();
        webView.setWebChromeClient(new ChromeClientDelegate(27, HomeworkNewFragment.this));
        webView.setOnKeyListener(new WebViewBackKeyListener(14));
        webView.setWebViewClient(new DispatchingWebViewClient(19, HomeworkNewFragment.this));
        // JavaScript and DOM storage are on and caching is off, so every visit fetches the form
        // again; unlike the list screen, no download listener is attached.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // A missing setting leaves newUrl null, and the page then stays blank.
        if (newUrl != null) {
            webView.loadUrl(newUrl);
        }

        return rootView;
    }

    @Override
    public final boolean q0(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            // Home closes the drawer; any other item returns false.
            case android.R.id.home:
                ((MainActivity) R()).closeDrawer();
                return true;
        }
        return false;
    }

    @Override
    public final void u0() {

        super.u0();

        MainActivity mainActivity = (MainActivity) R();
        // Uses the same checkMenuItem arguments as HomeworkListFragment.
        mainActivity.checkMenuItem(12, 0);
    }

    @Override
    public final void t0(int requestCode, String[] permissions, int[] grantResults) {

        // Any denial, including an empty grantResults, first answers the pending upload with null,
        // whatever the request code, so the page is not left waiting.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (filePathCallback != null) filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        switch (requestCode) {

            // A storage grant (code 1 or 2) opens the chooser directly.
            case 1:

                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    launchFileChooser();

                }
                break;

            case 2:

                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    launchFileChooser();

                }
                break;

            case 4:

                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // A camera grant opens the chooser at once on API 33 and up; below that, read
                    // storage must already be granted as well.
                    if(Build.VERSION.SDK_INT >= 33) {

                        launchFileChooser();

                    }else {

                        if(PermissionChecker.checkPermission(T(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // If read storage is missing, the storage dialog is shown with code 1
                            // on API 26 and up, or code 2 below, and the chooser is not opened.
                            if(Build.VERSION.SDK_INT >= 26) {

                                showErrorDialog(1);       // permission: storage

                            }else {

                                showErrorDialog(2);      // permission: storage
                            }

                        }else {

                            launchFileChooser();

                        }

                    }

                }
                break;
        }

    }

}
