/*
 * Broadcast receiver that waits for one DownloadManager download to finish and then opens the
 * saved file. It ignores other actions and other download ids, so several receivers can be
 * registered at once. The matching receiver removes itself before opening anything, so it does not
 * handle later broadcasts.
 */
package app.downloads;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Registered by the web views' download listener (app.background.FileDownloadListener) for
 * DOWNLOAD_COMPLETE, one receiver per download. When its own download (downloadId) ends it
 * unregisters itself and opens the file saved in Downloads under savedFileName.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    public long downloadId = -1;
    public String savedFileName;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        // Each receiver sees every DOWNLOAD_COMPLETE broadcast, so the id decides whether this is
        // the download it waits for.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id != downloadId) {
            return;
        }
        try {
            // IllegalArgumentException, thrown when the receiver is not registered on this
            // context, is only logged.
            context.getApplicationContext().unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = downloadManager.getUriForDownloadedFile(id);
        // getUriForDownloadedFile gives null when the download did not succeed, and then nothing
        // is opened.
        if (uri == null) {
            return;
        }
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(uri, downloadManager.getMimeTypeForDownloadedFile(id));
        // NEW_TASK is needed because a receiver's context is not an activity. The read grant lets
        // the viewing app open the content URI.
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(view);
        } catch (ActivityNotFoundException e) {
            // When no app can open the file type, the saved file name is shown instead.
            Toast.makeText(context, savedFileName, Toast.LENGTH_SHORT).show();
        }
    }
}
