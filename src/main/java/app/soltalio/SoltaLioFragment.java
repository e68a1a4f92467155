/*
 * Shows a single sign-on page in a WebView, or another view when b_2.r() returns false. j0 reads
 * the teacher id, stores the b_2.r() result and loads the eSchoolBusTeacherSsoUrl setting with a
 * parLang parameter added. l0 configures the WebView and loads that URL. u0 and q0 cast R() to
 * MainActivity.
 */
package app.soltalio;

import app.tasks.AppUtils;

import app.database.AppSettings;

import app.webview.WebViewBackKeyListener;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.media.session.b_2;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;

import media.MediaStoreUtils;
import app.dorsanex.MultiChromeClient;
import app.web.UrlLoadingClient;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The lint warning about enabling JavaScript is suppressed because l0 turns JavaScript on for the
 * sign-on page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class SoltaLioFragment extends Fragment {
	public MyApplication app;
	public AppSettings settingsStore;

	public boolean ssoEnabled;
	public String ssoUrl;

	public int teacherId;
	public View contentView;
	public WebView webView;
	public ProgressBar progressBar;

	@Override
	public final void j0(Bundle savedInstanceState) {
		super.j0(savedInstanceState);
		J0(true);

		app = (MyApplication) R().getApplicationContext();
		settingsStore = new AppSettings(app);

		Bundle bundle = this.g;
		bundle.getInt("AppAccountID");
		teacherId = bundle.getInt("AppTeacherID");

		ssoEnabled = b_2.r();
		if (ssoEnabled) {
			e_2.m(app);
		}

		// A missing setting leaves ssoUrl null; nothing is appended and l0 loads no page.
		// "&parLang=" is read as a parameter only if the stored value already has a query string.
		ssoUrl = settingsStore.getSetting(teacherId, "eSchoolBusTeacherSsoUrl");
		if (ssoUrl != null) {
			ssoUrl += "&parLang=" + e_2.F();
		}

	}

	@Override
	public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When b_2.r() returned false the WebView is never built, and the view from b_2.p is
		// returned instead.
		if ( !ssoEnabled ) {
			String title = container.getContext().getString(R.string.sso);
			return b_2.p(inflater, container, (AppCompatActivity) R(), title, R.drawable.ic_back_button);
		}

		contentView = inflater.inflate(R.layout.sso_web_fragment, container, false);

		// Progress
		progressBar = contentView.findViewById(R.id.progressBar);

		// Setup Toolbar
		Toolbar toolbar = contentView.findViewById(R.id.toolbar);
		toolbar.setTitle(X(R.string.sso));
		MediaStoreUtils.styleToolbar(toolbar);
		AppUtils.setupToolbar((AppCompatActivity) R(), toolbar, R.drawable.ic_back_button, true);

		// Setup the web view and enable JavaScript for SSO
		webView = contentView.findViewById(R.id.webview);
		webView.requestFocus();

		webView.setWebChromeClient(new MultiChromeClient(2, SoltaLioFragment.this));
		webView.setOnKeyListener(new WebViewBackKeyListener(19));
		webView.setWebViewClient(new UrlLoadingClient(6));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);

		// Disable cache
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Loading URL to WebView
		if ( ssoUrl != null ) {
			webView.loadUrl(ssoUrl);
		}

		return contentView;
	}

	@Override
	public final void u0() {
		this.U = true;
		// The cast throws ClassCastException if R() returns anything other than a MainActivity.
		MainActivity mainActivity = (MainActivity) this.R();
		mainActivity.checkMenuItem(32, 0);
	}

	@Override
	public final boolean q0(MenuItem item) {
		switch (item.getItemId()) {
			// The home item closes MainActivity's drawer rather than leaving this screen.
			case android.R.id.home:
				MainActivity mainActivity = (MainActivity) R();
				mainActivity.closeDrawer();
				return true;
		}

		return false;
	}
}
