/*
 * Displays the terms of use in a WebView when b_2.r() returns true, and otherwise shows an error
 * layout under the same title. On the web path it records a termsLastUpdateCheck flag in
 * MyPrefsFile and configures the WebView with JavaScript, DOM storage, file access and no caching.
 * It then loads the terms page with the current locale appended as the language parameter. The
 * action-bar up button goes through onBackPressed.
 */
package com.ralravik.eclassteacher.settings;

import app.webview.ChromeClientDelegate;

import app.background.FileDownloadListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.media.session.b_2;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.activity.q_2;

import androidx.appcompat.app.AppCompatActivity;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;

import java.util.ArrayList;

public class TermsOfUseActivity extends AppCompatActivity 
{

	/**
	 * Set in onCreate only on the web path; it stays null when the error layout is shown.
	 */
	public WebView webView;
	public ProgressBar progressBar;
	
	/** Called when the activity is first created. */
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (b_2.r())
		{
			setContentView(R.layout.activity_webview);
			
			q_2.a(this);

			setTaskDescription(e_2.I());
			
			com.facebook.imagepipeline.nativecode.b_2 actionBar = getSupportActionBar();
			actionBar.S();
			actionBar.T();
			actionBar.R(true);
			actionBar.a0(R.string.setting_terms_of_use);
			
			Context applicationContext = getApplicationContext();
			// Sets the flag in the MyPrefsFile store; commit writes synchronously, before the page
			// starts loading.
			SharedPreferences.Editor editor = applicationContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
			editor.putBoolean("termsLastUpdateCheck", true);
			editor.commit();
			
			d_2.y(this);
			d_2.e(this);
			
			this.webView = (WebView) this.findViewById(R.id.webview_termsofuse);
			this.progressBar = (ProgressBar) this.findViewById(R.id.webview_progressbar);
	
			// A plain WebViewClient keeps link navigation inside this WebView instead of handing
			// it to another app.
			this.webView.setWebViewClient(new WebViewClient());
		    this.webView.requestFocus();
		    
		    // Page progress and window events go to ChromeClientDelegate with code 20 and this
		    // activity.
		    this.webView.setWebChromeClient(new ChromeClientDelegate(20, this));
		    
		 // Enable js execution and DOM storage
		    this.webView.getSettings().setJavaScriptEnabled(true);
		    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		    this.webView.getSettings().setDomStorageEnabled(true);	
		    
		    // allow file access, no cache
			this.webView.getSettings().setAllowFileAccess(true);
			// LOAD_NO_CACHE fetches the page from the network on every open, so a revised terms
			// page shows the next time.
			this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Downloads started from the page are passed to FileDownloadListener with code 8.
			this.webView.setDownloadListener(new FileDownloadListener(8, this));
			
			
			// The string from e_2.F() becomes the parLang value at the end of the URL; concat
			// would throw if it were null.
			String locale = e_2.F();
		    String url = "https://www.school-app.example/terms_of_use/index.php?AppType=teacherApp&parLang=".concat(locale);
		    
		    this.webView.loadUrl(url);
		}
		else
		{
			// The error layout reuses the terms title, passed to the action bar as a string
			// instead of a resource id.
			String message = getString(R.string.setting_terms_of_use);
			
			setContentView(R.layout.error_view);
			
			com.facebook.imagepipeline.nativecode.b_2 actionBar = getSupportActionBar();
			actionBar.S();
			actionBar.T();
			actionBar.R(true);
			actionBar.b0(message);
			
			b_2.A(this);
		}

	}
	
	public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch(item.getItemId())
    	{
    		case android.R.id.home:
    			onBackPressed();
    			break;
    		default:
    			break;
    	}
    	
    	return super.onOptionsItemSelected(item);
    }
}
