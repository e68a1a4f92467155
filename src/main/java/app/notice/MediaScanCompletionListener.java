/*
 * Ignores the path and URI it receives when a media scan finishes; saveImage passes one to
 * MediaScannerConnection.scanFile.
 */
package app.notice;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public final class MediaScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
