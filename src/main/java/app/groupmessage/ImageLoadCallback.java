/*
 * Receives image load results for the viewType given at construction. onResourceReady casts the
 * resource to Drawable for every viewType, so any other type throws ClassCastException. Neither
 * callback keeps the drawable or changes a view.
 */
package app.groupmessage;

import android.graphics.drawable.Drawable;

import app.image.AsyncCallback;

public final class ImageLoadCallback implements AsyncCallback
{
    public final int viewType;

    public ImageLoadCallback(int viewType)
    {
        this.viewType = viewType;
    }

    @Override
    public final void onResourceReady(Object resource)
    {
        switch (viewType)
        {
            case 0:
                Drawable drawable = (Drawable) resource;
                return;
            default:
                drawable = (Drawable) resource;
        }
    }

    @Override
    public final void onLoadCleared()
    {
        int i = viewType;
    }

    private void clearImage()
    {
    }

    private void releaseImage()
    {
    }
}
