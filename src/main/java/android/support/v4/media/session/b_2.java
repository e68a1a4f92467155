package android.support.v4.media.session;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.d_2;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import ble.scan.BaseScanner;
import ble.scan.BluetoothScanner;

/**
 * The app's own static helpers that the minifier merged into this class: the WebView check and the
 * screen shown instead of a web module without WebView, the Bluetooth scanner of the e-key, and
 * file helpers of the downloader; u is emoji2 library code the minifier put here too.
 */
public class b_2 {
    private static BluetoothScanner scanner;

    /** True when a WebView can be used on this device (its provider loads). */
    public static boolean r() {
        try {
            CookieManager.getInstance();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The view a web module shows when no WebView can be used: its title and icon over a notice,
     * with the window bars set up as on the module's own screen.
     */
    public static View p(LayoutInflater inflater, ViewGroup container, Activity activity, String title, int iconRes) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        icon.setColorFilter(Color.GRAY);
        layout.addView(icon);
        TextView text = new TextView(context);
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        layout.addView(text);
        activity.setTitle(title);
        d_2.f(activity, layout);
        return layout;
    }

    /** Bars of the screen shown when no WebView can be used (layout error_view). */
    public static void A(Activity activity) {
        d_2.y(activity);
        d_2.e(activity);
        d_2.f(activity, activity.findViewById(android.R.id.content));
    }

    /** The one Bluetooth scanner of the e-key, made on first use. */
    public static synchronized BaseScanner l(Context context) {
        if (scanner == null) {
            scanner = new BluetoothScanner(context);
        }
        return scanner;
    }

    /**
     * Makes sure a file exists at the path (with its folders). When increment is set and the
     * file already exists, a new name "name (n).ext" is taken instead. Returns the path used.
     */
    public static String g(String path, boolean increment) throws IOException {
        File file = new File(path);
        if (file.exists() && increment) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            String ext = dot > 0 ? name.substring(dot) : "";
            int n = 1;
            do {
                file = new File(file.getParentFile(), base + " (" + n + ")" + ext);
                n++;
            } while (file.exists());
        }
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.createNewFile()) {
                throw new FileNotFoundException(path + " file_not_found");
            }
        }
        return file.getAbsolutePath();
    }

    /** Opens the file (path or content/file URI) for writing. */
    public static Closeable m(String path, ContentResolver contentResolver) throws IOException {
        Uri uri = Uri.parse(path);
        if ("content".equals(uri.getScheme())) {
            Closeable out = contentResolver.openOutputStream(uri, "w");
            if (out == null) {
                throw new FileNotFoundException(path + " file_not_found");
            }
            return out;
        }
        String filePath = "file".equals(uri.getScheme()) && uri.getPath() != null ? uri.getPath() : path;
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException(path + " file_not_found");
        }
        return new RandomAccessFile(file, "rw");
    }

    /** Gives the file the length (creating it if missing). */
    public static void a(File file, long length) throws IOException {
        if (!file.exists()) {
            g(file.getAbsolutePath(), false);
        }
        if (file.length() == length) {
            return;
        }
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            raf.setLength(length);
        } finally {
            raf.close();
        }
    }

    /**
     * emoji2's MetadataListReader.read: the emoji metadata table ("Emji" in the font's "meta" table) of an
     * OpenType font buffer, as a buffer of its own.
     */
    public static java.nio.ByteBuffer u(java.nio.ByteBuffer font) throws IOException {
        java.nio.ByteBuffer buffer = font.duplicate();
        buffer.position(4);
        int numTables = buffer.getShort() & 0xFFFF;
        buffer.position(12);
        long metaOffset = -1;
        for (int i = 0; i < numTables; i++) {
            int tag = buffer.getInt();
            buffer.getInt();
            long offset = buffer.getInt() & 0xFFFFFFFFL;
            buffer.getInt();
            if (tag == 0x6D657461) {
                metaOffset = offset;
                break;
            }
        }
        if (metaOffset != -1) {
            buffer.position((int) (metaOffset + 12));
            long numDataMaps = buffer.getInt() & 0xFFFFFFFFL;
            for (long i = 0; i < numDataMaps; i++) {
                int tag = buffer.getInt();
                long dataOffset = buffer.getInt() & 0xFFFFFFFFL;
                buffer.getInt();
                if (tag == 0x456D6A69) {
                    buffer.position((int) (metaOffset + dataOffset));
                    return buffer.slice().order(java.nio.ByteOrder.LITTLE_ENDIAN);
                }
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}
