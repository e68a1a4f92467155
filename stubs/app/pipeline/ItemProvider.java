// Stand-in for Glide's BitmapPool (called app.pipeline.ItemProvider): get, getDirty, put, clearMemory and
// trimMemory(level) under the names the merged code gives them.
package app.pipeline;

import android.graphics.Bitmap;

public interface ItemProvider {
    Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

    Bitmap newBitmap(int width, int height, Bitmap.Config config);

    void releaseBitmap(Bitmap bitmap);

    void clearMemory();

    void onPositionSelected(int level);
}
