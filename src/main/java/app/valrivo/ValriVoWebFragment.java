/*
 * Shows the web page named by the "ValriVoURL" bundle entry in a WebView and lets the page receive
 * picked images. When a permission result is granted, launchFileChooser offers gallery selection
 * plus a camera capture into a temporary file, and onActivityResult hands the chosen URIs to
 * mFilePathCallback. A denied or empty permission result hands null to the same callback through
 * cancelFileRequest. Each of these paths clears the callback after its single delivery, so a new
 * one has to be assigned before the next chooser.
 */
package app.valrivo;

import app.tasks.PermissionChecker;
import app.tasks.AppUtils;

import app.database.AppSettings;

import app.background.FileDownloadListener;
import app.background.DispatchingWebViewClient;
import app.background.PermissionRequestListener;

import androidx.appcompat.app.AppCompatActivity;

import app.webview.ChromeClientDelegate;
import app.webview.WebViewBackKeyListener;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

import java.io.File;
import java.io.IOException;

/**
 * Creates the web view fragment
 */
@SuppressLint("NewApi")
public class ValriVoWebFragment extends Fragment {

    /**
     * Gets one onReceiveValue per chooser round and is then set to null; onActivityResult ignores
     * results while it is null.
     */
    public ValueCallback mFilePathCallback;
    public WebView mWebView;
    public String mWebUrl;
    /**
     * file: URI of the latest temporary camera file, used when the chooser result carries no data
     * string.
     */
    public String cameraPhotoPath;
    public ProgressBar mProgressBar;
    public MyApplication app;

    public View rootView;
    public int uploadState = 0;

