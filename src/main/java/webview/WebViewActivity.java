package webview;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.login.LoadingActivity;

/**
 * A page in a WebView (extra "url"). A group-message notification of a logged-out account opens it
 * without a page: the app then starts from LoadingActivity, which leads to the login.
 */
public class WebViewActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            startActivity(new Intent(this, LoadingActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_webview);
        this.webView = (WebView) findViewById(R.id.webview_termsofuse);
        this.webView.setWebViewClient(new WebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(url);
    }
}
