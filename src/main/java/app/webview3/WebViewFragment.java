/*
 * Shows a teacher web page inside a WebView. j0 reads the account, teacher and module IDs from the
 * arguments, builds the start URL from a stored per-teacher setting, and records whether the
 * WebView can be used. l0 then returns either a fallback view or a configured WebView that loads
 * that URL, with the toolbar icon chosen by moduleRecordId. q0 and t0 react to one menu item and
 * to permission results, and t0 assumes webView was set up by l0.
 */
package app.webview3;

import androidx.appcompat.app.AppCompatActivity;
import app.background.FileDownloadListener;
import app.background.PermissionRequestListener;
import app.database.AccountDatabase;
import app.database.AppSettings;
import app.dorsanex.MultiChromeClient;
import app.model.LeaveRecord;
import app.tasks.AppUtils;
import app.web.UrlLoadingClient;
import app.webview.WebViewBackKeyListener;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;

import java.util.ArrayList;

public class WebViewFragment extends Fragment {
    public MyApplication app;
    public AccountDatabase accountManager;
    public View rootView;
    public WebView webView;
    public int accountId;
    public int teacherId;
    public String webUrl = "";
    public ProgressBar progressBar;
    public int moduleRecordId;
    public boolean useWebView;
    public AppSettings settingsStore;

    /**
     * The message depends on the code: 1 or 2 shows the GridFS error, 4 asks the user to allow
     * write permission, and any other code shows an empty message. The button listener receives
     * both the code and this fragment.
     */
    public final void showErrorDialog(int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(T());
        builder.setPositiveButton(R.string.OK, new PermissionRequestListener(i, 18, this));
        AppUtils.showMessageDialog(builder, (i == 1 || i == 2) ? X(R.string.Error_GridFS) : i != 4 ? "" : X(R.string.Error_Confirm_Allow_WritePermission), false);
    }

    @Override
    public final void j0(Bundle bundle) {
        super.j0(bundle);
        J0(true);
        // Without arguments all three IDs stay 0, so moduleRecordId 0 later selects the
        // drawer-menu behaviour.
        if (g != null) {
            this.accountId = g.getInt("AppAccountID");
            this.teacherId = g.getInt("AppTeacherID");
            this.moduleRecordId = g.getInt("ModuleRecordID");
        }
        this.app = (MyApplication) R().getApplicationContext();
        this.accountManager = new AccountDatabase(this.app);
        this.settingsStore = new AppSettings(this.app);
        LeaveRecord leaveRecord = this.accountManager.findAccount(this.accountId);
        this.accountManager.findSchoolByCode(leaveRecord.slotName);
        MyApplication.getSessionId(this.accountId, this.app);
        // The fixed parameters start with '&', so they extend the query already carried by the
        // stored setting value, and the language value comes last.
        this.webUrl = new StringBuilder().append(this.settingsStore.getSetting(this.teacherId, "ePosTeacherUrl")).append("&popupModel=openByAndroid&parLang=").append(e_2.F()).toString();
        boolean available = android.support.v4.media.session.b_2.r();
        // This flag alone decides which branch l0 takes.
        this.useWebView = available;
        if (available) {
            e_2.m(this.app);
        }
    }

    @Override
    public final View l0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (!this.useWebView) {
            // The fallback view has the same title and menu icon, but rootView, webView and
            // progressBar stay null on this path.
            return android.support.v4.media.session.b_2.p(layoutInflater, viewGroup, (AppCompatActivity) R(), viewGroup.getContext().getString(R.string.ePOS), R.drawable.ic_menu_white_24dp);
        }
        this.rootView = layoutInflater.inflate(R.layout.webview, viewGroup, false);
        this.webView = (WebView) this.rootView.findViewById(R.id.mainWebView);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progress_bar);
        Toolbar toolbar = (Toolbar) this.rootView.findViewById(R.id.main_toolbar);
        toolbar.setTitle(R.string.ePOS);
        AppCompatActivity activity = (AppCompatActivity) R();
        activity.setSupportActionBar(toolbar);
        com.facebook.imagepipeline.nativecode.b_2 actionBar = activity.getSupportActionBar();
        // A nonzero module ID shows a back arrow instead of the menu icon, and q0 checks the same
        // condition.
        if (this.moduleRecordId != 0) {
            actionBar.X(R.drawable.abc_ic_ab_back_material);
        } else {
            actionBar.X(R.drawable.ic_menu_white_24dp);
        }
        actionBar.R(true);
        this.webView.setWebViewClient(new UrlLoadingClient(7));
        this.webView.requestFocus();
        this.webView.setWebChromeClient(new MultiChromeClient(9, this));
        // Listener mode 0 consumes every long click, and the next line also turns long clicking
        // off.
        this.webView.setOnLongClickListener(new ConstantLongClickListener(0));
        this.webView.setLongClickable(false);
        this.webView.setOnKeyListener(new WebViewBackKeyListener(24));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setCacheMode(2);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.setDownloadListener(new FileDownloadListener(16, this));
        String str = this.webUrl;
        if (str != null) {
            this.webView.loadUrl(str);
        }
        return this.rootView;
    }

    @Override
    public final boolean q0(MenuItem menuItem) {
        // Any other item returns false so that other handlers can still process it.
        if (menuItem.getItemId() != 16908332) {
            return false;
        }
        // Going through MainActivity needs the hosting activity to be a MainActivity, otherwise
        // the cast throws.
        if (this.moduleRecordId != 0) {
            s_3.O();
        } else {
            ((MainActivity) R()).closeDrawer();
        }
        return true;
    }

    @Override
    public final void t0(int i, String[] strArr, int[] iArr) {
        // For codes 1 and 2 the first result is read, but the method returns either way without
        // acting on it.
        if (i == 1 || i == 2) {
            if (iArr.length > 0) {
                int i2 = iArr[0];
                return;
            }
            return;
        }
        if (i != 4) {
            return;
        }
        // For code 4, a first result of 0 (granted) reloads the current URL with
        // "&popupModel=openByAndroid" appended, and any other outcome does a plain reload.
        if (iArr.length > 0 && iArr[0] == 0) {
            this.webView.loadUrl(this.webView.getUrl() + "&popupModel=openByAndroid");
            return;
        }
        this.webView.reload();
    }

    @Override
    public final void u0() {
        // After setting U, the host activity is told to check menu item 43. This is another cast
        // that assumes a MainActivity host.
        this.U = true;
        ((MainActivity) R()).checkMenuItem(43, 0);
    }
}
