/*
 * Callback that receives a ready Bitmap together with two strings.
 */
package app.model;

import android.graphics.Bitmap;

public interface ImageReadyListener {
    void onImageReady(Bitmap bitmap, String str, String str2);
}
