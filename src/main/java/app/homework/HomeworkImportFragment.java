/*
 * Shows the homework import page in a WebView and opens a new-homework page on request. When
 * created it reads the teacher id from its arguments and builds importUrl from the stored
 * eHWImportUrl setting plus a parLang value. The view step then either returns a view built by
 * b_2.p or, when useCompatLayout is true, inflates its own layout and loads importUrl. The
 * add-homework menu item calls openWebPage, which puts a HomeworkItemFragment into content_frame
 * and sets reloadPending; u0 later uses that flag to reload the page once.
 */
package app.homework;

import androidx.appcompat.app.AppCompatActivity;

import app.tasks.AppUtils;

import app.database.AppSettings;

import app.background.DispatchingWebViewClient;

import app.webview.ChromeClientDelegate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

@SuppressLint("NewApi")
public class HomeworkImportFragment extends Fragment {
    public MyApplication app;
    public WebView webView;
    public ProgressBar progressBar;
    public String importUrl;
    public int teacherId;
    public AppSettings urlProvider;
    public boolean useCompatLayout;
    public View rootView;
    public String chosenDate;
    public boolean reloadPending;

    public HomeworkImportFragment() {
    }

    // -------------------------------------------------------
    // Open WebPage (an empty URL opens the add new page)
    // -------------------------------------------------------
    public void openWebPage(String urlEx) {
        // An empty urlEx selects the stored eHWImportAddNewUrl plus parLang, and ChosenDate too
        // when chosenDate is non-empty; any other value is passed on unchanged. urlEx must not be
        // null, since equals is called on it.
        String newURL;
        Bundle args = new Bundle();
        String url;
        if (urlEx.equals("")) {
            newURL = urlProvider.getSetting(teacherId, "eHWImportAddNewUrl");
            newURL += "&parLang=" + com.bumptech.glide.e_2.F();
            if (!chosenDate.equals("")) newURL += "&ChosenDate=" + chosenDate;
            url = newURL;
        } else {
            url = urlEx;
        }
        args.putString("currentURL", url);
        args.putInt("AppTeacherID", teacherId);
        // Marks the import page as stale so that u0 reloads it once, then clears the flag.
        reloadPending = true;

        // The item fragment receives the URL and teacher id under the same keys its own j0 reads,
        // currentURL and AppTeacherID.
        HomeworkItemFragment homeworkItemFragment = new HomeworkItemFragment();
        homeworkItemFragment.I0(args);
        FragmentManager fragmentManager = this.R().k();
        BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
        // f, i, c and e are set and called on the record in this order, the same sequence
        // HomeworkItemFragment uses to open HomeworkWebFragment.
        fragmentTransaction.f = 4097;
        fragmentTransaction.i(R.id.content_frame, homeworkItemFragment, null);
        fragmentTransaction.c();
        fragmentTransaction.e(false);
    }

    // Menu ===============================================
    @Override
    public void s0(Menu menu) {
    }
    // Menu ===============================================

    // ===============================================
    // Fragment Overrides
    // ===============================================

    // OnCreate -----------------------------------------------------------
    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);
        Bundle args = this.g;
        app = (MyApplication) this.R().getApplicationContext();
        urlProvider = new AppSettings(app);
        // The arguments must carry AppTeacherID; it selects which teacher's stored URLs are read
        // here and in openWebPage.
        teacherId = args.getInt("AppTeacherID");
        importUrl = urlProvider.getSetting(teacherId, "eHWImportUrl");
        importUrl += "&parLang=" + com.bumptech.glide.e_2.F();
        J0(true);
        // Picks the layout path. When false, l0 returns the view from b_2.p and k0 inflates no
        // menu. When true, l0 inflates this fragment's own WebView layout.
        useCompatLayout = android.support.v4.media.session.b_2.r();
        chosenDate = "";
        reloadPending = false;
    }

    // On Create Option Menu -------------------------------------------------
    @Override
    public void k0(Menu menu, MenuInflater menuInflater) {
         if (useCompatLayout)menuInflater.inflate(R.menu.menu_main, menu);
    }

    //On Create View -------------------------------------------------------------------------
    @Override
    public View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On this path webView and progressBar are left unset, so any code that touches them
        // relies on the compat branch having run.
        if(!useCompatLayout) {
            View view = android.support.v4.media.session.b_2.p(inflater, container, (AppCompatActivity) this.R(), container.getResources().getString(2131886458), R.drawable.task_ehwimport_menubar_icon);
            return view;
        } else {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(2131558596, container, false);
            progressBar = (ProgressBar) rootView.findViewById(2131362847);
            webView = (WebView) rootView.findViewById(2131363679);
            webView.requestFocus();

            Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            toolbar.setTitle(2131886458);
            AppUtils.setupToolbar((AppCompatActivity) this.R(), toolbar, R.drawable.task_ehwimport_menubar_icon, true);

            // Enable javascript support
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new DispatchingWebViewClient(14, this));

            webView.setWebChromeClient(new ChromeClientDelegate(22, this));

            // Start the initial URL
            webView.loadUrl(importUrl);
            return this.rootView;
        }
    }

    // onOptionsItemSelected
    @Override
    public boolean q0(MenuItem item) {
        int id = item.getItemId();
        // The home item asks MainActivity to close its drawer and the add item opens the
        // new-homework page; both return true to mark the item handled, and anything else returns
        // false.
        if (item.getItemId() == android.R.id.home) {
            MainActivity mainActivity;
            mainActivity = (MainActivity) this.R();
            mainActivity.closeDrawer();
            return true;
        } else if (id == R.id.menu_addhomework) {
            openWebPage("");
            return true;
        }
        return false;
    }

    // On Resume
    @Override
    public void u0() {
        this.U = true;
        ((MainActivity) R()).checkMenuItem(13, 0);
        // reloadPending is set only in openWebPage, so the reload runs once after each visit to
        // the add page, with the progress bar made visible before it starts.
        if(reloadPending) {
            reloadPending = false;
            progressBar.setVisibility(ProgressBar.VISIBLE);
            webView.reload();
        }
    }
}
