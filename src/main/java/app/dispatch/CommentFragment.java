/*
 * WebView page for a photo's comments, whose JavaScript bridge passes the photo's totals back as
 * the activity result. onCreateView builds the WebView and loads the URL, using teacherId and
 * photoId, which j0 fills from the bundle. The page calls onData, and each call rewrites the
 * result with the latest totals.
 */
package app.dispatch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.database.AppSettings;

import com.ralravik.eclassteacher.R;

/**
 * Shows the comments page of a photo in a WebView: the teacher setting photoCommentUrl plus the
 * photo id and language. The page reports the photo's counts through android.onData
 * ("CommentTotal=..&FavoriteTotal=..&ViewTotal=.."); they go back to the viewer as the result.
 */
@SuppressLint({"JavascriptInterface"})
public class CommentFragment extends Fragment {
    public WebView webView;
    public ProgressBar progressBar;
    public int accountId;
    public int teacherId;
    public int appPhotoId;
    public int photoId;
    // -1 stands for a total the page has not reported. A key missing from an onData call keeps its
    // earlier value.
    public int commentTotal = -1;
    public int favoriteTotal = -1;
    public int viewTotal = -1;

    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        BaseBundle bundle = g;
        if (bundle != null) {
            // Each id falls back to -1 when its key is missing; when the bundle is null, the
            // fields stay 0.
            accountId = bundle.getInt("AppAccountID", -1);
            teacherId = bundle.getInt("AppTeacherID", -1);
            appPhotoId = bundle.getInt("AppPhotoID", -1);
            photoId = bundle.getInt("PhotoID", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_info_page, container, false);
        webView = rootView.findViewById(R.id.feedback_webview);
        progressBar = rootView.findViewById(R.id.progressbar);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar shows while the page loads and hides once progress reaches 100.
                progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // Exposes this fragment to the page's scripts under the name android, so the page can call
        // onData. Only methods marked @JavascriptInterface can be reached.
        webView.addJavascriptInterface(this, "android");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network, so the totals shown are not cached
        // ones.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The setting is stored per teacher, so teacherId must already hold the bundle's value
        // here.
        String webLink = new AppSettings(R()).getSetting(teacherId, "photoCommentUrl");
        // Any language that e_2.F reports other than "en" gets the Chinese page.
        String language = com.bumptech.glide.e_2.F().equals("en") ? "&parLang=en" : "&parLang=zh";
        // Example: photoId 42 in English loads webLink + "&photoID=42&parLang=en".
        webView.loadUrl(webLink + "&photoID=" + photoId + language);
        return rootView;
    }

    @JavascriptInterface
    public void onData(String value) {
        for (String row : value.split("&")) {
            String[] pair = row.split("=");
            // Pieces that do not split into exactly two parts, such as "ViewTotal=", are skipped,
            // and unknown keys are ignored. Example: "CommentTotal=3&FavoriteTotal=1&ViewTotal=10"
            // sets 3, 1 and 10.
            if (pair.length == 2) {
                if (pair[0].equals("CommentTotal")) {
                    commentTotal = Integer.parseInt(pair[1]);
                } else if (pair[0].equals("FavoriteTotal")) {
                    favoriteTotal = Integer.parseInt(pair[1]);
                } else if (pair[0].equals("ViewTotal")) {
                    viewTotal = Integer.parseInt(pair[1]);
                }
            }
        }
        Intent result = new Intent();
        result.putExtra("CommentTotal", commentTotal);
        result.putExtra("FavoriteTotal", favoriteTotal);
        result.putExtra("ViewTotal", viewTotal);
        // -1 is Activity.RESULT_OK. The result is set on every call, so the activity ends with the
        // latest totals.
        R().setResult(-1, result);
    }
}
