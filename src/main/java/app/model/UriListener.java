/*
 * Callback that receives a Uri once it is ready.
 */
package app.model;

import android.net.Uri;

public interface UriListener {
    void onUriReady(Uri uri);
}