    public final void launchFileChooser() {
        Intent startCamera = new Intent("android.media.action.IMAGE_CAPTURE");

        // The camera option is offered only if some app can handle image capture and the temporary
        // file was created; otherwise the chooser has no initial intents and offers only the
        // picker.
        if (startCamera.resolveActivity(this.R().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = File.createTempFile("IMG_", ".jpg", this.T().getExternalFilesDir(null));
                startCamera.putExtra("PhotoPath", this.cameraPhotoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photoFile != null) {
                // The path is saved before launch so that onActivityResult can return it when the
                // camera app writes to the file instead of returning data.
                this.cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                // The camera app receives a FileProvider content URI under the package name plus
                // .fileprovider, so that authority has to be declared for the app or getUriForFile
                // throws.
                final Uri uri = FileProvider.getUriForFile(this.R(), this.R().getPackageName() + ".fileprovider", photoFile);
                startCamera.putExtra("output", uri);
            } else
                startCamera = null;
        } else
            startCamera = null;


        final Intent pickImageIntent = new Intent("android.intent.action.GET_CONTENT");
        pickImageIntent.addCategory("android.intent.category.OPENABLE");
        pickImageIntent.setType("image/*");

        final Intent[] arrayExtraIntents = startCamera == null
                ? new Intent[0] : new Intent[]{startCamera};

        final Intent chooser = new Intent("android.intent.action.CHOOSER");
        chooser.putExtra("android.intent.extra.INTENT", pickImageIntent);
        chooser.putExtra("android.intent.extra.TITLE", "Image Chooser");                      /* defines chooser title */
        chooser.putExtra("android.intent.extra.INITIAL_INTENTS", arrayExtraIntents);

        // Request code 1 is the value onActivityResult checks before delivering.
        this.startActivityForResult(chooser, 1, null);
    }

    /**
     * Shows the image permission dialog
     *
     * @param checkId
     */
    public final void showPickerDialog(final int checkId) {
        // Only ids 1, 2 and 4 have messages; 1 and 2 share the same text, and any other id shows
        // an empty message. Pressing OK passes checkId to PermissionRequestListener.
        final AlertDialog.Builder builder = new AlertDialog.Builder(T());
        builder.setPositiveButton(R.string.general_ok, new PermissionRequestListener(checkId, 4, this));
        String message;
        switch (checkId) {
            case 1:
                message = X(2131886995);
                break;
            case 2:
                message = X(2131886995);
                break;
            case 4:
                message = X(R.string.browse_file_permission_dialog_title);
                break;
            default:
                message = "";
        }
        AppUtils.showDialog(builder, message, false);
    }

    /**
     * Result code -1 (RESULT_OK) yields a URI array; any other result, including a cancelled
     * chooser, delivers null.
     */
    @Override
    public final void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        if (i == 1 && mFilePathCallback != null) {
            Uri[] ai = null;
            if (j == -1) {
                // Above API 29, an intent with no data is treated as absent, so a camera capture
                // falls through to the saved camera path.
                if (Build.VERSION.SDK_INT > 29 && intent != null && intent.getData() == null)
                    intent = null;
                if (intent != null) {
                    final String dataString = intent.getDataString();
                    // An intent whose data string is null falls back to the camera path.
                    if (dataString != null)
                        ai = new Uri[]{Uri.parse(dataString)};
                    else if (this.cameraPhotoPath != null)
                        ai = new Uri[]{Uri.parse(this.cameraPhotoPath)};
                } else if (this.cameraPhotoPath != null) {
                    ai = new Uri[]{Uri.parse(this.cameraPhotoPath)};
                    // Only the camera-path branch asks the media scanner to index the new file.
                    this.app.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse(this.cameraPhotoPath)));
                }
            }
            mFilePathCallback.onReceiveValue(ai);
            mFilePathCallback = null;
        }
    }


    /**
     * Creates the fragment
     *
     * @param savedInstanceState null
     */
    @Override
    public final void j0(final Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        // mWebUrl comes from the "ValriVoURL" entry. A null value leaves the view blank in
        // onCreateView.
        this.J0(true);

        // The application is kept for the media scan broadcast in onActivityResult.
        this.app = (MyApplication) R().getApplicationContext();
        new AppSettings(this.app);

        mWebUrl = this.g.getString("ValriVoURL");
    }


    /**
     * Inflates the layout, sets the toolbar with a back icon, and configures the WebView before
     * loading mWebUrl.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(2131558638, container, false);

        // Get view
        mProgressBar = rootView.findViewById(R.id.progressBar);
        mWebView = rootView.findViewById(R.id.webView);

        //set toolbar
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.drawer_item_medical_caring);
        AppUtils.setupToolbar
                ((AppCompatActivity) R(), toolbar, R.drawable.ic_menu_back_white_24dp, true);

        // Begin loading
        uploadState = 0;
        mWebView.requestFocus();
        mWebView.setWebChromeClient(new ChromeClientDelegate(8, this));

        mWebView.setOnKeyListener(new WebViewBackKeyListener(4));

        final DispatchingWebViewClient webViewClient = new DispatchingWebViewClient(7, this);
        mWebView.setWebViewClient(webViewClient);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Caching is off, so every load goes to the network; JavaScript, automatic pop-up windows,
        // DOM storage and file access are all enabled for the page.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        mWebView.setDownloadListener(new FileDownloadListener(2, this));

        if (mWebUrl != null) mWebView.loadUrl(mWebUrl);
        return rootView;
    }

    /**
     * Requests 1 and 2 open the chooser when granted. Request 4 opens it directly from API 33;
     * below that it opens only when read storage is already granted, and otherwise shows dialog 1
     * from API 26 or dialog 2 below it. A denial or empty result clears the callback with null,
     * and other request codes are ignored.
     */
    @Override
    public final void onRequestPermissionsResult(final int i, final String[] strings, final int[] results) {
        switch (i) {
            case 1:
                if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) {
                    cancelFileRequest();
                    break;
                }
                this.launchFileChooser();
                break;
            case 2:
                if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) {
                    cancelFileRequest();
                    break;
                }
                this.launchFileChooser();
                break;
            case 4: {
                if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) {
                    cancelFileRequest();
                    break;
                }
                if (Build.VERSION.SDK_INT >= 33) {
                    this.launchFileChooser();
                    break;
                }
                if (PermissionChecker.checkSelfPermission(this.T(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        this.showPickerDialog(1);
                        break;
                    }
                    this.showPickerDialog(2);
                    break;
                }
                this.launchFileChooser();
                break;
            }
        }
    }

    /**
     * Delivers null to a pending callback and clears it; does nothing when none is pending.
     */
    private void cancelFileRequest() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    /**
     * Home runs s_3.O() and consumes the event; other items return false.
     */
    @Override
    public final boolean q0(final MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            s_3.O();
            return true;
        }
        return false;
    }

    /**
     * Sets U and passes 22 and 0 to the activity's checkMenuItem, without reloading the page.
     */
    @Override
    public final void u0() {
        this.U = true;
        ((MainActivity) R()).checkMenuItem(22, 0);
    }
}
