package app.imail;

import androidx.core.content.ContextCompat;

import app.tasks.AppUtils;

import app.appkey.BadgeManager;

import app.database.AccountDatabase;
import app.database.TeacherDao;

import app.database.AppSettings;


import app.background.FileDownloadListener;
import app.background.PermissionRequestListener;

import app.notice.ReloadTask;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralravik.eclassteacher.imail.ObservableWebView;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;

import org.json.JSONObject;

import app.callbacks.ItemClickListener;


import app.dorsanex.MultiChromeClient;

import app.network.JsonBodyRequest;

import app.network.request.RequestFactory;

import app.text.StringUtils;

import app.calendar.CalendarHolder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.webview.WebViewBackKeyListener;

import androidx.fragment.app.Fragment;

@SuppressLint("SetJavaScriptEnabled")
public class ImailFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public TeacherDao teacherLoader;
    public LeaveRecord accountCache;
    public ServerConfig schoolInfo;
    public SettingsItem teacher;
    public BadgeManager syncManager;
    public MyApplication app;
    public int accountId;
    public int teacherId;
    public String url;
    public AppSettings prefs;
    public SwipeRefreshLayout refreshLayout;
    public View rootView;
    public ProgressBar progressBar;
    public ObservableWebView webView;
    public ValueCallback fileCallback;
    public String cameraPhotoPath;
    public AccountDatabase dbHelper;

    public static void sendReloadBadge(ImailFragment fragment) {
        Intent intent = new Intent("ReloadBadge");
        intent.putExtra("iMail", fragment.syncManager.getIMailCount());
        LocalBroadcastManager.getInstance(fragment.app).sendBroadcast(intent);
    }

    public final void openImageChooser() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent chooserIntent = cameraIntent;
        if (cameraIntent.resolveActivity(R().getPackageManager()) != null) {
            File photoFile = null;
            try {
                File storageDir = T().getExternalFilesDir(null);
                photoFile = File.createTempFile("IMG_", ".jpg", storageDir);
                cameraIntent.putExtra("PhotoPath", cameraPhotoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (photoFile != null) {
                cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                Uri uri = FileProvider.getUriForFile(R(), R().getPackageName() + ".fileprovider", photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                chooserIntent = null;
            }
        } else {
            chooserIntent = null;
        }

        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("*/*");

        Intent[] initialIntents = chooserIntent != null
                ? new Intent[]{chooserIntent}
                : new Intent[0];
        Intent finalIntent = new Intent(Intent.ACTION_CHOOSER);
        finalIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        finalIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        finalIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);

        O0(finalIntent, 1, null);
    }

    public final void showPermissionDialog(int permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(T());
        builder.setPositiveButton(2131887205, new PermissionRequestListener(permission, 22, this));

        String message;
        if (permission == 1 || permission == 2) {
            message = X(2131886995);
        } else if (permission != 4) {
            message = "";
        } else {
            message = X(2131886988);
        }

        AppUtils.showDialog(builder, message, false);
    }

    @Override
    public final void g0(int requestCode, int resultCode, Intent intent) {
        super.g0(requestCode, resultCode, intent);
        if (requestCode == 1 && fileCallback != null) {
            Uri[] results = null;
            if (resultCode == -1) {
                if (Build.VERSION.SDK_INT > 29 && intent != null && intent.getData() == null) {
                    intent = null;
                }

                if (intent == null) {
                    if (cameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                        Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(cameraPhotoPath));
                        app.sendBroadcast(mediaIntent);
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else if (cameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                }
            }

            fileCallback.onReceiveValue(results);
            fileCallback = null;
        }
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);

        BaseBundle args = g;
        app = (MyApplication) R().getApplicationContext();
        prefs = new AppSettings(app);
        accountId = args.getInt("AppAccountID");
        teacherId = args.getInt("AppTeacherID");
        dbHelper = new AccountDatabase(app);
        teacherLoader = new TeacherDao(R());
        accountCache = dbHelper.findAccount(accountId);
        teacher = teacherLoader.findTeacher(teacherId);
        schoolInfo = dbHelper.findSchoolByCode(teacher.value);
        String osVersion = Build.VERSION.RELEASE;

        url = prefs.getSetting(teacherId, "iMailUrl");
        String language = e_2.F();
        url = url + "&" + "parLang" + "=" + language;

        syncManager = new BadgeManager(app, accountCache, schoolInfo, teacher);
    }

    @Override
    public final void k() {
        refreshLayout.setRefreshing(false);
        webView.scrollBy(0, 50);
        new Handler().postDelayed(new ReloadTask(22, this), 30L);
    }

    @Override
    public final android.view.View l0(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        if (!android.support.v4.media.session.b_2.r()) {
            return android.support.v4.media.session.b_2.p(inflater, container, (androidx.appcompat.app.AppCompatActivity) R(), container.getContext().getString(2131886699), 2131231224);
        }
        rootView = inflater.inflate(2131558603, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(2131362375);
        progressBar = (ProgressBar) rootView.findViewById(2131362848);
        webView = (ObservableWebView) rootView.findViewById(2131363680);
        Toolbar toolbar = (Toolbar) rootView.findViewById(2131363333);
        toolbar.setTitle(2131886699);
        AppUtils.setupToolbar((androidx.appcompat.app.AppCompatActivity) R(), toolbar, 2131231224, true);
        WebSettings settings = webView.getSettings();
        webView.requestFocus();
        webView.setWebViewClient(new PageWebViewClient(this, 0));
        webView.setWebChromeClient(new MultiChromeClient(13, this));
        webView.setOnScrollChangedCallback(new messaging.ClientWrapper(this));
        webView.setOnKeyListener(new WebViewBackKeyListener(2));
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "Android");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setDownloadListener(new FileDownloadListener(18, this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(2131099916, 2131099917, 2131099918, 2131099919);
        if (url != null) {
            webView.loadUrl(url);
        }
        return rootView;
    }

    @Override
    public final void n0() {
        super.n0();
        String sessionId = MyApplication.getSessionId(accountCache.leaveType, app);
        SharedPreferences sharedPref = app.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        JSONObject requestBody = syncManager.api.encryptRequest(RequestFactory.getUnreadMailCountRequest(teacher, sessionId).toString());
        JsonBodyRequest request = new JsonBodyRequest(
                StringUtils.concat(new StringBuilder(), schoolInfo.baseUrl, "eclassappapi/index.php"),
                requestBody,
                new CalendarHolder(this, prefEditor, 10, false),
                new ItemClickListener(this, 9, prefEditor),
                0
        );
        request.retryPolicy = new L1.e_2(1.0F, 20000, 1);
        AppUtils.addToRequestQueue(app, request);
    }

    @Override
    public final boolean q0(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            return false;
        }
        ((MainActivity) R()).closeDrawer();
        return true;
    }

    @Override
    public final void t0(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (fileCallback != null) fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        switch (requestCode) {
            case 1:
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImageChooser();
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        openImageChooser();
                    } else {
                        if (ContextCompat.checkSelfPermission(T(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            if (Build.VERSION.SDK_INT >= 26) {
                                showPermissionDialog(1);
                            } else {
                                showPermissionDialog(2);
                            }
                        } else {
                            openImageChooser();
                        }
                    }
                }
        }
    }

    @Override
    public final void u0() {
        super.u0();
        ((MainActivity) R()).checkMenuItem(5, 0);
    }
}
