package app.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.ralravik.eclassteacher.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The app's picture and file helpers: the rotation a shared picture needs, read from its EXIF
 * orientation (0 when it has none); photos decoded, turned upright and Base64-encoded for upload;
 * the folders pictures and downloads are saved in. Screens keep one instance (kind 11) to hand to
 * the image loaders.
 */
public final class ErrorListener {
    public final int kind;

    public ErrorListener(int kind) {
        this.kind = kind;
    }

    public static int getRotationDegree(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return 0;
            }
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
    }

    // ---- photos ----

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap loadBitmap(String path) {
        return decodeBitmap(path);
    }

    public static Bitmap decodeFile(String path) {
        return decodeBitmap(path);
    }

    /** The photo at path turned upright by its EXIF orientation (the same bitmap when upright). */
    public static Bitmap correctOrientation(String path, Bitmap bitmap) throws IOException {
        int degrees;
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap adjustBitmap(String path, Bitmap bitmap) throws IOException {
        return correctOrientation(path, bitmap);
    }

    public static Bitmap rotateByExif(String path, Bitmap bitmap) throws IOException {
        return correctOrientation(path, bitmap);
    }

    /** The bitmap as a JPEG, Base64 text, as the upload requests carry it. */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static String encodeToBase64(Bitmap bitmap) {
        return encodeBitmap(bitmap);
    }

    public static String encodeBase64(Bitmap bitmap) {
        return encodeBitmap(bitmap);
    }

    public static String prepareBitmap(Bitmap bitmap) {
        return encodeBitmap(bitmap);
    }

    // ---- folders and files ----

    /** Pictures/<the app's folder>, where a shown picture is saved. */
    public static File getImageDirectory(Context context) {
        return folder(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.folder)));
    }

    /** The public Downloads folder, where a video the user downloads goes. */
    public static File getDownloadDir(Context context) {
        return folder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
    }

    /** The app's own downloads folder, where received attachments are kept. */
    public static File getDownloadDirectory(Context context) {
        return folder(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
    }

    static File folder(File dir) {
        dir.mkdirs();
        return dir;
    }

    /** Downloads url into the file at savePath. */
    public static void saveFile(Context context, String url, String savePath) throws IOException {
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(savePath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
