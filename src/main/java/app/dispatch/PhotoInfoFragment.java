/*
 * Shows a web page of details for one photo. j0 reads the account, teacher and photo ids from the
 * arguments and finds the photo in photoDb, first by AppPhotoID and then by PhotoID. onCreateView
 * configures a WebView and loads the teacher's photoInforUrl setting, with the photo's idB and a
 * language code appended.
 */
package app.dispatch;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.model.LeaveRecord;
import app.model.ParcelableLesson;
import app.webview.ChromeClientDelegate;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

public class PhotoInfoFragment extends Fragment {
    public WebView webView;
    public ProgressBar progressBar;
    public ParcelableLesson photoInfo;


    public int appPhotoId;
    public int accountId;
    public int teacherId;
    public int photoId;

    public MyApplication app;
    public MessageDatabase photoDb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_info_page, container, false);

        webView = rootView.findViewById(R.id.feedback_webview);
        progressBar = rootView.findViewById(R.id.progressbar);

        webView.setWebViewClient(new WebViewClient());
        webView.requestFocus();
        webView.setWebChromeClient(new ChromeClientDelegate(13, this));

        // The page runs with JavaScript, script-opened windows, DOM storage and file access turned
        // on. LOAD_NO_CACHE fetches it from the network each time instead of using the cache.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        AppSettings appSettings = new AppSettings(R());
        String webLink = appSettings.getSetting(teacherId, "photoInforUrl");
        // photoInfo is set in j0; it stays null when AppPhotoID is missing or no lookup finds the
        // photo, and then no page is loaded.
        if (this.photoInfo == null) {
            return rootView;
        }
        String photoId = String.valueOf(this.photoInfo.idB);
        // Any language other than "en" from e_2.F() gets parLang=zh. For a stored link U, idB 42
        // and "en", the loaded address is U&photoID=42&parLang=en, so the stored link is expected
        // to carry a query already.
        String weblinkLanguage = "&parLang=zh";
        if (com.bumptech.glide.e_2.F().equals("en")) {
            weblinkLanguage = "&parLang=en";
        }


        webLink = webLink + "&photoID=";

        webLink = webLink + photoId + weblinkLanguage;

        webView.loadUrl(webLink);

        return rootView;
    }

    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        BaseBundle bundle = g;
        if (bundle != null) {
            // Missing arguments default to -1, and an AppPhotoID of -1 skips both photo lookups.
            appPhotoId = bundle.getInt("AppPhotoID", -1);
            accountId = bundle.getInt("AppAccountID", -1);
            teacherId = bundle.getInt("AppTeacherID", -1);
            photoId = bundle.getInt("PhotoID", -1);

            app = (MyApplication) R().getApplicationContext();
            AccountDatabase accountDb = new AccountDatabase(R());
            TeacherDao teacherDb = new TeacherDao(R());
            photoDb = new MessageDatabase(R(), 1);

            // findAccount must return a record for accountId, since its slotName is read directly.
            LeaveRecord account = accountDb.findAccount(accountId);
            String schoolCode = account.slotName;
            accountDb.findSchoolByCode(schoolCode);
            teacherDb.findTeacher(teacherId);

            if (appPhotoId != -1) {
                photoInfo = photoDb.getPhotoById(appPhotoId);

                // fall back to the lookup by PhotoID
                if (photoInfo == null) {
                    // The PhotoID lookup is tried only when an AppPhotoID was given but found
                    // nothing.
                    photoInfo = photoDb.getPhotoByPhotoCode(photoId);
                }
            }
        }

        com.bumptech.glide.e_2.m(app);
    }
}
