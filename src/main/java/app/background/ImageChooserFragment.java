/*
 * Hosts a WebView that loads a URL built from the fragment's bundle, and lets the page pick an
 * image from the camera or from any openable content. j0 stores the application object and the
 * URL, l0 builds the view and loads that URL, and launchImageChooser starts a chooser under
 * request code 1. g0 turns that chooser's result into a Uri array for filePathCallback. t0 and
 * showImageSourceDialog handle permission answers for codes 1, 2 and 4, with
 * PermissionRequestListener kind 0 making the requests, while filePathCallback and cameraImagePath
 * carry state between these steps.
 */
package app.background;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.BaseBundle;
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
import androidx.appcompat.app.AppCompatActivity;
import app.tasks.AppUtils;
import app.tasks.PermissionChecker;
import app.webview.ChromeClientDelegate;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

import java.io.File;
import java.io.IOException;

/**
 * Suppresses lint's API-level checks, which would otherwise flag calls such as the two-argument
 * getColor that needs API 23.
 */
@SuppressLint("NewApi")
public class ImageChooserFragment extends Fragment {
    public View rootView;

    public ProgressBar progressBar;
    public WebView webView;
    /**
     * Set by launchImageChooser to "file:" plus the temporary photo's absolute path; g0 hands it
     * back as the result when the camera returns no data Uri, and also uses it for the media-scan
     * broadcast.
     */
    public String cameraImagePath;
    /**
     * Raw callback that receives a Uri array, or null on cancel or denial; g0 and t0 each invoke
     * it and then set it to null, so one pending request is answered once.
     */
    public ValueCallback filePathCallback;
    /**
     * Assigned in j0; l0 (when the "T" tag is present) and g0 dereference it, so j0 must have run
     * before either of them.
     */
    public MyApplication app;
    /**
     * Starts empty, is replaced in j0, and is loaded by l0 only when the WebView has no current
     * URL.
     */
    public String newsUrl = "";

