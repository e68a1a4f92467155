/*
 * Downloads a batch of media files whose URLs and titles arrive in the launching intent, and can
 * copy a downloaded file into shared device storage under its title. onCreate reads the two
 * parallel lists, then builds or reuses the download components kept under the key
 * "LibGlobalFetchLib" and wraps them in fetchHandler. It then starts the batch, after a storage
 * permission check on older Android versions. Every call into fetchHandler follows the same
 * pattern: take the lock on its f, call b(), then hand one task to a.b. onResume passes
 * fetchListener into the handler, onPause and onDestroy pass it to a(), and onDestroy also shuts
 * the handler down.
 */
package com.ralravik.eclassteacher.digitalchannels2;

import app.tasks.AppUtils;

import callbacks.Lesson;
import callbacks.RequestCallback;

import app.background.PermissionRequestListener;

import W5.z_2;

import app.dispatch.MediaListAdapter;
import dispatch.DownloadListener;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.q_2;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c7.e_2;

import app.listeners.TaggedClickListener;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.d_2;
import com.google.android.material.appbar.AppBarLayout;

import d7.g_2;

import files.FileHelper;

import androidx.appcompat.app.AppCompatActivity;

import h7.f_2;
import h7.h;
import h7.i_2;
import h7.p_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.model.LessonCache;

import m.k1_2;

import app.groupmessage.i0_2;

import media.MediaStoreUtils;

import app.mediapicker.k_2;
import androidx.core.content.ContextCompat;

