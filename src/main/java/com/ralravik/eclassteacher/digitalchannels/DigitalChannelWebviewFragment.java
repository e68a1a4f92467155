/*
 * Web screen for a photo's comment or info page. onCreate loads the URL passed by
 * DigitalChannelPhotoViewPager with JavaScript enabled and registers this activity as the page's
 * "android" JavaScript object. The page reports updated counts through onData, which stores them
 * in fields. onBackPressed starts the pager again with those counts plus the saved album, account,
 * group type and page position, so it reopens at the same photo.
 */
package com.ralravik.eclassteacher.digitalchannels;

import app.background.DispatchingWebViewClient;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.ralravik.eclassteacher.R;
import com.bumptech.glide.e_2;

@SuppressLint({"JavascriptInterface"})
public class DigitalChannelWebviewFragment extends FragmentActivity {
    public int pagePosition;
    public int albumId;
    public int appTeacherId;
    public int appAccountId;
    public int photoGroupType;
    // The counts start at 0; onBackPressed sends whatever values are held here, and the pager
    // stores them for the photo.
    public int viewTotal;
    public int commentTotal;
    public int favoriteTotal;
    public String url;
    public WebView webView;
    public ProgressBar progressBar;

    // Starts a fresh pager instead of returning to an earlier one, because openWebView finished
    // the pager. extra_image carries the page position to reopen at, and the three count keys
    // trigger the pager's stats update.
    @Override
    public final void onBackPressed() {
        Intent intent = new Intent(this, DigitalChannelPhotoViewPager.class);
        Bundle bundle = new Bundle();
        bundle.putInt("AlbumID", this.albumId);
        bundle.putInt("AppTeacherID", this.appTeacherId);
        bundle.putInt("AppAccountID", this.appAccountId);
        bundle.putInt("CommentTotal", this.commentTotal);
        bundle.putInt("FavoriteTotal", this.favoriteTotal);
        bundle.putInt("ViewTotal", this.viewTotal);
        bundle.putInt("PhotoGroupType", this.photoGroupType);
        bundle.putInt("extra_image", this.pagePosition);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.myfadein_back, R.anim.myfadeout_back);
        finish();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_channel_webview_fragment);
        setTaskDescription(e_2.I());
        Bundle extras = getIntent().getExtras();
        this.pagePosition = extras.getInt("PagePosition");
        this.albumId = extras.getInt("AlbumID");
        this.appTeacherId = extras.getInt("AppTeacherID");
        this.appAccountId = extras.getInt("AppAccountID");
        this.photoGroupType = extras.getInt("PhotoGroupType");
        this.url = extras.getString("URL");
        this.webView = (WebView) findViewById(R.id.webview);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        this.progressBar.setVisibility(View.VISIBLE);
        this.webView.setWebViewClient(new DispatchingWebViewClient(10, this));
        this.webView.setWebChromeClient(new WebChromeClient());
        // Exposes this activity's @JavascriptInterface methods to page scripts as window.android.
        this.webView.addJavascriptInterface(this, "android");
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setAllowFileAccess(true);
        // Mode 2 is WebSettings.LOAD_NO_CACHE, so the page is always fetched from the network.
        this.webView.getSettings().setCacheMode(2);
        this.webView.loadUrl(this.url);
    }

    // Page JavaScript calls this on a WebView background thread, not the UI thread. It parses a
    // query-style string such as "CommentTotal=4&ViewTotal=10" into the matching fields. Pairs
    // that don't split into exactly two parts and unknown keys are ignored, and a non-numeric
    // value throws NumberFormatException.
    @JavascriptInterface
    public void onData(String value) {
        for (String row : value.split("&")) {
            String[] rowArr = row.split("=");
            if (rowArr.length == 2) {
                if (rowArr[0].equals("CommentTotal")) {
                    this.commentTotal = Integer.valueOf(rowArr[1]).intValue();
                } else if (rowArr[0].equals("FavoriteTotal")) {
                    this.favoriteTotal = Integer.valueOf(rowArr[1]).intValue();
                } else if (rowArr[0].equals("ViewTotal")) {
                    this.viewTotal = Integer.valueOf(rowArr[1]).intValue();
                }
            }
        }
    }
}