    @Override
    public final View l0(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // When b_2.r() is false, the view comes from b_2.p with the same title choice as below,
        // and none of the WebView setup, URL loading or rootView assignment in this method
        // happens.
        if (!android.support.v4.media.session.b_2.r()) {
            return android.support.v4.media.session.b_2.p(layoutinflater, viewgroup, (AppCompatActivity) R(),
                    MyApplication.tags.contains("T") ? X(R.string.menu_news_release) : X(R.string.menu_title_news),
                    R.drawable.arrow_back);
        }
        rootView = layoutinflater.inflate(R.layout.news_images_chooser, viewgroup, false);

        progressBar = rootView.findViewById(R.id.newsProgressBar);
        webView = rootView.findViewById(R.id.newsWeb);

        // The "T" tag switches both the spinner tint to teacherAccent and the toolbar title to
        // menu_news_release; without it the default tint and menu_title_news are used.
        if (MyApplication.tags.contains("T")) {
            progressBar.setIndeterminateTintList(
                    ColorStateList.valueOf(app.getResources().getColor(R.color.teacherAccent, null))
            );
        }

        Toolbar newsToolbar = rootView.findViewById(R.id.appToolbar);
        newsToolbar.setTitle(MyApplication.tags.contains("T") ? X(R.string.menu_news_release) : X(R.string.menu_title_news));
        AppUtils.setupToolbar((AppCompatActivity) R(), newsToolbar, R.drawable.arrow_back, true);

        WebSettings settings = this.webView.getSettings();

        // Script is enabled and the page is laid out for a wide viewport, starting zoomed out to
        // fit; pinch zoom works while the on-screen zoom buttons stay hidden.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // Remote debugging of web contents is turned on only in builds with FLAG_DEBUGGABLE set;
        // the call is static and applies to every WebView in the process.
        if ((R().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setWebViewClient(new DispatchingWebViewClient(0, this));

        // State is restored before the URL check below, so a restored page keeps its current URL
        // and is not reloaded from newsUrl.
        if (bundle != null) webView.restoreState(bundle);

        webView.setWebChromeClient(new ChromeClientDelegate(1, this));

        if (webView.getUrl() == null) webView.loadUrl(newsUrl);

        return rootView;
    }

    /**
     * Builds newsUrl from the AddSchoolNewsUrl string in the bundle held in g, then appends
     * "&parLang=" and the value of e_2.F().
     */
    @Override
    public final void j0(Bundle bundle) {
        super.j0(bundle);
        J0(true);
        BaseBundle arguments = g;
        app = (MyApplication) R()
                .getApplicationContext();
        arguments.getInt("AppTeacherID");

        // The suffix begins with "&", so AddSchoolNewsUrl is expected to already contain a query
        // part.
        newsUrl = arguments.getString("AddSchoolNewsUrl");
        newsUrl += "&parLang=" + com.bumptech.glide.e_2.F();
    }

    /**
     * Turns the chooser result into the value for filePathCallback; only request code 1, the code
     * launchImageChooser uses, is handled, and nothing happens when no callback is waiting.
     */
    @Override
    public final void g0(int resultCode1, int resultCode2, Intent data) {
        super.g0(resultCode1, resultCode2, data);
        if (resultCode1 != 1) return;
        if (filePathCallback == null) return;

        // Stays null unless the result is RESULT_OK, so a cancelled pick answers the callback with
        // null.
        Uri[] results = null;

        if (resultCode2 == Activity.RESULT_OK) {

            // On API levels above Q (30 and up), an Intent whose getData() is null is treated like
            // no Intent at all, so a camera capture that returns an empty Intent falls through to
            // the saved photo path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && data != null && data.getData() == null)
                data = null;

            // With no Intent, the camera photo becomes the result and a media-scan broadcast for
            // its file URI is sent through app; if cameraImagePath is null the result stays null.
            if (data == null) {
                if (cameraImagePath != null) {
                    results = new Uri[]{Uri.parse(cameraImagePath)};
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(cameraImagePath));
                    app.sendBroadcast(mediaScanIntent);
                }
            } else {
                // A returned data string wins; the camera path is only the fallback.
                String dataString = data.getDataString();
                if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
                else if (cameraImagePath != null) results = new Uri[]{Uri.parse(cameraImagePath)};
            }
        }

        // The callback is answered on every path that gets this far, including with null, and is
        // then dropped.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    /**
     * Handles permission answers for options 1, 2 and 4, the codes PermissionRequestListener kind
     * 0 uses; any denial, or an empty result array, answers filePathCallback with null and clears
     * it before the switch runs.
     */
    @Override
    public final void t0(int option, String[] perms,
                         int[] grantRes) {
        if (grantRes.length == 0 || grantRes[0] != PackageManager.PERMISSION_GRANTED) {
            if (filePathCallback != null) filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        switch (option) {
            case 1:
                if (grantRes.length > 0 && grantRes[0] == PackageManager.PERMISSION_GRANTED) {
                    launchImageChooser();
                }
                break;
            case 2:
                if (grantRes.length > 0 && grantRes[0] == PackageManager.PERMISSION_GRANTED) {
                    launchImageChooser();
                }
                break;
            // Option 4 follows a camera grant: on API 33 and up the chooser opens directly; below
            // it, the chooser opens only if READ_EXTERNAL_STORAGE is already granted, otherwise a
            // dialog asks for storage with code 1 on API 26 and up (leading to a
            // WRITE_EXTERNAL_STORAGE request) or code 2 below (leading to READ_EXTERNAL_STORAGE).
            case 4:
                if (grantRes.length > 0 && grantRes[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        launchImageChooser();
                    } else if (PermissionChecker.checkPermission(T(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        launchImageChooser();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        showImageSourceDialog(1);
                    } else {
                        showImageSourceDialog(2);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The home item is consumed after calling s_3.O(); any other item returns false so it is left
     * for other handlers.
     */
    @Override
    public final boolean q0(MenuItem menuitem) {
        switch (menuitem.getItemId()) {
            case android.R.id.home:
                s_3.O();
                return true;
            default:
                return false;
        }
    }

    /**
     * Casts R() to MainActivity and calls checkMenuItem(6, 0), so the host must be a MainActivity.
     */
    @Override
    public final void u0() {
        super.u0();
        ((MainActivity) R()).checkMenuItem(6, 0);
    }

    /**
     * Shows a dialog whose positive button (R.string._continue) runs PermissionRequestListener
     * kind 0 with the same code; code 4 gets the camera_permission message, 1 and 2 the
     * storage_permission message, and any other code an empty message.
     */
    public final void showImageSourceDialog(int resultCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(T());
        builder.setPositiveButton(R.string._continue, new PermissionRequestListener(resultCode, 0, this));
        String msg = "";
        switch (resultCode) {
            case 4:
                msg = X(R.string.camera_permission);
                break;
            case 1:
            case 2:
                msg = X(R.string.storage_permission);
                break;
            default:
                break;
        }

        AppUtils.showMessageDialog(builder, msg, false);
    }

    /**
     * Builds a chooser with ACTION_GET_CONTENT for any type in the openable category, plus a
     * camera capture offered as an extra initial option when one can be set up.
     */
    public final void launchImageChooser() {
        // Determine Uri of camera image to save.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera option is kept only if some activity resolves ACTION_IMAGE_CAPTURE and the
        // temporary file is created; otherwise cameraIntent becomes null and only the content
        // picker is offered.
        if (cameraIntent.resolveActivity(R().getPackageManager()) != null) {
            // Create the File where the photo should go

            File photoFile = null;

            try {

                // The temporary JPEG goes in the app-specific external files directory, named
                // IMG_, then a generated middle, then .jpg.
                photoFile =
                        File.createTempFile("IMG_", ".jpg",
                                T().getExternalFilesDir(null)
                        );
                cameraIntent.putExtra("PhotoPath", cameraImagePath);


            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }

            if (photoFile != null) {
                // Two forms of the same file are kept: the "file:" path string for g0 and the
                // media scan, and a FileProvider content URI under the authority packageName +
                // ".fileprovider", which is given to the camera as EXTRA_OUTPUT.
                cameraImagePath = "file:" + photoFile.getAbsolutePath();
                Uri photoURI = FileProvider.getUriForFile(R(),
                        R().getPackageName() + ".fileprovider",
                        photoFile
                );
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                cameraIntent = null;
            }
        } else {
            cameraIntent = null;
        }


        // Filesystem.
        final Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");

        // Chooser of filesystem options.
        final Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);


        // Add the camera options.
        Intent[] intentArray;
        // An empty array rather than null is passed when there is no camera option.
        if (cameraIntent != null) {
            intentArray = new Intent[] {cameraIntent};
        } else {
            intentArray = new Intent[0];
        }


        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        // The 1 here is the request code g0 checks for.
        O0(chooserIntent, 1, null);
    }

}
