package app.measurement;

import android.net.Uri;

/**
 * What became of one picked photo or video: the picked item, its copy in the cache (path and
 * file URI) with the name and MIME type it keeps, and whether the copy worked (or why not).
 */
public final class PickResult {
    public final Uri sourceUri;
    public final String tempPath;
    public final Uri tempUri;
    public final String displayName;
    public final String mimeType;
    public final boolean success;
    public final String errorMessage;

    public PickResult(Uri sourceUri, String tempPath, Uri tempUri, String displayName, String mimeType, boolean success, String errorMessage) {
        this.sourceUri = sourceUri;
        this.tempPath = tempPath;
        this.tempUri = tempUri;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.success = success;
        this.errorMessage = errorMessage;
    }
}
