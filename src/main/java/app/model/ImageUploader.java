/*
 * Holds one image upload: the image bytes, a JPEG preview, chunk and progress counters, and flags
 * that other threads can change. Callers build an instance from either raw bytes or a Bitmap, then
 * call upload. upload stores a new request holder on the instance and hands the instance itself to
 * a BackgroundTask, so the instance is the state the caller and the task share.
 */
package app.model;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import app.mediapicker.ObjectHolder;
import app.notice.BackgroundTask;

public final class ImageUploader {
    public final int id;
    public final String name;
    /**
     * Static and shared by every instance, so anything added here outlives a single upload.
     */
    public static ArrayList pendingTasks = new ArrayList();
    public int chunkCount = 0;
    public int chunk = 0;
    public int attempt = 0;
    public int state;


    /**
     * volatile, so a write on one thread is seen by reads on another without locking; both paused
     * and cancelled start false.
     */
    public volatile boolean paused = false;
    public final byte[] images;
    public final byte[] preview;
    public double progress;
    public ObjectHolder uploadRequest;
    public SeekListener listener;
    public volatile boolean cancelled = false;
    public final Context context;

    public final void upload(int i, String str, String str2) {
        final ImageUploader uploader = this;
        Object cached = ObjectHolder.cachedInstance;
        com.google.android.material.datepicker.c_2 primary = new com.google.android.material.datepicker.c_2(5);
        ObjectHolder holder = new ObjectHolder(21);
        holder.tertiary = uploader.context;
        holder.primary = primary;
        holder.secondary = str2;
        int i2 = i;
        // uploadRequest is assigned before execute, so the holder is already on the instance when
        // the task starts.
        uploader.uploadRequest = holder;
        new BackgroundTask(uploader, i2, str, str2).execute(new Void[0]);
    }

    public ImageUploader(byte[] bArr, int i, String str, SeekListener seekListener, Bitmap bitmap, Context context2) {
        boolean z = false;
        boolean z2 = false;
        new ArrayList();
        this.paused = z;
        this.cancelled = z2;
        this.images = bArr;
        this.id = i;
        this.name = str;
        this.listener = seekListener;
        this.context = context2;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The preview is a quality-100 JPEG of the bitmap, kept separate from the raw bytes being
        // uploaded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        this.preview = byteArrayOutputStream.toByteArray();
        // number of 10 MiB chunks
        this.chunkCount = (int) Math.ceil(((double) this.images.length) / 10485760.0d);
        this.state = 2;
    }

    /**
     * Bitmap form: the same quality-100 JPEG encoding runs twice, so images and preview hold equal
     * bytes, and chunkCount counts the encoded size.
     */
    public ImageUploader(Bitmap bitmap, int i, String str, SeekListener seekListener, Context context2) {
        boolean z = false;
        boolean z2 = false;
        new ArrayList();
        this.paused = z;
        this.cancelled = z2;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        this.images = byteArrayOutputStream.toByteArray();
        this.id = i;
        this.name = str;
        this.listener = seekListener;
        ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream2);
        this.preview = byteArrayOutputStream2.toByteArray();
        // number of 10 MiB chunks
        this.chunkCount = (int) Math.ceil(((double) this.images.length) / 10485760.0d);
        this.context = context2;
        this.state = 2;
    }
}
