/*
 * A WebView screen for homework import that opens the URL it was started with. On creation it also
 * builds a follow-up URL from two per-teacher settings plus the current page's date and class.
 * When the page requests a file, permission results and the image chooser share request code 1.
 * Only the result for that code is handed to the pending file callback. The activity allows free
 * rotation while open and sets portrait again when destroyed.
 */
package com.ralravik.eclassteacher.eHWImport;

import app.tasks.PermissionChecker;
import app.tasks.AppUtils;

import app.database.AppSettings;

import app.webview.ChromeClientDelegate;

import app.background.DispatchingWebViewClient;

import app.background.PermissionRequestListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import app.homework.UrlLoadClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class eHWImportNewFragment extends FragmentActivity {
    public String currentUrl;
    public String listUrl;
    public String newItemUrl;
    public String finalUrl;
    public int teacherId;
    public WebView webView;
    public ProgressBar progressBar;

    public Button firstButton;
    public Button secondButton;

    // A pending WebView file request, answered at most once here and then cleared.
    public ValueCallback filePathCallback;
    // The path of the last camera temp file with a "file:" prefix; it is read back when the
    // chooser returns with no data.
    public String cameraImagePath;

    public AppSettings urlBuilder;
    public MyApplication app;

    // This is the only call to super.onCreate, so onCreate must call this helper first, before
    // setContentView.
    public final void onCreateCompat(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Puts back the portrait orientation that was lifted in onCreateCompat, so the screen that
        // is shown next is not left rotating freely.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        onCreateCompat(savedInstanceState);

        setContentView(R.layout.activity_ehw);

        webView = findViewById(R.id.ehw_web_wv);
        progressBar = findViewById(R.id.ehw_progressBar);
        firstButton = findViewById(R.id.first_btn);
        secondButton = findViewById(R.id.second_btn);

        firstButton.setOnClickListener(new UrlLoadClickListener(this, 0));
        secondButton.setOnClickListener(new UrlLoadClickListener(this, 1));

        app = (MyApplication) this.getApplicationContext();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Remote debugging of the page is turned on only in debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webView.setWebViewClient(new DispatchingWebViewClient(15, this));
        webView.setWebChromeClient(new ChromeClientDelegate(23, this));

        // The start intent must carry extras; a missing bundle throws here. A missing "currentURL"
        // makes the Uri.parse below fail.
        currentUrl = getIntent().getExtras().getString("currentURL");
        teacherId = getIntent().getExtras().getInt("AppTeacherID");

        // Both URLs are read from the settings store for this teacher id; the id is 0 when the
        // extra is absent.
        urlBuilder = new AppSettings(app);
        newItemUrl = urlBuilder.getSetting(teacherId, "eHWItemNewUrl");
        listUrl = urlBuilder.getSetting(teacherId, "eHWItemListUrl");

        // Carry the chosen date and class of the current page over to the follow-up URL
        Uri uri = Uri.parse(currentUrl);
        // The parts are joined with "&" and no "?" is added, so the setting URLs are used exactly
        // as stored. For example, ChosenDate=X and ClassID=12 give the query
        // "&ChosenDate=X&ClassID=12".
        String query;
        if (uri.getQueryParameter("ChosenDate") != null) {
            query = "&ChosenDate=" + uri.getQueryParameter("ChosenDate");
        } else {
            query = "";
        }
        String classId;
        if (uri.getQueryParameter("ClassID") != null) {
            classId = uri.getQueryParameter("ClassID");
            query = query + "&ClassID=" + classId;
        } else {
            classId = "";
        }
        // With a class the item list follows, otherwise the new item page
        if (!classId.equals("")) {
            // With the example above, finalUrl is the list URL followed by
            // "&ChosenDate=X&ClassID=12". Without a ClassID it would be the new-item URL followed
            // by "&ChosenDate=X".
            finalUrl = listUrl + query;
        } else {
            finalUrl = newItemUrl + query;
        }
        // The page shown first is the incoming URL; finalUrl is only stored in the field here.
        webView.loadUrl(currentUrl);

    }



    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or empty result answers the pending file request with null so the page is not
        // left waiting, then clears it.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (filePathCallback != null) filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchImageChooser();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchImageChooser();
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // From Android 13 no storage read permission is checked, so the chooser opens
                    // at once. Older versions first need READ_EXTERNAL_STORAGE and show an
                    // explanation dialog if it is missing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        launchImageChooser();
                    } else {
                        if (PermissionChecker.checkPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                showPermissionDialog(1);
                            } else {
                                showPermissionDialog(2);
                            }
                        } else {
                            launchImageChooser();
                        }
                    }
                }
                break;
        }
    }

    // Opens one chooser with gallery selection as the main choice and, when possible, a camera
    // capture as an extra entry. The result comes back in onActivityResult with request code 1.
    public final void launchImageChooser() {

        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera entry is offered only if some app can handle image capture and a temp file
        // could be made; otherwise the intent is set to null and dropped below.
        if (imageCaptureIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {

            File photoFile = null;
            try {
                // The temp file goes in the app's external files directory with a random name
                // between "IMG_" and ".jpg".
                photoFile = File.createTempFile("IMG_", ".jpg",
                        app.getExternalFilesDir(null));
                imageCaptureIntent.putExtra("PhotoPath", cameraImagePath);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            if (photoFile != null) {
                // The camera app gets a content URI from the FileProvider with authority
                // "<package>.fileprovider", while the path is kept in file form for the page.
                cameraImagePath = "file:" + photoFile.getAbsolutePath();
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                                getApplicationContext(),
                                getApplicationContext().getPackageName() + ".fileprovider", photoFile));
            } else {
                imageCaptureIntent = null;
            }
        } else {
            imageCaptureIntent = null;
        }
        Intent imageSelect = new Intent(Intent.ACTION_GET_CONTENT);
        imageSelect.addCategory(Intent.CATEGORY_OPENABLE);
        imageSelect.setType("image/*");

        Intent[] additionalIntents;
        if (imageCaptureIntent != null) {
            additionalIntents = new Intent[]{imageCaptureIntent};
        } else {
            // An empty array still lets the chooser offer the gallery alone.
            additionalIntents = new Intent[]{};
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, imageSelect);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, additionalIntents);

        startActivityForResult(chooserIntent, 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (filePathCallback == null) return;
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                // Above Android 10 a returned intent without a data URI counts as no data, so the
                // camera photo path is used instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    if (data != null && data.getData() == null) {
                        data = null;
                    }
                }
                //Check if camera was used
                if (data == null) {
                    //Capture Photo if no image available
                    if (cameraImagePath != null) {
                        // The captured photo is returned as the "file:" path saved when the
                        // chooser opened, and a media scan broadcast is sent for it.
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(cameraImagePath)));
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // Cancel, failure or an empty pick all send null, so the page always gets an answer
            // once a request is pending.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    // Shows a non-cancellable explanation whose OK button hands the mode to a permission listener.
    public final void showPermissionDialog(int mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.button_ok, new PermissionRequestListener(mode, 9, this));
        // Modes 1 and 2 show the Android 10 storage text, mode 4 the general storage text, and any
        // other mode an empty message.
        AppUtils.showDialog(builder, mode != 1 ? mode != 2 ? mode != 4 ? "" : getString(R.string.permission_explanation_storage) : getString(R.string.permission_explanation_storage_android10) : getString(R.string.permission_explanation_storage_android10), false);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Finishing after the default handling closes the screen even if the WebView has history.
        finish();
    }
}