public class BatchDownloadActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Parallel to downloadUrls: the title at index i belongs to the URL at index i, which is how
     * saveDownloadedFile names a saved file; both stay null when the intent has no extras.
     */
    public ArrayList titles;
    public ArrayList downloadUrls;
    public h fetchHandler;
    /**
     * One instance per activity, built with the constant 0; the same object goes to e_2 in
     * onResume and to fetchHandler.a() in onPause and onDestroy.
     */
    public final DownloadListener fetchListener = new DownloadListener(DEFAULT_VALUE, this);
    public RecyclerView recyclerView;
    public MediaListAdapter adapter;
    public RelativeLayout emptyView;
    public TextView messageView;
    public View progressView;
    public MyApplication app;
    /**
     * Reset to 0 in onCreate; showEmptyState turns it into a string.
     */
    public int itemCount = 0;

    /**
     * Builds one request per URL in LessonCache.cache rather than downloadUrls, so when onCreate
     * received an empty list the URLs cached by an earlier batch are requested again.
     */
    public final void startDownloads() {
        ArrayList downloadList = new ArrayList();
        for (String url : (ArrayList<String>) LessonCache.cache) {
            // The destination keeps the URL's last path segment as the file name, e.g. a URL whose
            // path ends in /media/pic.jpg goes to <external Downloads
            // dir>/fetch/DownloadList/pic.jpg; two URLs ending in the same segment share one
            // destination.
            String fileName = Uri.parse(url).getLastPathSegment();
            String flieDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/fetch";
            String dest = flieDir + "/DownloadList/" + fileName;
            c7.j_2 request = new c7.j_2(url, dest);
            request.b = -1246295935;
            downloadList.add(request);
        }
        h handler = fetchHandler;
        RequestCallback callback = new RequestCallback(19);
        // The whole batch is queued as a single f_2 task, with 0 as its last argument, while the
        // lock on handler.f is held.
        synchronized (handler.f) {
            handler.b();
             handler.a.b(new f_2(downloadList, handler, callback, 0));
        }

    }

    /**
     * Same locking and queueing pattern as startDownloads, but the request list comes from
     * c_2.C(id) and f_2 gets 3 instead of 0.
     */
    public final void retryGroup(int id) {
        h handler = fetchHandler;
        List requests = com.bumptech.glide.c_2.C(id);
        RequestCallback callback = new RequestCallback(27);
        final h handlerRef = handler;
        final List requests1 = requests;
        final RequestCallback callbackRef = callback;
         {
            synchronized (handlerRef.f) {
                handlerRef.b();
                 handlerRef.a.b(new f_2(requests1, handlerRef, callbackRef, 3));
            }
        }
    }

    /**
     * The dialog has only an OK button, which hands requestCode to PermissionRequestListener;
     * codes 1 and 2 show the same message, and any other code shows an empty one.
     */
    public final void showPermissionDialog(int requestCode) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        PermissionRequestListener permissionListener = new PermissionRequestListener(requestCode, 5, this);
        dialog.setPositiveButton(R.string.general_ok, permissionListener);

        String message = "";
        switch (requestCode) {
            case 1:
                message = getString(R.string.dc2_imgVideoPermissionsRequired);
                break;
            case 2:
                message = getString(R.string.dc2_imgVideoPermissionsRequired);
                break;
        }
        AppUtils.showMessageDialog(dialog, message, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemCount = 0;
        setContentView(R.layout.dc2_album);
        q_2.a(this);

        // Without extras, downloadUrls and titles stay null and the adapter below receives nulls.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getString("sessionID");
            downloadUrls = extras.getStringArrayList("downloadUrlString");
            titles = extras.getStringArrayList("titleArray");
            extras.getString("schoolUrlString");
        }

        app = (MyApplication) getApplicationContext();

        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        recyclerView = findViewById(R.id.albumPhoto);
        progressView = findViewById(R.id.progressIndicator);
        emptyView = findViewById(R.id.emptyView);
        messageView = findViewById(R.id.message_text);

        Button btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new TaggedClickListener(4, this));

        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        adapter = new MediaListAdapter(this, downloadUrls, titles);
        recyclerView.setAdapter(adapter);

        Toolbar toolbar = findViewById(R.id.dc2_toolbar);
        MediaStoreUtils.styleToolbar(toolbar);
        toolbar.setTitle(R.string.digital_channels);
        w(toolbar);

        d_2.x(this, appBarLayout);

        com.facebook.imagepipeline.nativecode.b_2 supportActionBar = u();
        supportActionBar.X(R.drawable.ic_action_back);
        supportActionBar.R(true);

        Context appContext = getApplicationContext();
        e_2 namespace = l7.a_2.h_2;
        c7.f_2 concurrentLimit = l7.a_2.b;
        z_2 logger = l7.a_2.j;
        c7.d_2 httpClient = l7.a_2.i;
        // Temporary download data lives in the app's internal files dir under _fetchData/temp; the
        // new-instance branch below builds a second client on the same path.
        String filePath = appContext.getFilesDir().getAbsoluteFile() + "/_fetchData/temp";
        P2.a_2 downloadClient = new P2.a_2(appContext, filePath);
        c7.h downloadConcurrentLimit = l7.a_2.f;
        // use the namespace as the logger tag instead of the default one
        if (logger != null) {
            if (((String) logger.b).equals("fetch2")) {
                logger.b = "LibGlobalFetchLib";
            }
        }
        c7.c_2 fetchConfiguration = new c7.c_2(appContext, namespace, concurrentLimit,
                logger, httpClient, downloadClient, downloadConcurrentLimit);
        k1_2 fetchInternals;

        // Under the lock on h7.j_2.a, components stored under "LibGlobalFetchLib" are reused when
        // present, so a later onCreate shares them with earlier ones; only fetchConfiguration is
        // new on every call.
        synchronized (h7.j_2.a) {
            LinkedHashMap instancesMap = h7.j_2.b;
            i_2 existingInternals = (i_2) instancesMap.get("LibGlobalFetchLib");
            if (existingInternals != null) {
                m7.j_2 workerScheduler = existingInternals.a;
                com.facebook.soloader.n_2 requestScheduler = existingInternals.b;
                i7.a_2 requestHandler = existingInternals.c;
                k_2 networkService = existingInternals.d;
                Handler mainHandler = existingInternals.e;
                C2.f_2 logger2 = existingInternals.f;
                Y5.i_2 handlerWrapper = existingInternals.g;
                fetchInternals = new k1_2(fetchConfiguration, workerScheduler,
                        requestScheduler, requestHandler, networkService,
                        mainHandler, logger2, handlerWrapper);
            } else {
                // First use: each component is built and wired to the next, then all of them, plus
                // fetchInternals.f, are stored in the map under the same key for later calls.
                m7.j_2 workerScheduler = new m7.j_2();
                p_2 permissionHandler = new p_2();
                e7.a_2[] downloadInfoList = {new e7.a_2(1, 2, 2),
                        new e7.a_2(2, 3, 5), new e7.a_2(3, 4, 4),
                        new e7.a_2(4, 5, 1), new e7.a_2(5, 6, 0), new e7.a_2(6, 7, 3)};
                String filePath2 = appContext.getFilesDir().getAbsoluteFile() + "/_fetchData/temp";
                P2.a_2 downloadClient2 = new P2.a_2(appContext, filePath2);
                g_2 networkService = new g_2(appContext, logger, downloadInfoList,
                        permissionHandler, downloadClient2);
                com.facebook.soloader.n_2 requestScheduler = new com.facebook.soloader.n_2(networkService);
                i7.a_2 requestHandler = new i7.a_2(requestScheduler);
                C2.f_2 logger2 = new C2.f_2(24);
                k_2 objectHolder = new k_2(requestHandler);
                Handler mainHandler = h7.j_2.c;
                Y5.i_2 handlerWrapper = new Y5.i_2(objectHolder, requestHandler, mainHandler);
                fetchInternals = new k1_2(fetchConfiguration, workerScheduler,
                        requestScheduler, requestHandler, objectHolder,
                        mainHandler, logger2, handlerWrapper);
                // fetchInternals.f is cast so it can be stored alongside the other components.
                i0_2 extraComponent = (i0_2) fetchInternals.f;
                instancesMap.put("LibGlobalFetchLib", new i_2(workerScheduler,
                        requestScheduler, requestHandler, objectHolder, mainHandler, logger2, handlerWrapper, extraComponent));
            }
            // Still under the map lock, scheduler.c goes up by one on each onCreate unless
            // scheduler.b is set.
            m7.j_2 scheduler = (m7.j_2) fetchInternals.b;
            synchronized (scheduler.a) {
                if (!scheduler.b) scheduler.c++;
            }
        }
        c7.c_2 internalConfig = (c7.c_2) fetchInternals.a;
        z_2 logger3 = internalConfig.d;
        m7.j_2 workerScheduler = (m7.j_2) fetchInternals.b;
        Handler mainHandler = (Handler) fetchInternals.d;
        h7.a_2 requestHandler = (h7.a_2) fetchInternals.g;
        Y5.i_2 handlerWrapper = (Y5.i_2) fetchInternals.e;
        com.facebook.soloader.n_2 requestScheduler = (com.facebook.soloader.n_2) fetchInternals.c;
        // The handler takes its parts from fetchInternals, so the reuse and first-use branches end
        // the same way.
        this.fetchHandler = new h(internalConfig, workerScheduler, mainHandler,
                requestHandler, logger3, handlerWrapper, requestScheduler);

        // The cache is replaced only by a non-empty list, so an empty batch leaves the previous
        // URLs for startDownloads.
        if (!downloadUrls.isEmpty()) {
            LessonCache.cache = downloadUrls;
        }

        // Queued before any request of this batch, so it runs ahead of them on the same queue.
        refreshDownloads();

        // API 33 and later start without a check; earlier versions need READ_EXTERNAL_STORAGE
        // granted (0 is PERMISSION_GRANTED), otherwise a dialog asks first with code 1 on API 26
        // to 32 and code 2 below 26.
        if (Build.VERSION.SDK_INT >= 33) {
            startDownloads();
        } else if (ContextCompat.checkSelfPermission(this,
                "android.permission.READ_EXTERNAL_STORAGE")
                != 0) {
            if (Build.VERSION.SDK_INT >= 26) {
                showPermissionDialog(1);
            } else {
                showPermissionDialog(2);
            }
        } else {
            startDownloads();
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        refreshDownloads();
        // Same call as onPause, made here as well before shutdown.
        this.fetchHandler.a(this.fetchListener);
        h fetchInternals = this.fetchHandler;
        final h thisRef = fetchInternals;
        {
            synchronized (thisRef.f) {
                // Flag g makes shutdown run once per handler: a second onDestroy on the same
                // handler finds it set and does nothing.
                if (thisRef.g) {
                } else {
                    thisRef.g = true;
                    thisRef.d.g("LibGlobalFetchLib closing/shutting down");
                    m7.j_2 scheduler = thisRef.a;
                    h7.b_2 downloadConfig = thisRef.i;
                    // Callbacks for i are removed from scheduler.d only while scheduler.b is
                    // false; then a d_2 task with 1 is queued on a.
                    synchronized (scheduler.a) {
                        if (scheduler.b) { }
                        else { scheduler.d.removeCallbacks(downloadConfig); }
                    }
                    thisRef.a.b(new h7.d_2(thisRef, 1));
                }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar back arrow set up in onCreate closes the activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only passes fetchListener to a(); the handler itself stays open until onDestroy.
        this.fetchHandler.a(this.fetchListener);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Both codes start the batch when the first result is 0 and close the activity
                // otherwise, including an empty result array, which Android delivers when the
                // request is cancelled.
                boolean granted = grantResults.length > 0 && grantResults[0] == 0;
                if (granted) {
                    startDownloads();
                    break;
                } else {
                    finish();
                    break;
                }
            case 2:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    startDownloads();
                    break;
                } else {
                    finish();
                    break;
                }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        h fetchInternals = this.fetchHandler;
        // Two tasks are queued in order, each under its own hold of the lock on f: first g_2 with
        // a Lesson bound to this activity, then e_2 with fetchListener.
        Lesson resumeCallback = new Lesson(10, this);
        final h self = fetchInternals;
        final Lesson callback = resumeCallback;
         {
            synchronized (self.f) {
                self.b();
                self.a.b(new h7.g_2(self, callback, 1));
            }
        }
        DownloadListener listener = this.fetchListener;
        final h localRef = fetchInternals;
         {
            synchronized (localRef.f) {
                localRef.b();
                localRef.a.b(new h7.e_2(localRef, listener, 0));
            }
        }
    }

    public final void showEmptyState() {
        // Swaps the list for the empty view and shows the all-content-displayed text.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        String counterStr = String.valueOf(itemCount);
        String baseMsg = getString(R.string.dc2_photoTotal);
        String fullMsg = getString(R.string.dc2_allContentDisplayed);
        messageView.setText(fullMsg);
    }

    public final void refreshDownloads() {
        h fetchInternals = this.fetchHandler;
        h internals = fetchInternals;
        // Queues g_2 wrapping a d_2 built with 2; onCreate calls this before startDownloads and
        // onDestroy calls it before shutdown.
        h7.d_2 dataSync = new h7.d_2(fetchInternals, 2);
         {
            synchronized (internals.f) {
                internals.b();
                internals.a.b(new h7.g_2(dataSync, internals));
            }
        }
    }

    /**
     * Copies one file, using media.d as its local path and media.c as its URL, into shared
     * storage. Any exception ends the copy without a message, and the output stream is closed in
     * finally whichever branch opened it.
     */
    public final void saveDownloadedFile(d7.f_2 media) {
        FileOutputStream fos = null;
        try {
            final File appDir;
            appDir = FileHelper.getSaveDirectory(app);

            String filePath = media.d;
            String urls = media.c;
            String title = null;
            // The title is found by the URL's index in downloadUrls, bounded by titles.size()
            // because the two lists can differ in length; a URL not in the list keeps title null.
            if (downloadUrls != null && titles != null && urls != null) {
                int index = downloadUrls.indexOf(urls);
                if (index >= 0 && index < titles.size()) {
                    title = (String) titles.get(index);
                }
            }

            File fileObj = new File(filePath);
            String fileName = fileObj.getName();
            // Missing or empty titles fall back to the downloaded file's own name.
            if (title == null || title.isEmpty()) {
                title = fileName;
            }

            // The extension is taken from the file name first and then from the whole path; with
            // neither, the method returns without writing anything.
            String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
            if (extension == null || extension.isEmpty()) {
                extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
                if (extension == null || extension.isEmpty()) {
                    return;
                }
            }
            // Compared in lower case, so "Day.MP4" with extension mp4 stays as it is, while
            // "Sports Day" becomes "Sports Day.mp4".
            boolean found = title.toLowerCase().endsWith("." + extension.toLowerCase());
            if (!found) {
                title = title + "." + extension;
            }

            // Before API 29 the copy is a plain file in FileHelper's save directory, written 8 KB
            // at a time.
            if (Build.VERSION.SDK_INT < 29) {
                File outputFile;
                if (filePath.contains("video")) {
                    // The file is named as the title, extension included. A name already taken
                    // gets " (n)" before the extension, so an earlier file is not overwritten.
                    File albumFile = new File(android.support.v4.media.session.b_2.g(new File(appDir, title).getPath(), true));
                    outputFile = albumFile;
                } else {
                    Object photoFile = new File(android.support.v4.media.session.b_2.g(new File(appDir, title).getPath(), true));
                    outputFile = (File) photoFile;
                }
                fos = new FileOutputStream(outputFile);
                try (FileInputStream in = new FileInputStream(filePath)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        fos.write(buffer, 0, read);
                    }
                }
                fos.flush();
            } else {
                // From API 29 the file goes through MediaStore into Pictures/<app name>, named by
                // title.
                String albumName = getResources().getString(R.string.app_name);
                ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();
                String mimeType;
                String ext = extension.toLowerCase();
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                // For an extension with no known MIME type, the type is video/mp4 when the path or
                // extension contains mp4 and image/jpeg otherwise, e.g. a path under a folder
                // named clip_mp4 ending in a.xyz gives video/mp4.
                if (mimeType == null) {
                    if (!filePath.contains("mp4") && !extension.equalsIgnoreCase("mp4")) {
                        mimeType = "image/jpeg";
                    } else {
                        mimeType = "video/mp4";
                    }
                }
                values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
                values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + albumName);
                Uri storeUri = null;
                final boolean isVideo;
                // The MIME type picks the collection: video types go to the video collection and
                // everything else to images.
                isVideo = mimeType.startsWith("video/");
                if (isVideo) {
                    storeUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    storeUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                fos = (FileOutputStream) resolver.openOutputStream(storeUri);

                Path dataPath = Paths.get(filePath);
                // The whole file is read into memory and written in one call.
                byte[] data = Files.readAllBytes(dataPath);
                fos.write(data);
                fos.flush();
            }

        } catch (Exception e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception se) {
                    se.printStackTrace();
                }
            }
        }
    }
}
