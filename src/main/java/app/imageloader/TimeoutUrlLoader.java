/*
 * Builds HTTP fetch requests for URL models, using a timeout read from the request options. When a
 * model cache is present, equal URL models are folded into one shared GlideUrl instance first. An
 * equal model already in the cache is reused, and otherwise the incoming model is stored for later
 * lookups.
 */
package app.imageloader;

import options.Option;
import options.Options;

import java.io.InputStream;
import java.util.ArrayDeque;

import cache.ModelCache;
import model.GlideUrl;
import model.LoadData;
import model.ModelLoader;
import model.PooledUrlKey;
import model.UrlCache;

import util.CacheStore;

import com.bumptech.glide.load.data.HttpUrlFetcher;

/** {@link ModelLoader} to connect w/ timeout threshold. */
public final class TimeoutUrlLoader implements ModelLoader<GlideUrl, InputStream> {

  public static final Option<Integer> TIMEOUT =
      Option.a(
          2500,
          "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");

  public final ModelCache modelCache;

  public TimeoutUrlLoader(ModelCache modelCache) {
    this.modelCache = modelCache;
  }

  @Override
  public final LoadData buildLoadData(GlideUrl model, int width, int height, Options options) {

    GlideUrl url = model;
    if (modelCache != null) {
      // The lookup key goes back to the shared pool right after the get, so a fresh key is
      // obtained for the put below rather than reusing this one.
      PooledUrlKey cacheKey = PooledUrlKey.obtain(model);
      CacheStore cache = (UrlCache) modelCache.cache;
      Object cached = cache.get(cacheKey);
      ArrayDeque queue = PooledUrlKey.pool;
      // The key pool is a static deque shared by all callers, so the offer is synchronized on it.
      synchronized (queue) {
        queue.offer(cacheKey);
      }
      GlideUrl cachedUrl = (GlideUrl) cached;
      // On a miss the incoming model becomes the cached instance; on a hit the cached equal
      // instance replaces the incoming model for the fetch.
      if (cachedUrl == null) {
        PooledUrlKey key = PooledUrlKey.obtain(model);
        cache.put(key, model);
      } else {
        url = cachedUrl;
      }
    }
    int timeout = options.get(TIMEOUT);
    return new LoadData(url, new HttpUrlFetcher(url, timeout));
  }

  @Override
  public final boolean handles(GlideUrl url) {
    return true;
  }
}
