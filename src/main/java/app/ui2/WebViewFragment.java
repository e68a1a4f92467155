/*
 * Fragment that shows one web page: it reads Url and AttendanceDate from its arguments, configures
 * a WebView with JavaScript, DOM storage, file access, no cache and no mixed content, and loads
 * the page. It remembers the day its view was created as lastDate and, in u0, offers a reload
 * through a dialog when the current day differs. Two static helpers reach into a parent
 * TabsFragment to animate its tab bar height and to turn tabs, swiping and the refresh item on or
 * off; both do nothing under any other parent.
 */
package app.ui2;

import app.background.DispatchingWebViewClient;

import app.dialog.DialogClickListener;

import app.webview.ChromeClientDelegate;
import app.webview.WebViewBackKeyListener;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WebViewFragment extends Fragment {
    /**
     * Set in u0 and cancelled in r0.
     */
    public AlertDialog alertDialog;
    public MyApplication app;
    public String url;
    public String attendanceDate;
    /**
     * Created in y0; u0 and TabsFragment's refresh both format with it, so they rely on y0 having
     * run.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Today as yyyy-MM-dd at view creation or at the last refresh.
     */
    public String lastDate;
    public ProgressBar progressBar;
    public View rootView;
    public WebView webView;

    @Override // androidx.fragment.app.Fragment
    public final void j0(Bundle bundle) {
        super.j0(bundle);
        this.g.getInt("AppTeacherID");
        this.url = this.g.getString("Url");
        // No default is given, and l0 calls equals on this value whenever url is set, so a Url
        // argument needs an AttendanceDate with it.
        this.attendanceDate = this.g.getString("AttendanceDate");
        MyApplication myApplication = (MyApplication) R().getApplicationContext();
        this.app = myApplication;
        e_2.m(myApplication);
    }

    @Override // androidx.fragment.app.Fragment
    @SuppressLint({"SetJavaScriptEnabled"})
    public final View l0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_webview, viewGroup, false);
        this.rootView = root;
        ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.webViewProgress);
        this.progressBar = progressBar;
        // Under the "T" tag the spinner gets a fixed color resource as its tint.
        if (MyApplication.tags.contains("T")) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(this.app.getResources().getColor(2131100626, null)));
        }
        WebView webView = (WebView) this.rootView.findViewById(R.id.webView);
        this.webView = webView;
        webView.requestFocus();
        this.webView.setWebChromeClient(new ChromeClientDelegate(6, this));
        this.webView.setOnKeyListener(new WebViewBackKeyListener(2));
        this.webView.setWebViewClient(new DispatchingWebViewClient(5, this));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setAllowFileAccess(true);
        // Cache mode 2 is LOAD_NO_CACHE.
        this.webView.getSettings().setCacheMode(2);
        this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        String pageUrl = this.url;
        // Without a Url argument the WebView is left blank.
        if (pageUrl != null) {
            if (!this.attendanceDate.equals("")) {
                // The date is appended with '&', so url must already carry a query; e.g. "p?id=7"
                // with date D loads "p?id=7&date=D&charactor=lesson".
                this.webView.loadUrl(this.url + "&date=" + this.attendanceDate + "&charactor=lesson");
            } else {
                this.webView.loadUrl(this.url);
            }
        }
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public final void r0() {
        this.U = true;
        Dialog dialog = this.alertDialog;
        if (dialog != null) {
            dialog.cancel();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void u0() {
        this.U = true;
        // Offer a reload when the day has changed since the page was loaded
        if (!this.dateFormat.format(new Date()).equals(this.lastDate) && Y) {
            String string = this.app.getString(R.string.ait2_confirm_hard_reload);
            AlertDialog.Builder builder = new AlertDialog.Builder(R());
            builder.setMessage(string);
            builder.setPositiveButton(R.string.cpr_yes, new DialogClickListener(7));
            AlertDialog create = builder.create();
            // Kept so r0 can cancel it; only a positive button is added.
            this.alertDialog = create;
            create.show();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void y0(View view) {
        // Uses the default locale and time zone; after this step lastDate always equals today's
        // string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.dateFormat = simpleDateFormat;
        String today = simpleDateFormat.format(new Date());
        String previous = this.lastDate;
        if (previous == null || !previous.equals(today)) {
            this.lastDate = today;
        }
    }

    public static void animateParentHeight(WebViewFragment webViewFragment, boolean z) {
        Fragment parent = webViewFragment.v;
        if (!(parent instanceof TabsFragment)) {
            return;
        }
        TabsFragment tabsFragment = (TabsFragment) parent;
        // The height is measured once and cached; if the tab layout has not been measured yet this
        // stays 0 and is retried on the next call.
        if (tabsFragment.targetHeight == 0) {
            tabsFragment.targetHeight = tabsFragment.tabLayout.getMeasuredHeight();
        }
        int height = tabsFragment.tabLayout.getLayoutParams().height;
        // Expands only from a layout height of 0 and collapses whenever z is false; with
        // targetHeight 144, z true at height 0 animates 0 to 144, z true at height 144 does
        // nothing, and z false animates 144 to 0.
        if (z && tabsFragment.tabLayout.getLayoutParams().height == 0) {
            tabsFragment.animateHeight(true);
        } else if (!z) {
            tabsFragment.animateHeight(false);
        }
    }

    public static void setParentControlsEnabled(WebViewFragment webViewFragment, boolean z) {
        Fragment parent = webViewFragment.v;
        if (!(parent instanceof TabsFragment)) {
            return;
        }
        TabsFragment tabsFragment = (TabsFragment) parent;
        // Assumes the TabLayout's first child is a LinearLayout holding one view per tab.
        LinearLayout tabStrip = (LinearLayout) tabsFragment.tabLayout.getChildAt(0);
        tabStrip.setEnabled(z);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setClickable(z);
        }
        tabsFragment.viewPager.setEnableSwipe(z);
        Menu menu = tabsFragment.menu;
        // menu is null when the tab menu was never inflated.
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_refresh);
            if (item != null) {
                item.setVisible(z);
            }
        }
    }
}
