package com.android.volley.toolbox;

// Stand-in for Volley's NetworkImageView with its ImageLoader's work: b(url, loader) = setImageUrl fetches
// the image over HTTP (host mapped by server.HostMap) on a worker, decodes it with BitmapFactory and sets it
// on the main thread; the default image shows meanwhile, the error image on failure.
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.appkey.AppDataManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import server.HostMap;

public class NetworkImageView extends ImageView {
    static final ExecutorService WORKERS = Executors.newFixedThreadPool(4);
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private String url;
    private int defaultImageId;
    private int errorImageId;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url, AppDataManager imageLoader) {
        b(url, imageLoader);
    }

    /**
     * The imageLoader argument is ignored: unlike Volley, nothing is cached or shared between
     * views, and the fetch starts at once instead of waiting for layout.
     */
    public void b(String url, AppDataManager imageLoader) {
        this.url = url;
        if (defaultImageId != 0) {
            setImageResource(defaultImageId);
        } else {
            setImageBitmap(null);
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        WORKERS.execute(() -> {
            Bitmap bitmap = fetch(url);
            MAIN.post(() -> {
                // Volley cancels the previous request when the URL changes; here the old fetch
                // still runs, and its result is only dropped.
                if (!url.equals(this.url)) {
                    return;
                }
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                } else if (errorImageId != 0) {
                    setImageResource(errorImageId);
                }
            });
        });
    }

    public void setDefaultImageResId(int defaultImage) {
        defaultImageId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        errorImageId = errorImage;
    }

    // The image at url, or null when it cannot be had or decoded.
    static Bitmap fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(HostMap.map(url)).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
