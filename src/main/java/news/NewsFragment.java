/*
 * Shows a school's news either as a view supplied by b_2.p or as an embedded WebView page, with
 * the choice made by b_2.r in j0. j0 also builds an ApiClient from the application's AES key and
 * reads the account and teacher IDs from the arguments. It then looks up the account, its school
 * record by slot name and the teacher, and creates a BadgeManager that n0 releases. In the WebView
 * path, l0 builds the news URL from the account's slot name, the teacher's count field and a
 * platform value stored in shared preferences.
 */
package news;

import app.tasks.AppUtils;

import app.appkey.BadgeManager;

import app.database.AccountDatabase;
import app.database.TeacherDao;

import app.webview.ChromeClientDelegate;
import app.webview.WebViewBackKeyListener;

import app.background.DispatchingWebViewClient;

import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;

import app.api.ApiClient;

import media.MediaStoreUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.support.v4.media.session.b_2;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class NewsFragment extends Fragment {
    public MyApplication app;
    public int accountId;
    public int userId;
    public LeaveRecord school;
    public SettingsItem teacher;
    public ServerConfig schoolConfig;
    public String platform;
    public ApiClient urlBuilder;
    public AccountDatabase schoolDb;
    public TeacherDao teacherDb;
    public BadgeManager presenter;
    public View layoutView;
    public WebView webView;
    public ProgressBar progressBar;
    public boolean useLayout;

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);

        app = (MyApplication) R().getApplicationContext();
        String aesKey = app.getAesKey();
        urlBuilder = new ApiClient(aesKey);

        BaseBundle args = g;
        accountId = args.getInt("AppAccountID");
        userId = args.getInt("AppTeacherID");

        // The result is kept in useLayout, so l0 later takes the same branch that decided whether
        // e_2.m ran here.
        useLayout = b_2.r();
        if (useLayout) {
            e_2.m(app);
        }

        schoolDb = new AccountDatabase(T());
        teacherDb = new TeacherDao(R());
        school = schoolDb.findAccount(accountId);
        schoolConfig = schoolDb.findSchoolByCode(school.slotName);
        teacher = teacherDb.findTeacher(userId);
        presenter = new BadgeManager(app, school, schoolConfig, teacher);
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When useLayout is false, layoutView, webView and progressBar stay null.
        if (!useLayout) {
            // 使用简单布局
            return b_2.p(
                    inflater, container, (AppCompatActivity) R(),
                    container.getResources().getString(R.string.Slot_News), R.drawable.ic_menu_white
            );
        } else {
            // 使用完整的 WebView 布局
            layoutView = inflater.inflate(R.layout.fragment_news, container, false);
            progressBar = layoutView.findViewById(R.id.progressBar);

            // 初始化 Toolbar
            Toolbar toolbar = layoutView.findViewById(R.id.my_toolbar);
            toolbar.setTitle(X(R.string.Slot_News));

            // 设置 Toolbar 样式
            MediaStoreUtils.styleToolbar(toolbar);
            AppUtils.setupToolbar(
                    (AppCompatActivity) R(),
                    toolbar,
                    R.drawable.ic_menu_white,
                    true
            );

            // WebView 配置
            webView = layoutView.findViewById(R.id.webView);
            // Focus lets key events reach the WebView, where WebViewBackKeyListener is attached.
            webView.requestFocus();
            webView.setWebChromeClient(new ChromeClientDelegate(7, this));
            webView.setWebViewClient(new DispatchingWebViewClient(6, this));
            webView.setOnKeyListener(new WebViewBackKeyListener(3));
            // JavaScript, script-opened windows, DOM storage and file access are all switched on
            // for the page, and LOAD_NO_CACHE makes every load skip the HTTP cache.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

            // 加载数据
            SharedPreferences sharedPref = app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            // The key is per school slot name; when nothing is stored, the Type parameter is sent
            // empty.
            platform = sharedPref.getString("Platform_" + school.slotName, "");

            // The teacher's count field fills UserID, and String.format inserts all three values
            // as they are.
            String url = String.format(
                    "https://news.example/CSeNews/?SchoolCode=%s&UserID=%s&Type=%s",
                    school.slotName, teacher.count, platform
            );
            webView.loadUrl(url);

            return layoutView;
        }
    }


    @Override
    public final void n0() {
        U = true;
        // Releases the BadgeManager created in j0, whichever layout branch was taken.
        presenter.release();
    }

    @Override
    public final void u0() {
        U = true;
        ((MainActivity) R()).checkMenuItem(39, 0); // 设置对应的菜单项索引
    }

    @Override
    public final boolean q0(MenuItem item) {
        int itemId = item.getItemId();
        // The home item closes the activity's drawer rather than going back; any other item
        // returns false.
        if (itemId == android.R.id.home) {
            ((MainActivity) R()).closeDrawer();
            return true;
        }
        return false;
    }
}
