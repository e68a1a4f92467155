/*
 * Shows the web page whose address arrives in the launching intent as ldapUrl, inside a WebView
 * under the app's styled toolbar. onCreate sets up the toolbar and action bar, then configures the
 * WebView with JavaScript, pop-up windows, DOM storage and file access enabled, and loads the URL.
 * The home button just finishes the activity.
 */
package com.ralravik.eclassteacher.account;

import androidx.appcompat.app.AppCompatActivity;
import media.MediaStoreUtils;
import app.webview.ChromeClientDelegate;
import app.webview.WebViewBackKeyListener;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.q_2;
import androidx.appcompat.widget.Toolbar;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.d_2;
import com.facebook.imagepipeline.nativecode.b_2;
import com.google.android.material.appbar.AppBarLayout;

public class AccountChangePasswordLDAPActivity extends AppCompatActivity
{
    public WebView webView;

    public String ldapUrl;

    public Toolbar toolbar;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        q_2.a(this);
        setContentView(2131558431);

        // Load data from intent
        Bundle extras = getIntent().getExtras();
        extras.getInt("appTeacherID");
        // ldapUrl is null when the extra is missing; the WebView is then configured but nothing is
        // loaded.
        ldapUrl = extras.getString("ldapUrl");

        MyApplication app = (MyApplication) getApplicationContext();

        RelativeLayout layout = (RelativeLayout)findViewById(2131362953);

        toolbar = (Toolbar)findViewById(2131363333);
        webView = (WebView)findViewById(2131363661);
        progressBar = (ProgressBar)findViewById(2131362841);

        AppBarLayout appBar = (AppBarLayout) findViewById(2131362321);

        // Toolbar
        Toolbar toolbar = this.toolbar;
        toolbar.setTitle(2131886290);
        setSupportActionBar(toolbar);

        app = (MyApplication) getApplicationContext();
            
        MediaStoreUtils.styleToolbar(toolbar);

        d_2.x(this, appBar);

        b_2 actionBar = getSupportActionBar();
        actionBar.X(2131231189);
        actionBar.R(true);

        d_2.w(this, layout);

        // Populate WebView
        webView.requestFocus();
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ChromeClientDelegate(0, this));
        webView.setOnKeyListener(new WebViewBackKeyListener(0));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(2); // No cache
        // Mode 1 is MIXED_CONTENT_NEVER_ALLOW, so an HTTPS page may not load HTTP resources.
        webView.getSettings().setMixedContentMode(1);
        
        if(ldapUrl != null)
        {
            webView.loadUrl(ldapUrl);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle presses on the action bar items
        if(item.getItemId()==android.R.id.home)
        {
            // This screen keeps no submission state, so home always closes it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
