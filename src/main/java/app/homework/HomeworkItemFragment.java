/*
 * Hosts the homework item screen: a WebView with a list tab showing the URL the fragment was
 * opened with, an item tab showing filteredUrl, and an add item in the menu that opens
 * HomeworkWebFragment. j0 reads the arguments and derives chosenDate, classId, queryParams and
 * filteredUrl from the initial URL. l0 builds the view, styles the tabs and loads one of the two
 * URLs, and TabClickListener switches between them afterwards. Image uploads pass through
 * launchImagePicker, g0 and saveRotatedImage, which share cameraImagePath and answer the pending
 * filePathCallback, while t0 either answers that callback or relaunches the picker depending on
 * the permission result.
 */
package app.homework;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import app.tasks.AppUtils;

import app.database.AppSettings;

import app.background.DispatchingWebViewClient;
import app.background.FileDownloadListener;
import app.background.PermissionRequestListener;

import app.webview.ChromeClientDelegate;
import app.webview.WebViewBackKeyListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class HomeworkItemFragment extends Fragment{
    public MyApplication app;
    public WebView webView;
    public ProgressBar progressBar;
    public String initialUrl;
    public int teacherId;
     public View rootView;
    public Button listTabButton, itemTabButton;
    /**
     * Read by s0 to show or hide the add item; TabClickListener sets it true only on the item tab
     * and only when classId is non-empty.
     */
    public boolean showAddButton = false;
    /**
     * chosenDate and classId stay empty unless the initial URL carries ChosenDate or ClassID, and
     * queryParams gathers them as '&name=value' pairs.
     */
    public String chosenDate = "";
    public String classId = "";
    public String queryParams = "";
    /**
     * When true, l0 selects the item tab and loads filteredUrl; l0 itself sets it true after its
     * first load.
     */
    public boolean showItem = false;
    public Bundle arguments;
    /**
     * itemListUrl and newItemUrl hold the stored eHWItemListUrl and eHWItemNewUrl settings, and
     * filteredUrl is one of them with queryParams appended.
     */
    public String itemListUrl, newItemUrl, filteredUrl;
    public AppSettings urlProvider;

    /**
     * Holds 'file:' plus the absolute path of the last camera temp file; launchImagePicker writes
     * it, and g0 and saveRotatedImage parse it back as a URI.
     */
    public String cameraImagePath;
    /**
     * The pending WebView file request; each path that answers it does so once and then sets it to
     * null.
     */
    public ValueCallback filePathCallback;

    public HomeworkItemFragment() {
    }

    // Rotate Bitmap
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        // The whole bitmap is the source rectangle and createBitmap applies the rotation with
        // filtering, so a 4000x3000 image turned by 90 comes back as 3000x4000.
        int startX, startY, endX, endY;
        startX = 0;
        startY = 0;
        endX = bitmap.getWidth();
        endY = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(angle);
        return Bitmap.createBitmap(bitmap, startX, startY, endX, endY, matrix, true);
    }

    // Save Rotated Image to File
    public void saveRotatedImage(String imagePath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills in the image bounds in options. Each decode consumes its
        // stream, so every later read opens a new one.
        options.inJustDecodeBounds = true;
        InputStream inputStream = this.T().getContentResolver().openInputStream(Uri.parse(imagePath));
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        // Clearing the flag makes the second pass decode the full bitmap; no sample size is set,
        // so it is decoded at full resolution.
        options.inJustDecodeBounds = false;
        inputStream = this.T().getContentResolver().openInputStream(Uri.parse(imagePath));
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        // Read the EXIF orientation from a new stream
        inputStream = this.T().getContentResolver().openInputStream(Uri.parse(imagePath));
        ExifInterface ei = new ExifInterface(inputStream);
        inputStream.close();
        Bitmap rotatedBitmap;
        // getAttribute can return null; equalsIgnoreCase on the literal then returns false, so an
        // image with no orientation tag falls through to the unrotated branch.
        if ("6".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION))) {
            rotatedBitmap = rotateBitmap(90, bitmap);
        } else if ("8".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION))) {
            rotatedBitmap = rotateBitmap(270, bitmap);
        } else if ("3".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION))) {
            rotatedBitmap = rotateBitmap(180, bitmap);
        } else if ("0".equalsIgnoreCase(ei.getAttribute(ExifInterface.TAG_ORIENTATION)) && this.W().getConfiguration().orientation == 1) {
            rotatedBitmap = rotateBitmap(90, bitmap);
        } else {
            rotatedBitmap = bitmap;
        }

        // Save the rotated image over the camera file, which g0 hands to the page
        String file_name = imagePath.substring(imagePath.lastIndexOf("/") + 1);
        // For 'file:/dir/IMG_1.jpg' the name is IMG_1.jpg and the parent is /dir, taken from the
        // URI path, so the target is the very file the camera wrote.
        File tempFile = new File(new File(Uri.parse(imagePath).getPath()).getParentFile(), file_name);
        if (tempFile.exists()) {
            // Deleting first means the file ends up holding only the newly written JPEG,
            // compressed at quality 100.
            tempFile.delete();
        }
        FileOutputStream fileOutputStream;
        fileOutputStream = new FileOutputStream(tempFile);
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        fileOutputStream.close();
    }

    // Launch Image Picker
    public void launchImagePicker() {
        // The camera intent is kept only when some activity can handle it and the temp file was
        // created; otherwise it becomes null and only the content picker is offered.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(this.R().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                String imageFileName = "IMG_";
                File storageDir = this.T().getExternalFilesDir(null);
                // createTempFile adds a unique middle part, for example IMG_123.jpg, inside the
                // app's external files directory; an IOException leaves photoFile null.
                photoFile = File.createTempFile(imageFileName, ".jpg", storageDir);
                takePictureIntent.putExtra("PhotoPath", cameraImagePath);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Stored with a 'file:' prefix so that Uri.parse later yields a file URI whose
                // path points back at this file.
                cameraImagePath = "file:" + photoFile.getAbsolutePath();
                // The camera app is handed a content URI from FileProvider; getUriForFile needs a
                // provider configured under the package name plus '.fileprovider'.
                Uri photoURI = FileProvider.getUriForFile(this.R(), this.R().getPackageName() + ".fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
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
            // The camera goes in as an extra initial intent beside the content picker, and an
            // empty array leaves only the picker.
            intentArray = new Intent[]{takePictureIntent};
        } else {
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        // Request code 1 is the code g0 checks before it answers filePathCallback.
        O0(chooserIntent, 1, null);
    }

    // showPermissionError
    public void showPermissionError(int permissionsRC) {
        AlertDialog.Builder dialogBuilder;
        dialogBuilder = new AlertDialog.Builder(this.T());
        // The continue button's PermissionRequestListener is built with the same permissionsRC
        // that chose the message.
        dialogBuilder.setPositiveButton((R.string.layout_continue), new PermissionRequestListener(permissionsRC, 10, this));
        String msg = "";
        // Codes 1 and 2 show the same message and code 4 shows a different one; any other code
        // shows an empty message.
        if (permissionsRC == 1) {
            msg = X(2131886995);
        } else if (permissionsRC == 2) {
            msg = this.X(2131886995);
        } else if (permissionsRC == 4) {
            msg = X(2131886988);
        }
        AppUtils.showDialog(dialogBuilder, msg, false);
    }

    @Override
    public void g0(int requestCode, int resultCode, Intent data) {
        super.g0(requestCode, resultCode, data);
        // Results for other request codes, or results that arrive with no pending callback, are
        // ignored.
        if ((requestCode == 1) && (this.filePathCallback != null)) {
            Uri[] results = null;
            // capture image
            if (resultCode == Activity.RESULT_OK) {
                // Above SDK 29 an intent with no data URI is treated as no intent at all, so the
                // camera branch below is taken.
                if (Build.VERSION.SDK_INT > 29) {
                    if (data != null && data.getData() == null) data = null;
                }
                // No intent means the camera wrote to cameraImagePath. That file is rotated in
                // place first, and then a broadcast asks the media scanner to scan it.
                if (data == null) {
                    if (cameraImagePath != null) {
                        try {
                            saveRotatedImage(cameraImagePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The returned URI is cameraImagePath, which now holds the rotated image.
                        // It is returned even when rotation failed.
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(cameraImagePath));
                        app.sendBroadcast(mediaScanIntent);
                    }
                } else {
                    // A picker result uses its data string; if that is null, the camera path
                    // serves as a fallback.
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else if (cameraImagePath != null) {
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                    }
                }
            }
            // Runs for every request-1 result that has a pending callback. It passes null when the
            // result was not OK or no URI was found, so the page's file request is always answered
            // and the field is free for the next request.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
            return;
        }

    }


    // Menu ===============================================
    @Override
    public void k0(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public void s0(Menu menu) {
        // menu_addhomework must be present in menu_main, which k0 inflates. Both its enabled state
        // and its visibility follow showAddButton.
        MenuItem itemRight = menu.findItem((R.id.menu_addhomework));
        itemRight.setEnabled(showAddButton);
        itemRight.setVisible(showAddButton);
    }

    @Override
    public boolean q0(MenuItem item) {
        int id = item.getItemId();
        if (item.getItemId() == android.R.id.home) {
            this.s_3.O();
            return true;
        } else if (id == R.id.menu_addhomework) {
            // Opens the new-item page, built from the stored setting plus chosenDate and classId.
            openWebPage();
            return true;
        }
        return false;
    }
    // Menu ===============================================
    // ===============================================
    // Fragment Overrides
    // ===============================================

    // OnCreate -----------------------------------------------------------
    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);

        this.app = (MyApplication) this.R().getApplicationContext();
        arguments = this.g;
        // currentURL and AppTeacherID are the keys that HomeworkImportFragment.openWebPage puts;
        // ShowItem is false when absent, as Bundle.getBoolean returns false for missing keys.
        initialUrl = arguments.getString("currentURL");
        teacherId = arguments.getInt("AppTeacherID");
        showItem = arguments.getBoolean("ShowItem");

        // Get the new URL
        String urlNex, urlList;
        urlProvider = new AppSettings(app);
        urlNex = urlProvider.getSetting(teacherId, "eHWItemNewUrl");
        newItemUrl = urlNex;

        // Get the URL for list
        urlList = urlProvider.getSetting(teacherId, "eHWItemListUrl");
        itemListUrl = urlList;

        // Use the chosenDate query parameter
        Uri uriInitial = Uri.parse(initialUrl);
        // Example: for an initial URL with ClassID=7 and no ChosenDate, queryParams becomes
        // '&ClassID=7' and filteredUrl is the list URL plus that. The pairs start with '&', so the
        // stored URLs are expected to carry a query string already.
        if (uriInitial.getQueryParameter("ChosenDate") != null) {
            chosenDate = uriInitial.getQueryParameter("ChosenDate");
            queryParams += "&ChosenDate=" + chosenDate;
        }
        // Use the classID query parameter
        if (uriInitial.getQueryParameter("ClassID") != null) {
            classId = uriInitial.getQueryParameter("ClassID");
            queryParams += "&ClassID=" + classId;
        }
        // A class id selects the list URL; without one, the new-item URL is used together with
        // whatever date parameter was found.
        if (!classId.equals("")) {
            filteredUrl = itemListUrl + queryParams;
        } else {
            filteredUrl = newItemUrl + queryParams;
        }
    }

    //On Create View -------------------------------------------------------------------------
    @Override
    public View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(2131558594, container, false);
        webView = (WebView) rootView.findViewById(2131363678);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(2131886458);
        AppUtils.setupToolbar((AppCompatActivity) this.R(), toolbar, R.drawable.task_ehomework_menubar_icon, true);

        webView.requestFocus();
        WebSettings webSettings = webView.getSettings();

        // Enable javascript support
        webView.getSettings().setJavaScriptEnabled(true);

        // Fit the page to the screen
        webSettings.setUseWideViewPort(true);
        // A wide viewport with overview mode loads the page zoomed out to fit the screen width.
        webSettings.setLoadWithOverviewMode(true);

        // Support zoom
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);

        // enable web debugging in debuggable builds
        this.webView.setWebContentsDebuggingEnabled((this.R().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webView.setWebViewClient(new DispatchingWebViewClient(17, this));

        webView.setWebChromeClient(new ChromeClientDelegate(25, this));

        // Progress bar
        progressBar = (ProgressBar) rootView.findViewById(2131362846);

        // Tab Buttons Setup
        listTabButton = (Button) rootView.findViewById(R.id.btn_homework_list);
        itemTabButton = (Button) rootView.findViewById(R.id.btn_homework_item);
        // The selected tab gets background 2131099913 with colour 2131099716 and the other tab
        // gets 2131099680 with 2131100708, the same pairs TabClickListener applies.
        listTabButton.setBackgroundResource(2131099913);
        listTabButton.setTextColor(this.W().getColor(2131099716));
        // With showItem the item tab is selected; otherwise the list tab is selected, and it shows
        // the initial URL.
        if(showItem) {
            itemTabButton.setBackgroundResource(2131099913);
            itemTabButton.setTextColor(this.W().getColor(2131099716));
            listTabButton.setBackgroundResource(2131099680);
            listTabButton.setTextColor(this.W().getColor(2131100708));
        } else {
            listTabButton.setBackgroundResource(2131099913);
            listTabButton.setTextColor(this.W().getColor(2131099716));
            itemTabButton.setBackgroundResource(2131099680);
            itemTabButton.setTextColor(this.W().getColor(2131100708));
        }

        // Button Listeners
        // Back key support
        webView.setOnKeyListener(new WebViewBackKeyListener(12));

        // Download usage
        webView.setDownloadListener(new FileDownloadListener(10, this));

        // Tab 0 is the list button and 1 is the item button; TabClickListener treats any non-zero
        // value as the item tab.
        listTabButton.setOnClickListener(new TabClickListener(this, 0));
        itemTabButton.setOnClickListener(new TabClickListener(this, 1));
        // Load the filtered URL or the initial URL
        if (showItem) {
            // filteredUrl is the list or new-item URL from j0, while initialUrl is the page this
            // fragment was opened with.
            webView.loadUrl(filteredUrl);
        } else {
            webView.loadUrl(initialUrl);
        }
        // Show the filtered page next time
        showItem = true;
        // showItem has just been set true, so any later l0 call on this instance loads filteredUrl
        // with the item tab selected.
        return this.rootView;
    }

    // open WebPage
    private void openWebPage() {
        String customURL;
        String newURL;
        Bundle args = new Bundle();
        // Reads eHWItemNewUrl again instead of using newItemUrl, then adds parLang and the date
        // and class when they are non-empty. Example: with classId 7 and no date the URL is the
        // setting, then '&parLang=' plus e_2.F(), then '&ClassID=7'.
        newURL = urlProvider.getSetting(teacherId, "eHWItemNewUrl");
        newURL += "&parLang=" + com.bumptech.glide.e_2.F();
        if (!chosenDate.equals("")) newURL += "&ChosenDate=" + chosenDate;
        if (!classId.equals("")) newURL += "&ClassID=" + classId;
        customURL = newURL;
        args.putString("currentURL", customURL);
        args.putInt("AppTeacherID", teacherId);
        // HomeworkWebFragment reads the same currentURL and AppTeacherID keys.
        HomeworkWebFragment homeworkWebFragment = new HomeworkWebFragment();
        homeworkWebFragment.I0(args);
        FragmentManager fragmentManager = this.R().k();
        BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
        fragmentTransaction.f = 4097;
        fragmentTransaction.i(R.id.content_frame, homeworkWebFragment, null);
        fragmentTransaction.c();
        fragmentTransaction.e(false);
    }

    // Request Permissions Result
    @Override
    public void t0(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. A denial or cancelled request answers the
        // waiting file request with null.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // On a grant the callback is kept, so the picker launched below can still answer it.
            if (filePathCallback != null) filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        switch (requestCode) {
            // Codes 1 and 2 both relaunch the picker when permission is granted.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchImagePicker();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchImagePicker();
                }
                break;
            case 4:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // From SDK 33 the picker launches without checking READ_EXTERNAL_STORAGE.
                    // Below that, the permission must also be held; if checkSelfPermission returns
                    // anything but 0 (PERMISSION_GRANTED), code 1 is shown from SDK 26 and code 2
                    // on earlier versions.
                    int sdkVersion = Build.VERSION.SDK_INT;
                    if (sdkVersion >= 33) {
                        launchImagePicker();
                    } else if (ContextCompat.checkSelfPermission(this.T(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                        if (sdkVersion >= 26) {
                            showPermissionError(1);
                        } else {
                            showPermissionError(2);
                        }
                    } else {
                        launchImagePicker();
                    }
                }
                break;
        }
    }

    // On Resume Fragment
    @Override
    public void u0() {
        // checkMenuItem(13, 0) is the same call both other homework fragments make in u0.
        super.u0();
        ((MainActivity) R()).checkMenuItem(13, 0);
    }
}
