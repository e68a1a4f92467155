/*
 * Supplies input-stream loading for media-store content URIs. handles accepts a URI only on
 * Android Q or later, and only when MediaStoreUtils recognises it as a media-store URI.
 * buildLoadData keys the load on a UriKey for that URI. It pairs the key with a RequestCallback
 * that gets the context, both delegate loaders, the requested size, the options and the data
 * class.
 */
package app.imageloader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.InputStream;

import options.Options;

import model.LoadData;
import model.ModelLoader;

import key.UriKey;
import mediastore.MediaStoreUtils;

public final class MediaStoreUriLoader implements ModelLoader<Uri, InputStream> {

  public final ModelLoader<File, InputStream> fileLoader;
  public final Class<InputStream> dataClass;
  public final ModelLoader<Uri, InputStream> streamLoader;
  public final Context context;

  public MediaStoreUriLoader(Context context, ModelLoader<File, InputStream> fileLoader, ModelLoader<Uri, InputStream> streamLoader, Class<InputStream> dataClass) {
    // Keeps the application context, so the loader does not keep the caller's activity or other
    // short-lived context alive.
    this.context = context.getApplicationContext();
    this.fileLoader = fileLoader;
    this.streamLoader = streamLoader;
    this.dataClass = dataClass;
  }

  @Override
  public final LoadData buildLoadData(Uri uri, int width, int height, Options options) {
    return new LoadData(new UriKey(uri), new RequestCallback(context, fileLoader, streamLoader, uri, width, height, options, dataClass));
  }

  @Override
  public final boolean handles(Uri model) {
    // Both checks must pass; on older platforms every URI is rejected, even a media-store one.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && MediaStoreUtils.isMediaStoreUri(model);
  }
}
