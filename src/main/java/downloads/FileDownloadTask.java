/*
 * Copies one URL to a file path on a background thread. Back on the main thread, it shows the
 * pager's error dialog only when the copy failed; a success shows nothing.
 */
package downloads;

import android.os.AsyncTask;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.digitalchannels.DigitalChannelPhotoViewPager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves the video of a digital channel (DC1) photo page to a file; a failed download is shown
 * with the pager's error dialog.
 */
public final class FileDownloadTask extends AsyncTask<String, Void, Boolean> {
    public final DigitalChannelPhotoViewPager activity;
    public final String url;
    public final String path;

    public FileDownloadTask(DigitalChannelPhotoViewPager activity, String url, String path) {
        this.activity = activity;
        this.url = url;
        this.path = path;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                // Streams 8 KB at a time, so a large video is never held in memory whole.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // Runs after both streams are closed, and also when reading or writing throws.
                connection.disconnect();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (!saved) {
            activity.showError(activity.getString(R.string.app_download_fail));
        }
    }
}
