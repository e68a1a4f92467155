/*
 * Shows the privacy policy page in a WebView under an action bar with an up arrow. When b_2.r()
 * returns false, onCreate sets another layout, titles the bar, passes the activity to b_2.A and
 * returns early. Otherwise it records privacyLastUpdateCheck as true in MyPrefsFile, configures
 * the WebView and loads the policy URL with e_2.F() appended as the language parameter.
 */
package com.ralravik.eclassteacher.settings;

import app.webview.ChromeClientDelegate;

import app.background.FileDownloadListener;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.media.session.b_2;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.activity.q_2;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class PrivacyPolicyActivity extends AppCompatActivity {
    public ProgressBar progressBar;
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!b_2.r()) {
            String pTitle = getString(2131887023);
            setContentView(2131558442);
            // Two classes named b_2 are in play, so the action bar type is written out in full.
            com.facebook.imagepipeline.nativecode.b_2 mActionBar = getSupportActionBar();
            mActionBar.S();
            mActionBar.T();
            mActionBar.R(true);
            mActionBar.b0(pTitle);
            b_2.A(this);
            return;
        }
        setContentView(2131558456);
        q_2.a(this);
        d_2.y(this);
        d_2.e(this);
        setTaskDescription(e_2.I());
        com.facebook.imagepipeline.nativecode.b_2 mActionBar2 = getSupportActionBar();
        mActionBar2.S();
        mActionBar2.T();
        mActionBar2.R(true);
        mActionBar2.a0(2131887023);
        // commit() writes synchronously, so the flag is stored before the page starts loading.
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPrefsFile", 0).edit();
        editor.putBoolean("privacyLastUpdateCheck", true);
        editor.commit();
        this.webView = (WebView) findViewById(2131362890);
        this.progressBar = (ProgressBar) findViewById(2131362889);
        this.webView.setWebViewClient(new WebViewClient());
        this.webView.requestFocus();
        this.webView.setWebChromeClient(new ChromeClientDelegate(19, this));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setAllowFileAccess(true);
        // 2 is WebSettings.LOAD_NO_CACHE, so the page is fetched from the network every time.
        this.webView.getSettings().setCacheMode(2);
        this.webView.setDownloadListener(new FileDownloadListener(7, this));
        WebView webView = this.webView;
        // The language code is appended as is. For example, "en" gives a URL ending in parLang=en.
        webView.loadUrl("https://www.school-portal.example/privacy_policy/index.php?AppType=teacherApp&parLang=".concat(e_2.F()));
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
