package com.bumptech.glide;

// Stand-in for Glide's RequestBuilder (minified com.bumptech.glide.l_2): i(res) = placeholder,
// d(strategy) = diskCacheStrategy, n() = dontAnimate, e() = centerCrop, x(listener) = listener,
// w(view) = into: the placeholder shows first, then the image is fetched (http(s) through server.HostMap,
// other URIs through the content resolver), decoded with BitmapFactory and set on the main thread.
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.image.AsyncCallback;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import server.HostMap;

public class l_2 {
    static final ExecutorService WORKERS = Executors.newFixedThreadPool(4);
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    // The latest request of each view, so a recycled view shows only its last image.
    static final Map<ImageView, l_2> TARGETS = new WeakHashMap<>();
    public final Context context;
    public final String url;
    public int placeholderId;
    public Object diskCacheStrategy;
    public boolean centerCrop;
    public AsyncCallback listener;

    public l_2(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public l_2 i(int placeholder) {
        placeholderId = placeholder;
        return this;
    }

    /**
     * The strategy is only stored: this stub keeps no memory or disk cache, so every into()
     * fetches again.
     */
    public l_2 d(Object strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    // No transition is played in this stand-in, so dontAnimate only returns the builder.
    public l_2 n() {
        return this;
    }

    /**
     * Unlike Glide, which crops the bitmap itself, this only sets the view's scale type to
     * CENTER_CROP.
     */
    public l_2 e() {
        centerCrop = true;
        return this;
    }

    public l_2 x(AsyncCallback listener) {
        this.listener = listener;
        return this;
    }

    public ImageView w(ImageView view) {
        synchronized (TARGETS) {
            TARGETS.put(view, this);
        }
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // With no placeholder the view keeps its old image until the load ends, where Glide would
        // clear it.
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        WORKERS.execute(() -> {
            Bitmap bitmap = fetch();
            MAIN.post(() -> {
                synchronized (TARGETS) {
                    if (TARGETS.get(view) != this) {
                        return;
                    }
                    TARGETS.remove(view);
                }
                if (bitmap != null) {
                    Drawable drawable = new BitmapDrawable(view.getResources(), bitmap);
                    view.setImageDrawable(drawable);
                    if (listener != null) {
                        listener.onResourceReady(drawable);
                    }
                } else if (listener != null) {
                    listener.onLoadCleared();
                }
            });
        });
        return view;
    }

    Bitmap fetch() {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            String lower = url.toLowerCase();
            if (lower.startsWith("http://") || lower.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(HostMap.map(url)).openConnection();
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                try {
                    if (connection.getResponseCode() / 100 != 2) {
                        return null;
                    }
                    try (InputStream in = connection.getInputStream()) {
                        // The image is decoded at full size, where Glide would downsample it to
                        // the view's size.
                        return BitmapFactory.decodeStream(in);
                    }
                } finally {
                    connection.disconnect();
                }
            }
            if (url.startsWith("/")) {
                return BitmapFactory.decodeFile(url);
            }
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(url))) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
