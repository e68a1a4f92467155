/*
 * Shows the incentive-scheme web page in a WebView, with the module title in the toolbar. On
 * creation it reads the account and teacher ids and builds the page URL, adding language and
 * app-type parameters. The view method then wires the WebView's clients and listeners, sets its
 * options and loads that URL. A pending filePathCallback is answered by g0 with the chooser
 * result, or by t0 with null when a permission is refused. A menu item stays hidden until the web
 * view client sets schemeSelected, and it then calls changeSelectedScheme() on the page.
 */
package app.webview5;

import androidx.appcompat.app.AppCompatActivity;

import app.background.FileDownloadListener;
import app.background.PermissionRequestListener;
import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.MessageDatabase;
import app.dorsanex.MultiChromeClient;
import app.model.LeaveRecord;
import app.tasks.AppUtils;
import app.webview.WebViewBackKeyListener;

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
import android.view.Menu;
import android.view.MenuInflater;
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

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;

import java.io.File;
import java.io.IOException;

public class IncentiveSchemeFragment extends Fragment {
    public int accountId;
    public MyApplication app;
    public AppSettings urlBuilder;
    public int teacherId;
    /**
     * Null when no setting exists for the teacher; the WebView then loads nothing.
     */
    public String schemeUrl;
    public View rootView;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Answered at most once per request and then nulled, so a later result is not delivered to a
     * request that has already been answered.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Holds a file: URI string for the temp photo; g0 falls back to it when the chooser returns no
     * data.
     */
    public String cameraImagePath;
    /**
     * Set by SchemeWebViewClient when a link containing currSchemeId is followed; s0 uses it to
     * show the menu item.
     */
    public boolean schemeSelected = false;

    /**
     * The positive button hands requestCode to PermissionRequestListener. The message is resource
     * 2131886995 for codes 1 and 2, and 2131886988 for code 4. Any other code, such as 3, gets an
     * empty message.
     */
    public static void showPermissionDialog(IncentiveSchemeFragment incentiveSchemeFragment, int requestCode) {
        AlertDialog.Builder chooseDialogBuilder = new AlertDialog.Builder(incentiveSchemeFragment.T());
        chooseDialogBuilder.setPositiveButton(2131887205, new PermissionRequestListener(requestCode, 23, incentiveSchemeFragment));
        AppUtils.showDialog(chooseDialogBuilder, requestCode != 1 && requestCode != 2 ? requestCode != 4 ? "" : incentiveSchemeFragment.X(2131886988) : incentiveSchemeFragment.X(2131886995), false);
    }

    /**
     * Reads the school flag under the account's slot name. It uses the EN key when e_2.F() returns
     * "en" and the CH key for every other value.
     */
    public final String getModuleTitle() {
        LeaveRecord account = new AccountDatabase(app).findAccount(accountId);
        MessageDatabase messageDatabase = new MessageDatabase(app, 5);
        if (e_2.F().equals("en")) {
            return messageDatabase.getSchoolFlag(account.slotName, "incentiveSchemeGeneral_ModuleTitleEN");
        } else return messageDatabase.getSchoolFlag(account.slotName, "incentiveSchemeGeneral_ModuleTitleCH");
    }

