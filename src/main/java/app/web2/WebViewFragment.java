/*
 * Hosts a WebView that loads a per-teacher URL from app settings, with a language parameter added,
 * and connects the page's file uploads to the camera and gallery pickers. When b_2.r() is false, a
 * view from b_2.p is shown instead of the WebView. Chooser results come back with request code 1
 * and are passed to filePathCallback. Permission results either open the image chooser or show a
 * rationale dialog. filePathCallback and cameraPhotoPath hold the pending upload between these
 * steps, and each answer to the callback is followed by setting it to null.
 */
package app.web2;

import app.model.PermissionHelper;
import app.tasks.AppUtils;

import app.database.AppSettings;

import app.webview.ChromeClientDelegate;
import app.webview.WebViewBackKeyListener;

import app.background.DispatchingWebViewClient;
import app.background.PermissionRequestListener;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.media.session.b_2;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class WebViewFragment extends Fragment {

    public int teacherId;
    public View rootView;
    public MyApplication app;
    /**
     * homeUrl is null when the setting is missing, and then no page is loaded. cameraPhotoPath
     * holds a "file:" path to the latest temp photo.
     */
    public String homeUrl, cameraPhotoPath;

    /**
     * Receives a Uri array, or null, which tells the page no file was chosen.
     */
    public ValueCallback filePathCallback;
    public ProgressBar progressBar;
    public WebView webView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // On this branch no WebView is inflated, so rootView, webView and progressBar stay null.
        if (!b_2.r()) {
            return b_2.p(inflater, container, (AppCompatActivity) requireActivity(),
                    MyApplication.tags.contains("T") ? getString(R.string.class_status) : getString(R.string.student_status), R.drawable.menu_icon);
        }

        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        progressBar = rootView.findViewById(R.id.progressBar1);
        webView = rootView.findViewById(R.id.webview);

        final Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // The title depends on whether MyApplication.tags contains "T".
        toolbar.setTitle(MyApplication.tags.contains("T") ? getString(R.string.class_status) : getString(R.string.student_status));
        AppUtils.setupToolbar((AppCompatActivity) requireActivity(), toolbar, R.drawable.menu_icon, true);

        webView.requestFocus(); //启用焦点
        // Both clients are given this fragment so they can work with its fields.
        webView.setWebViewClient(new DispatchingWebViewClient(22, this));
        webView.setWebChromeClient(new ChromeClientDelegate(29, this));
        webView.setOnKeyListener(new WebViewBackKeyListener(16));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //允许window.open打开新窗口
        webSettings.setDomStorageEnabled(true); //HTML5（DOM）对本地存储的支持
        webSettings.setAllowFileAccess(true); //支持访问文件
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存

        if (homeUrl != null) {
            webView.loadUrl(homeUrl);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 图片回调
        if (requestCode != 1 || null == filePathCallback) {
            return;
        }

        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK) {
            // Above Q, an intent that has no data is treated as a camera return, so the saved
            // photo path is used.
            if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) && (null != intent) && (null == intent.getData())) {
                intent = null;
            }
            // For a camera return, the photo file is passed to the page, and a media scan
            // broadcast makes the new file visible to other apps.
            if (null == intent) {
                if (null != cameraPhotoPath) {
                    result = new Uri[]{Uri.parse(cameraPhotoPath)};
                    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(cameraPhotoPath)));
                }
            } else {
                // A picked image comes back as the intent's data string. When there is none, the
                // camera photo path is used instead.
                String dataString = intent.getDataString();
                if (null != dataString) { // 从相册选中的图片返回
                    result = new Uri[]{Uri.parse(dataString)};
                } else if (null != cameraPhotoPath) {
                    result = new Uri[]{Uri.parse(cameraPhotoPath)};
                }
            }
        }
        // Clearing the callback after answering stops a later result from being sent to the same
        // upload a second time.
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); //打开Fragment对应的选项菜单
        Bundle bundle = getArguments(); //构建时候传递过来的参数
        app = (MyApplication) requireActivity().getApplicationContext();
        // getInt is called on the arguments without a null check, so arguments must be set.
        teacherId = bundle.getInt("AppTeacherID");

        homeUrl = new AppSettings(app).getSetting(teacherId, "studentStatusUrl");
        String lang = e_2.F();
        if (homeUrl != null) {
            // The language is added with "&", so the stored URL is taken to already carry a query
            // string.
            homeUrl += "&parLang=" + lang;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The cast needs the host activity to be MainActivity; the up button closes its
            // drawer.
            MainActivity mainActivity = (MainActivity) requireActivity();
            mainActivity.closeDrawer();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) requireActivity()).checkMenuItem(16, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any denial, or an empty result array, cancels the pending upload with null before the
        // per-code handling below.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (filePathCallback != null) filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImageChooser();
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImageChooser();
            }
        } else if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // From API 33, the chooser opens right away. Below that, if READ_EXTERNAL_STORAGE
                // is still not granted, a rationale is shown with code 1 on O and later, or code 2
                // on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //33
                    openImageChooser();
                } else if (PermissionHelper.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        showPermissionRationale(1);
                    } else {
                        showPermissionRationale(2);
                    }
                } else {
                    openImageChooser();
                }
            }
        }
    }

    /**
     * Builds a chooser with the gallery as the main option and the camera as an extra option. The
     * camera is offered only when an app can handle capture and a temp file could be created. The
     * result comes back with request code 1.
     */
    public void openImageChooser() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//照相
        if (takePictureIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
            // 创建图片文件用于存放拍摄的照片
            File photoFile = null;
            try {
                // The file goes in the app's external files directory. If that returns null,
                // createTempFile uses the default temp directory.
                photoFile = File.createTempFile("IMG_", ".jpg", requireContext().getExternalFilesDir(null));
                takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // 继续拍摄照片
            if (photoFile != null) {
                // The page is later given this "file:" path, while the camera writes through a
                // content URI. getUriForFile throws unless a provider with this package-based
                // authority is declared.
                cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                Uri photoURI = FileProvider.getUriForFile(requireActivity(),
                        requireActivity().getPackageName() + ".fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                // Without a file to write to, the camera option is dropped.
                takePictureIntent = null;
            }
        } else {
            takePictureIntent = null;
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            // An empty array makes the chooser show only the gallery.
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        startActivityForResult(chooserIntent, 1);
    }

    /**
     * Uses request code 1, the same as images, so the chosen PDF is passed to filePathCallback by
     * onActivityResult.
     */
    public static void openPdfChooser(WebViewFragment fragment) {
        Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFile.setType("application/pdf");
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
        Intent intent = Intent.createChooser(chooseFile, "PDF Chooser");
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * Shows a dialog whose OK button passes requestCode to PermissionRequestListener. Codes 1 and
     * 2 show the access-request title, code 4 shows the denied message, and any other code gives
     * an empty message.
     */
    public void showPermissionRationale(final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setPositiveButton(R.string.ok, new PermissionRequestListener(requestCode, 14, this));
        String message = requestCode != 1
                ? requestCode != 2
                        ? requestCode != 4 ? "" : getString(R.string.alert_storage_access_request_denied)
                        : getString(R.string.alert_storage_access_request_title)
                : getString(R.string.alert_storage_access_request_title);
        AppUtils.showDialog(builder, message, false);
    }
}
