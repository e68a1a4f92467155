/*
 * A full-screen WebView that loads the URL from the "url" extra, draws behind the status bar and
 * passes its safe-area insets to the page as CSS variables. The insets are read fresh from the
 * root window insets on each call, and are sent again 100 ms after a configuration change. A
 * file-chooser result with request code 1 is handed to the pending filePathCallback, which is then
 * cleared. Back first steps through the page's history.
 */
package com.ralravik.eclassteacher.zenrodex;

import app.tasks.DispatchRunnable;

import app.view.UserInfo;
import app.view.ViewRegistry;
import app.view.WindowInsetsWrapper;

import app.graphics.InsetValues;

import app.webview.ChromeClientDelegate;

import app.webview2.WebDownloadListener;

import app.background.DispatchingWebViewClient;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralravik.eclassteacher.R;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;

import androidx.appcompat.app.AppCompatActivity;

import java.util.WeakHashMap;

public class ZenrodexActivity extends AppCompatActivity {
    /**
     * Assigned 0 in the static block below.
     */
    public static final int DEFAULT_VALUE;
    /**
     * Cleared after each delivery in onActivityResult, so a callback is answered at most once.
     */
    public ValueCallback filePathCallback;
    public PermissionRequest permissionRequest;
    public ProgressBar progressBar;
    public WebView webView;

    static {
        DEFAULT_VALUE = 0;
    }

    // Passes the window insets to the page as CSS safe-area variables in CSS pixels
    public final void injectSafeAreaInsets() {
        WebView webView = this.webView;
        WeakHashMap viewMap = ViewRegistry.viewMap;
        WindowInsetsWrapper rootInsets = UserInfo.readRootInsets(webView);
        // Nothing is sent when readRootInsets returns null.
        if (rootInsets != null) {
            Object[] args = new Object[4];
            InsetValues safeInsets = rootInsets.impl.getInsets(7);
            float dpi = getResources().getDisplayMetrics().densityDpi;
            WebView targetView = this.webView;
            // A WebView CSS pixel equals one dp, so inset px / densityDpi * 160 gives CSS px. For example,
            // 84 px at 420 dpi gives 0.2, then 32, rounded to 32px.
            args[0] = Integer.valueOf(Math.round((safeInsets.left / dpi) * 160.0f));
            args[1] = Integer.valueOf(Math.round((safeInsets.right / dpi) * 160.0f));
            args[2] = Integer.valueOf(Math.round((safeInsets.top / dpi) * 160.0f));
            args[3] = Integer.valueOf(Math.round((safeInsets.bottom / dpi) * 160.0f));
            // The four values fill the %d slots in the order left, right, top, bottom. The null
            // callback ignores the script's result.
            targetView.evaluateJavascript(String.format("document.documentElement.style.setProperty('--safe-area-inset-left', '%dpx');document.documentElement.style.setProperty('--safe-area-inset-right', '%dpx');document.documentElement.style.setProperty('--safe-area-inset-top', '%dpx');document.documentElement.style.setProperty('--safe-area-inset-bottom', '%dpx');", args), null);
        }
    }

    // Run by DispatchRunnable 6 shortly after a configuration change: the page gets the new insets
    public final void reloadContent() {
        injectSafeAreaInsets();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Handler() with no looper binds to the current thread's looper, here the UI thread, and
        // the insets are sent again after 100 ms.
        new Handler().postDelayed(new DispatchRunnable(6, this), 100L);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_zenrodex);
        getWindow().getDecorView().setSystemUiVisibility(1280);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -67108865 is the bitwise complement of 0x04000000, so the &= clears only that single
        // window flag and keeps every other flag.
        attributes.flags &= -67108865;
        window.setAttributes(attributes);
        // Colour 0 is fully transparent, so the page shows through behind the status bar.
        getWindow().setStatusBarColor(0);
        setTaskDescription(e_2.I());
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relLayout);
        this.webView = (WebView) findViewById(R.id.webView);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBarWeb);
        d_2.w(this, relativeLayout);
        this.webView.requestFocus();
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setCacheMode(2);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setAllowContentAccess(true);
        // Pages loaded from file URLs may not read other file URLs or any other origin.
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.webView.setDownloadListener(new WebDownloadListener(1, this));
        this.webView.setWebViewClient(new DispatchingWebViewClient(9, this));
        this.webView.setWebChromeClient(new ChromeClientDelegate(10, this));
        this.webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 is handled, and nothing happens if no callback is pending.
        if (requestCode == 1) {
            ValueCallback valueCallback = this.filePathCallback;
            if (valueCallback == null) {
                return;
            }
            // Any result other than RESULT_OK (-1), such as a cancel, delivers null and drops the
            // callback.
            if (resultCode != -1) {
                valueCallback.onReceiveValue(null);
                this.filePathCallback = null;
            } else {
                // Above API 29, a result intent with no data is treated as no intent at all, so
                // the page receives null.
                if (Build.VERSION.SDK_INT > 29 && intent != null && intent.getData() == null) {
                    intent = null;
                }
                String dataString = intent != null ? intent.getDataString() : null;
                // At most one file is passed: a single Uri parsed from the data string, or null.
                this.filePathCallback.onReceiveValue(dataString != null ? new Uri[]{Uri.parse(dataString)} : null);
                this.filePathCallback = null;
            }
        }
    }

    /**
     * Back steps through the WebView's history first and leaves the activity only when there is no
     * earlier page.
     */
    public final void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