    /**
     * Offers a gallery picker for any file type. A camera capture is added as an extra choice only
     * when a camera app resolves and a temp file was created. The result comes back to g0 under
     * request code 1.
     */
    public final void launchImageChooser() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (cameraIntent.resolveActivity(R().getPackageManager()) != null) {
            File photoFile = null;
            try {
                // The temp file sits in the app's external files directory and is given to the
                // camera app through the FileProvider authority built from the package name plus
                // ".fileprovider".
                photoFile = File.createTempFile("IMG_", ".jpg", T().getExternalFilesDir(null));
                cameraIntent.putExtra("PhotoPath", cameraImagePath);

            } catch (IOException ex) {
                ex.printStackTrace();
            }

            if (photoFile != null) {
                // The file: form is what g0 hands to the page when the camera returns no data
                // Intent.
                cameraImagePath = "file:" + photoFile.getAbsolutePath();
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(R(), R().getPackageName() + ".fileprovider", photoFile));
            } else {
                // Without an output file the camera has nowhere to write, so the camera choice is
                // dropped and only the gallery is offered.
                cameraIntent = null;
            }
        } else {
            cameraIntent = null;
        }

        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("*/*");

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        if (cameraIntent != null) {
            Intent[] intentArray = {cameraIntent};
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        } else {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[0]);
        }

        O0(chooser, 1, null);
    }

    @Override
    public final void g0(int requestCode, int resultCode, Intent intent) {
        super.g0(requestCode, resultCode, intent);
        if (requestCode == 1 && filePathCallback != null) {
            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK) {
                // Above API Q, an Intent without data counts as no Intent, so a camera capture
                // that returns an empty Intent still falls through to cameraImagePath.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && intent != null && intent.getData() == null) {
                    intent = null;
                }
                // Without returned data the photo was taken with the camera.
                if (intent == null) {
                    if (cameraImagePath != null) {
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                        // Asks the media scanner to index the new photo so it shows up in
                        // galleries.
                        app.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse(cameraImagePath)));
                    }
                } else {
                    String dataString = intent.getDataString();
                    // A gallery pick supplies a data string, which is used as is; if that string
                    // is null the camera path is used instead, and if both are null the page
                    // receives null.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else if (cameraImagePath != null) {
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                    }
                }
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);

        app = (MyApplication) R().getApplicationContext();
        urlBuilder = new AppSettings(app);
        // Without an arguments bundle both ids stay 0, and the setting lookup below then uses
        // teacher 0.
        if (g != null) {
            accountId = g.getInt("AppAccountID");
            teacherId = g.getInt("AppTeacherID");
        }

        schemeUrl = urlBuilder.getSetting(teacherId, "incentiveSchemeGeneral");
        // A stored value S becomes S&parLang=en&AppType=T when e_2.F() returns "en".
        if (schemeUrl != null) schemeUrl += "&parLang=" + e_2.F() + "&AppType=T";
    }

    @Override
    public final void k0(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131689500, menu);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When b_2.r() is false the view from b_2.p is returned early, so rootView, webView and
        // progressBar stay unset for this instance.
        if (!android.support.v4.media.session.b_2.r()) return android.support.v4.media.session.b_2.p(inflater, container, (AppCompatActivity) R(), getModuleTitle(), 2131231224);
        rootView = inflater.inflate(2131558618, container, false);
        webView = rootView.findViewById(2131362324);
        progressBar = rootView.findViewById(2131362325);
        Toolbar toolbar = rootView.findViewById(2131363333);

        toolbar.setTitle(getModuleTitle());
        AppUtils.setupToolbar((AppCompatActivity) R(), toolbar, 2131231224, true);
        webView.requestFocus();
        webView.setWebChromeClient(new MultiChromeClient(14, this));
        webView.setOnKeyListener(new WebViewBackKeyListener(29));
        // Link clicks go through SchemeWebViewClient, which reloads them in this WebView and
        // updates schemeSelected and the toolbar title.
        webView.setWebViewClient(new SchemeWebViewClient(this, toolbar));
        webView.setDownloadListener(new FileDownloadListener(19, this));

        // The menu action, the page-finish hook and the title lookup all run page scripts, so
        // JavaScript must stay enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // LOAD_NO_CACHE makes each load ignore the WebView cache and fetch the page from the
        // network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);

        if (schemeUrl != null) webView.loadUrl(schemeUrl);

        return rootView;
    }

    @Override
    public final boolean q0(MenuItem item) {

        int category = item.getItemId();
        if (category == android.R.id.home) {
            ((MainActivity) R()).closeDrawer();
            return true;
        } else if (category == 2131362386) {
            webView.evaluateJavascript("""
                    javascript:changeSelectedScheme()""", new SchemeSelectCallback());
            return true;
        }

        return false;
    }

    @Override
    public final void s0(Menu menu) {
        MenuItem menuItem = menu.findItem(2131362386);
        // The item stays hidden and disabled until schemeSelected is true. The web view client
        // calls invalidateOptionsMenu after setting the flag, so the menu is rebuilt.
        menuItem.setEnabled(schemeSelected);
        menuItem.setVisible(schemeSelected);
    }

    @Override
    public final void t0(int requestCode, String[] permissions, int[] grantResults) {

        // An empty result array, as from a cancelled request, counts as a refusal. It answers any
        // pending file callback with null so the page is not left waiting.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (filePathCallback != null) filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        // Codes 1 and 2 reopen the chooser once permission is granted. On a grant, code 4 reloads
        // the current URL with popupModel=openByAndroid, which SchemeWebViewClient detects to
        // click the page's camera button; on a refusal it just reloads.
        switch (requestCode) {
            case 1:
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchImageChooser();
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    webView.loadUrl(webView.getUrl() + "&popupModel=openByAndroid");
                } else {
                    webView.reload();
                }
                break;
        }
    }

    @Override
    public final void u0() {
        // Casts R() to MainActivity, so this fragment must be hosted by MainActivity.
        this.U = true;
        ((MainActivity) R()).checkMenuItem(35, 0);
    }
}
