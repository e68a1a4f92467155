/*
 * Base fragment that hosts a configured WebView and supports its file chooser, permission prompts,
 * downloads and back navigation; subclasses supply the page through getStartUrl. j0 reads
 * accountId and teacherId, which buildUrl needs, and registers the file picker launcher. Downloads
 * queued by WebDownloadTask add their ids to downloadIds, and w0 and x0 pair the registration and
 * removal of a DOWNLOAD_COMPLETE receiver.
 */
package app.webview2;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.G_2;
import androidx.fragment.app.m_2;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;

import app.background.DispatchingWebViewClient;
import app.compat.ReceiverCompat;
import app.database.AccountDatabase;
import app.database.AppSettings;
import app.receivers.ActionReceiver;
import androidx.appcompat.app.AppCompatActivity;
import app.webview.ChromeClientDelegate;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends Fragment
{

    public WebView webView;
    public ProgressBar progressBar;
    public Toolbar toolbar;
    public int accountId;
    public int teacherId;
    public String appTitle;
    public View rootView;
    /**
     * Pending WebView permission request, which WebCallbackHandler grants or denies.
     */
    public PermissionRequest permissionRequest;
    /**
     * Pending file-chooser callback; WebCallbackHandler delivers one result to it and then clears
     * it.
     */
    public ValueCallback filePathCallback;
    public m_2 pickerLauncher;
    public ActionReceiver downloadReceiver;

    /**
     * Ids returned by DownloadManager.enqueue for downloads started from this fragment.
     */
    public final HashSet downloadIds = new HashSet();
    /**
     * Tracks registration so that w0 registers only once and x0 unregisters only what was
     * registered.
     */
    public boolean receiverRegistered = false;

    public final String[] allowedUrls = {
    	    "https://site-a.example/",
    	    "https://site-b.example/",
    	    "https://site-c.example/",
    	    "https://site-d.example/",
    	    "https://site-e.example/"
    	};

    /**
     * Kind 0 handler: an activity result feeds the file chooser, and a denied permission list
     * denies the pending request.
     */
    public final WebCallbackHandler fileChooserCallback = new WebCallbackHandler(this, 0);

    
    /**
     * Empty by default, so the base class loads an empty URL unless a subclass overrides this.
     */
    public String getStartUrl()
    {
        return "";
    }

    public final String buildUrl(String s)
    {
        // Any language code from e_2.F() other than en maps to b5. The setting stored for
        // teacherId under key s then gets &parLang=en or &parLang=b5 appended.
        String s1 = com.bumptech.glide.e_2.F();
        String s2 = "en";
        if (!s1.equals("en"))
        {
            s2 = "b5";
        }
        return (new AppSettings(T())).getSetting(teacherId, s) + "&parLang=" + s2;
    }

    public final void openExternal(String s) {
        try {
            // Removes a leading blob: before handing the URL to a VIEW intent. If no app can open
            // it, the ActivityNotFoundException is swallowed.
            String s1 = s.replaceFirst("blob:", "");
            Intent intent = (new Intent("android.intent.action.VIEW", Uri.parse(s1)));
            N0(intent);
        }
        catch (ActivityNotFoundException activitynotfoundexception)
        {
        }
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);
        accountId = g.getInt("AppAccountID");
        teacherId = g.getInt("AppTeacherID");
        AccountDatabase accountDatabase = new AccountDatabase(T());
        // appTitle receives the baseUrl of the school whose code matches the account's slotName,
        // not a title.
        appTitle = accountDatabase.findSchoolByCode(accountDatabase.findAccount(accountId).slotName).baseUrl;
        // Results from the picker launcher go to fileChooserCallback.
        pickerLauncher = (m_2) B0(new G_2(3), fileChooserCallback);
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view1;
        // When b_2.r() is false, the fragment returns the view from b_2.p and never builds the
        // WebView, so webView, progressBar and toolbar stay null.
        if (!android.support.v4.media.session.b_2.r())
        {
            view1 = android.support.v4.media.session.b_2.p(inflater, container, (AppCompatActivity)R(), container.getContext().getString(0x7f12028c), 0x7f0801f8);
        } else {
            
            rootView = (inflater.inflate(0x7f0d018b, container, false));
            webView = (WebView)rootView.findViewById(0x7f0a0552);
            progressBar = (ProgressBar)rootView.findViewById(0x7f0a0553);
            toolbar = (Toolbar)rootView.findViewById(0x7f0a0605);
            AppCompatActivity activity = (AppCompatActivity)R();
            activity.setSupportActionBar(toolbar);
            com.facebook.imagepipeline.nativecode.b_2 actionBar = activity.getSupportActionBar();
            actionBar.X(0x7f0801f8);

            actionBar.R(true);
            if (android.support.v4.media.session.b_2.r())
            {
                com.bumptech.glide.e_2.m(T());
            }   

            webView.requestFocus();

            // The chrome client, back-key listener and WebViewClient are attached before loadUrl,
            // so the first load already goes through them.
            webView.setWebChromeClient(new ChromeClientDelegate(3, this));
            webView.setOnKeyListener(new WebBackKeyListener(this));
            webView.setWebViewClient(new DispatchingWebViewClient(2, this));


            // JavaScript and DOM storage are on, and file and content access are allowed, but file
            // URLs cannot reach other files or other origins.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            // Cache mode 2 is LOAD_NO_CACHE, so every load goes to the network.
            webView.getSettings().setCacheMode(2);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);

            // Downloads go through WebDownloadListener kind 0, which runs the permission check
            // first.
            webView.setDownloadListener(new WebDownloadListener(0, this));

            webView.getSettings().setDisplayZoomControls(false);
            webView.loadUrl(getStartUrl());
            return rootView ;
        }
        return view1;
    }

    @Override
    public final boolean q0(MenuItem item) {
        // The toolbar's home button closes the drawer and consumes the event; other items return
        // false.
        if (item.getItemId() == android.R.id.home) {
            ((MainActivity) R()).closeDrawer();
            return true;
        }
        return false;
    }

    @Override
    public final void w0() {
        U = true;
        // The receiver is created once and reused across w0 calls.
        if (downloadReceiver == null) {
            downloadReceiver = new ActionReceiver(2, this);
        }
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
            // On API 33 and above, registration goes through ReceiverCompat.register; older
            // versions call registerReceiver directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ReceiverCompat.register(T(), downloadReceiver, filter);
            } else {
            	T().registerReceiver(downloadReceiver, filter);
            }
            receiverRegistered = true;
        }
    }

    @Override
    public final void x0() {
        U = true;
        if (receiverRegistered && downloadReceiver != null) {
            // An IllegalArgumentException from unregistering is ignored. The flag is reset either
            // way, so w0 can register again.
            try {
            	T().unregisterReceiver(downloadReceiver);
            } catch (IllegalArgumentException e) {
                // Receiver was not registered
            }
            receiverRegistered = false;
        }
    }

}
