/*
 * Shows the teacher's homework pages in a WebView, with two tab buttons that switch between a list
 * URL and a management URL. Both URLs are built in j0 from AppSettings entries for the teacher id
 * read from the bundle in g. The ready flag, set once in j0 from b_2.r(), governs the rest: when
 * it is false, l0 returns a placeholder view and k0 adds no menu. onClick repaints the tabs and
 * loads the matching URL. The add menu item replaces the main container's content with
 * HomeworkNewFragment, passing on the same account and teacher ids.
 */
package app.homework2;

import app.tasks.AppUtils;

import app.database.AppSettings;

import app.webview.ChromeClientDelegate;
import app.webview.WebViewBackKeyListener;

import app.background.DispatchingWebViewClient;
import app.background.FileDownloadListener;
import app.background.PermissionRequestListener;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;

import java.util.ArrayList;

/**
 * Silences the lint warning about enabling JavaScript, which l0 does on the WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class HomeworkListFragment extends Fragment implements View.OnClickListener {

    public MyApplication app;
    /**
     * Computed once in j0; when false, l0 returns early, so webView, progressBar and both tab
     * buttons stay null for the fragment's lifetime.
     */
    public boolean ready;
    public AppSettings urlConfig;
    public View rootView;

    /**
     * Both ids come from the bundle in j0 and are forwarded unchanged by q0; teacherId also keys
     * every AppSettings lookup.
     */
    public int accountId;
    public int teacherId;

    public WebView webView;
    public Button listTabButton;
    public Button managementTabButton;
    public ProgressBar progressBar;

    /**
     * Each URL is the stored setting followed by "&parLang=" and the value of e_2.F(); onClick
     * chooses between them.
     */
    public String listUrl;
    public String managementUrl;

    // ERROR DIALOG
    public final void showErrorDialog(int missingPermission) {

        // The OK button hands missingPermission to PermissionRequestListener together with this
        // fragment; codes 1 and 2 share the storage message.
        AlertDialog.Builder builder = new AlertDialog.Builder(T());

        builder.setPositiveButton(R.string.OK, new PermissionRequestListener(missingPermission, 11, this));
        // Any code other than 1 or 2 leaves this empty, so the dialog shows no message.
        String message = "";
        switch (missingPermission) {
            case 1:
            case 2:
                message = X(R.string.MSG_Permissions_storage_training);
                break;
        }
        AppUtils.showDialog(builder, message, false);
    }
    // END: ERROR DIALOG

    @Override
    public final void j0(Bundle savedInstanceState) {

        super.j0(savedInstanceState);
        J0(true);

        app = (MyApplication) R().getApplicationContext();
        urlConfig = new AppSettings(app);

        Bundle bundle = g;

        accountId = bundle.getInt("AppAccountID");
        teacherId = bundle.getInt("AppTeacherID");

        // ready is set before anything reads it, and e_2.m(app) runs only when it is true.
        ready = android.support.v4.media.session.b_2.r();
        if (ready) e_2.m(app);

        // Example: a stored value ending in "?id=5" becomes "?id=5&parLang=" plus e_2.F(); the
        // fixed "&" joins correctly only when the stored URL already has a query string.
        listUrl = urlConfig.getSetting(teacherId, "eHomeworkListUrl") + "&parLang=" + e_2.F();
        managementUrl = urlConfig.getSetting(teacherId, "eHomeworkManagementUrl") + "&parLang=" + e_2.F();


    }

    @Override
    public final void k0(Menu menu, MenuInflater inflater) {

        // Only a ready fragment offers the add item that q0 handles as R.id.menu_add.
        if (ready) {
            inflater.inflate(R.menu.menu_add, menu);
        }
    }

    @Override
    public final void s0(Menu menu) {

    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The early return skips all view lookups, so onClick cannot be reached, because no tab
        // buttons exist in the placeholder.
        if(!ready) {

            View itemView = android.support.v4.media.session.b_2.p(inflater, container, (AppCompatActivity) R(), container.getResources().getString(R.string.MI_Homework), R.drawable.icon_homework_white);
            return itemView;
        }

        rootView = inflater.inflate(R.layout.fragment_homework_list, container, false);
        listTabButton = (Button) rootView.findViewById(R.id.listTabButton);
        managementTabButton = (Button) rootView.findViewById(R.id.managementTabButton);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.MI_Homework);
        AppUtils.setupToolbar((AppCompatActivity) R(), toolbar, R.drawable.icon_homework_white, true);

        // The list tab starts highlighted to match the listUrl load at the end of this method.
        listTabButton.setBackgroundResource(R.color.colorPrimary);
        listTabButton.setTextColor(W().getColor(R.color.white));

        listTabButton.setOnClickListener(this);
        managementTabButton.setOnClickListener(this);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        webView = (WebView) rootView.findViewById(R.id.webView);

        webView.requestFocus();
        webView.setWebChromeClient(new ChromeClientDelegate(26, HomeworkListFragment.this));
        webView.setOnKeyListener(new WebViewBackKeyListener(13));
        webView.setWebViewClient(new DispatchingWebViewClient(18, HomeworkListFragment.this));
        // JavaScript, script-opened windows and DOM storage are enabled for the pages;
        // LOAD_NO_CACHE makes every load, including each tab switch, go to the network.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Downloads started by these pages go to FileDownloadListener, bound to this fragment.
        webView.setDownloadListener(new FileDownloadListener(11, HomeworkListFragment.this));


        // The first page is always the list, matching the highlighted tab.
        webView.loadUrl(listUrl);

        return rootView;

    }

    @Override
    public final void onClick(View view) {

        // Both tabs are reset before the tapped view is highlighted, so exactly one tab looks
        // active whichever was selected before; the cast below relies on both registered views
        // being Buttons.
        listTabButton.setBackgroundResource(R.color.tabBackground);
        listTabButton.setTextColor(W().getColor(R.color.colorAccent));

        managementTabButton.setBackgroundResource(R.color.tabBackground);
        managementTabButton.setTextColor(W().getColor(R.color.colorAccent));

        view.setBackgroundResource(R.color.colorPrimary);
        ((Button) view).setTextColor(W().getColor(R.color.white));

        switch (view.getId()) {

            case R.id.listTabButton:
                // The progress bar is made visible before each load; this method does not hide it
                // again.
                progressBar.setVisibility(View.VISIBLE);
                webView.loadUrl(listUrl);
                break;

            case R.id.managementTabButton:
                progressBar.setVisibility(View.VISIBLE);
                webView.loadUrl(managementUrl);
                break;

        }

    }

    @Override
    public final boolean q0(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            // Home closes the drawer through MainActivity and reports the item as handled.
            case android.R.id.home:
                ((MainActivity) R()).closeDrawer();
                return true;
            case R.id.menu_add:
                Fragment fragment;

                // The ids go in under the same keys that HomeworkNewFragment's j0 reads, so the
                // new screen resolves settings for the same teacher.
                Bundle myBundle = new Bundle();

                myBundle.putInt("AppAccountID", accountId);
                myBundle.putInt("AppTeacherID", teacherId);

                fragment = new HomeworkNewFragment();

                fragment.I0(myBundle);

                FragmentManager fragmentManager = R().k();
                // A BackStackRecord carries the new fragment and the R.id.main_fragment container
                // id.
                BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
                fragmentTransaction.f = 4097;
                fragmentTransaction.i(R.id.main_fragment, fragment, null);
                fragmentTransaction.c();
                fragmentTransaction.e(false);


                return true;
        }

        // Any other item returns false.
        return false;
    }

    @Override
    public final void u0() {

        U = true;

        MainActivity mainActivity = (MainActivity) R();
        // This fragment always reports the same menu position, 12 and 0, to MainActivity.
        mainActivity.checkMenuItem(12, 0);
    }

    @Override
    public final void t0(int requestCode, String[] permissions, int[] grantResults) {

        // Only codes 1 and 2 are examined; a result counts as granted only when grantResults is
        // non-empty and its first entry is PERMISSION_GRANTED.
        switch (requestCode) {

            case 1:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            case 2:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;

        }

    }

}
