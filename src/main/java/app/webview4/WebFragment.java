/*
 * Shows the current teacher's portfolio page in a WebView, or another view when the web view is
 * turned off, and completes image uploads the page asks for. j0 reads the teacher id and the
 * iPortfolioUrl setting and appends a language parameter; l0 then builds the WebView with its
 * clients and settings and loads that URL. An upload starts in ChromeClient, which stores
 * filePathCallback; showPermissionDialog, t0 and launchFileChooser carry it forward, and g0 or
 * cancelFileRequest answers the callback and clears it. cameraImagePath holds the camera's target
 * file between launching the chooser and reading its result in g0.
 */
package app.webview4;

import app.tasks.AppUtils;
import app.tasks.PermissionChecker;
import app.database.AppSettings;
import app.background.FileDownloadListener;
import app.background.PermissionRequestListener;
import androidx.appcompat.app.AppCompatActivity;
import app.web.UrlLoadingClient;
import app.webview.WebViewBackKeyListener;

import android.Manifest;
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
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled") public class WebFragment extends Fragment
{
    /**
     * Null when no setting exists, and then nothing is loaded. The parameter added in j0 starts
     * with &, so the stored URL is expected to carry a query already.
     */
    public String portfolioUrl;
    public AppSettings urlHelper;
    public int teacherId;
    public View rootView;
    public WebView webView;
    public ProgressBar progressBar;
    public MyApplication app;
    /**
     * When false, l0 returns the other view early, and webView and progressBar stay unset.
     */
    public boolean useWebView;

    /**
     * The page's pending file answer; answering it with null ends the request with no file.
     */
    public ValueCallback filePathCallback;
    public String cameraImagePath;
    public final void launchFileChooser()
    {
        // The camera choice is offered only when some app handles image capture and the temp file
        // exists. Otherwise takePictureIntent is null and only the gallery remains.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(R().getPackageManager()) != null)
        {
            // Create the File where the photo should go
            File photoFile = null;
            try
            {
                // createTempFile puts a random part between IMG_ and .jpg in the app's external
                // files directory. An IOException leaves photoFile null.
                photoFile = File.createTempFile("IMG_", ".jpg", T().getExternalFilesDir(null));
                takePictureIntent.putExtra("PhotoPath", cameraImagePath);
            }
            catch (IOException ex)
            {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null)
            {
                // g0 returns this file: path, while the camera app writes through a content URI
                // whose authority is the package name plus .fileprovider. FileProvider throws if
                // no provider declares that authority.
                cameraImagePath = "file:" + photoFile.getAbsolutePath();
                Uri photoURI = FileProvider.getUriForFile(R(),
                    R().getPackageName()+".fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            }
            else
            {
                takePictureIntent = null;
            }
        }
        else
        {
            takePictureIntent = null;
        }
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intentArray;
        if (takePictureIntent != null)
        {
            intentArray = new Intent[] { takePictureIntent };
        } else {
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        // Request code 1 here is the only code g0 acts on.
        O0(chooserIntent, 1, null);
    }
    /**
     * name picks the message and goes to PermissionRequestListener. t0 handles the same three
     * values: 1 or 2 for storage and 4 for camera. Any other value leaves the message empty.
     */
    public final void showPermissionDialog(int name)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(T());
        builder.setPositiveButton(R.string.permission_grant, new PermissionRequestListener(name, 21, this));
        String text = "";
        switch (name)
        {
            case 1:
                text = X(R.string.need_permission);
                break;
            case 2:
                text = X(R.string.need_permission);
                break;
            case 4:
                text = X(R.string.need_permission2);
        }
        AppUtils.showMessageDialog(builder, text, false);
    }

    @Override
    public final void g0(int requestCode, int resultCode, Intent intent)
    {
        super.g0(requestCode, resultCode, intent);
        // Other request codes, or a result with nothing waiting for it, are ignored.
        if(requestCode != 1 || filePathCallback == null)
        {
            return;
        }
        Uri[] results = null;
        // Any non-OK result leaves results null, so the page gets null and no file.
        if (resultCode == Activity.RESULT_OK)
        {
            // Above API level Q, an intent without a data URI counts as no intent, so the camera
            // path is used.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            {
                if (intent != null && intent.getData() == null)
                {
                    intent = null;
                }
            }
            if (intent == null)
            {
                // Camera case: results becomes the single file: URI, and a media scan broadcast
                // asks the system to index the new photo.
                if (cameraImagePath != null)
                {
                    results = new Uri[]{Uri.parse(cameraImagePath)};
                    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(cameraImagePath)));
                }
            }
            else
            {
                // Gallery case: the picked content URI comes from the data string, with the camera
                // path as fallback when it is missing.
                String dataString = intent.getDataString();
                if (dataString != null)
                {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                else if (cameraImagePath != null)
                {
                    results = new Uri[]{Uri.parse(cameraImagePath)};
                }
            }
        }
        filePathCallback.onReceiveValue(results);
        // Clearing after answering stops cancelFileRequest or a later request from answering the
        // same callback again.
        filePathCallback = null;
    }

    @Override
    public final void j0(Bundle savedInstanceState)
    {
        super.j0(savedInstanceState);

        J0(true);
        app = (MyApplication)R().getApplicationContext();
        urlHelper = new AppSettings(app);
        g.getInt("AppAccountID");
        teacherId = g.getInt("AppTeacherID");
        useWebView = android.support.v4.media.session.b_2.r();

        if(useWebView)
        {
            e_2.m(app);
        }
        // The URL is stored per teacher id under the key iPortfolioUrl.
        portfolioUrl = urlHelper.getSetting(
            teacherId, "iPortfolioUrl");
        if(portfolioUrl!=null)
            portfolioUrl += "&parLang=" + (e_2.F());

    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if(!useWebView)
            return android.support.v4.media.session.b_2.p(
                inflater, container, (AppCompatActivity) R(),
                container.getContext().getString(
                    R.string.perform), R.drawable.perform);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_perform, container, false);

        //initialise view reference variables

        webView = rootView.findViewById(R.id.webView);
        progressBar = rootView.findViewById(R.id.progressBar);

        //Toolbar setup
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(X(R.string.perform));
        AppUtils.setupToolbar((AppCompatActivity)R(),
            toolbar, R.drawable.perform, true);

        webView.requestFocus();
        webView.setWebChromeClient(new ChromeClient(this, 0));
        // A WebView keeps only the last client set, so this mode 1 client handles progress, file
        // choosing and console messages.
        webView.setWebChromeClient(new ChromeClient(this, 1));

        webView.setOnKeyListener(new WebViewBackKeyListener(28));

        webView.setWebViewClient(new UrlLoadingClient(11));

        // Enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Enable file access
        webView.getSettings().setAllowFileAccess(true);

        // Do not use the cache
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Enable zooming of the web page
        webView.getSettings().setBuiltInZoomControls(true);
        // Hide the zoom control buttons
        webView.getSettings().setDisplayZoomControls(false);

        // Set the download listener
        webView.setDownloadListener(new FileDownloadListener(17, this));

        // Without a URL the WebView is left blank.
        if(portfolioUrl!=null)
            webView.loadUrl(portfolioUrl);

        return rootView;
    }

    @Override
    public final boolean q0(MenuItem item)
    {
        // The home item closes the drawer; returning false reports the item as not consumed.
        if (item.getItemId() == android.R.id.home)
            ((MainActivity) R()).closeDrawer();
        return false;
    }

    @Override
    public final void t0(int requestCode, String[] permissions, int[] grantResults)
    {
        // Each case matches a code passed to showPermissionDialog. A denied or empty result
        // cancels the waiting file request.
        switch (requestCode)
        {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    launchFileChooser();
                }
                else
                {
                    cancelFileRequest();
                }
                return;
            // Trace for code 4 granted below API TIRAMISU without storage access: dialog 1 or 2 is
            // shown, and its grant then reaches case 1 or 2, which opens the chooser.
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    {
                        launchFileChooser();
                    }
                    else if (PermissionChecker.checkPermission(T(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        {
                            showPermissionDialog(1);
                        } else {
                            showPermissionDialog(2);
                        }
                    }
                    else
                    {
                        launchFileChooser();
                    }
                }
                else
                {
                    cancelFileRequest();
                }
                return;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    launchFileChooser();
                }
                else
                {
                    cancelFileRequest();
                }
        }
    }

    /**
     * With no pending request it does nothing, so repeated calls answer the callback at most once.
     */
    private void cancelFileRequest()
    {
        if (filePathCallback != null)
        {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    @Override
    public final void u0()
    {
        U = true;
        // The cast requires R() to return a MainActivity, or a ClassCastException is thrown; q0
        // has the same requirement.
        MainActivity activity = (MainActivity) R();
        activity.checkMenuItem(33, 0);
    }

}
