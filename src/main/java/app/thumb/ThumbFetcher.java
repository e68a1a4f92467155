/*
 * Opens image data for Glide loading in one of three ways chosen by kind. Kind 0 resolves a
 * content Uri to a local file stream and adds its orientation. Kind 1 turns a string source into a
 * byte stream through DataOpener.decode. Any other kind opens a File as an InputStream or, for
 * DataOpener type 8, as a ParcelFileDescriptor. f opens the data, stores it in stream and passes
 * it to the callback, and c later closes whatever f stored.
 */
package app.thumb;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.h;
import com.bumptech.glide.load.data.e_2;
import com.bumptech.glide.load.data.j_2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import image.ImageHeaders;
import loader.DataOpener;

public final class ThumbFetcher implements e_2 {
    /**
     * Fixes what source and loader hold: 0 means a Uri and a ThumbContext, 1 means a String, and
     * any other value means a File and a DataOpener.
     */
    public final int kind;
    public final Comparable source;

    /**
     * Set by f and closed by c; its runtime type depends on kind and, for the default kind, on
     * DataOpener.type.
     */
    public Object stream;

    public final Object loader;

    public ThumbFetcher(int kind, Comparable source, Object loader) {
        this.kind = kind;
        this.source = source;
        this.loader = loader;
    }


    private void reset() {
    }

    private void prepare() {
    }

    private void finish() {
    }

    /**
     * Reports the data class for each kind: InputStream for kinds 0 and 1, otherwise whatever the
     * DataOpener declares, which must match the object f opens.
     */
    @Override
    public final Class a() {
        switch (kind) {
            case 0:
                return InputStream.class;
            case 1:
                return InputStream.class;
            default:
                return ((DataOpener) loader).getDataClass();
        }
    }

    /**
     * Closes the stored stream and ignores IOException; it does nothing when f never stored a
     * stream.
     */
    @Override
    public final void c() {
        switch (kind) {
            case 0:
                InputStream inputStream = (InputStream) stream;
                if (inputStream != null) {
                    try {
                        inputStream.close();
                        return;
                    } catch (IOException e) {
                        return;
                    }
                }
                break;
            case 1:
                if (stream == null) {
                    return;
                }
                try {
                    ((ByteArrayInputStream) stream).close();
                    return;
                } catch (IOException e) {
                    return;
                }
            default:
                if (stream != null) {
                    try {
                        // Uses the same type 8 test as f, so a ParcelFileDescriptor is never cast
                        // to InputStream.
                        switch (((DataOpener) loader).type) {
                            case 8:
                                ((ParcelFileDescriptor) stream).close();
                                break;
                            default:
                                ((InputStream) stream).close();
                                break;
                        }
                    } catch (IOException e) {
                    }
                    return;
                }
                break;
        }
    }

    /**
     * Does nothing for any kind.
     */
    @Override
    public final void cancel() {
        switch (kind) {
            case 0:
                return;
            case 1:
                return;
            default:
        }

    }

    /**
     * Returns 1 for every kind.
     */
    @Override
    public final int e() {
        switch (kind) {
            case 0:
                return 1;
            case 1:
                return 1;
            default:
                return 1;
        }
    }

    /**
     * Opens the data for the current kind, stores it in stream for c, then hands it to callback.d.
     * A FileNotFoundException, or for kind 1 an IllegalArgumentException, goes to callback.b
     * instead.
     */
    @Override
    public final void f(h priority, com.bumptech.glide.load.data.d_2 callback) {
        switch (kind) {
            case 0:
                try {
                    // May store null when the Uri has no usable local file, and that null is still
                    // passed to callback.d.
                    stream = openThumbnailStream();
                    callback.d(stream);
                    return;
                } catch (FileNotFoundException e) {
                    callback.b(e);
                    return;
                }
            case 1:
                try {
                    stream = DataOpener.decode((String) source);
                    callback.d(stream);
                    return;
                } catch (IllegalArgumentException e) {
                    callback.b(e);
                    return;
                }
            default:
                try {
                    Object data;
                    DataOpener dataOpener = (DataOpener) this.loader;
                    File file = (File) this.source;
                    switch (dataOpener.type) {
                        case 8:
                            // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY.
                            data = ParcelFileDescriptor.open(file, 268435456);
                            break;
                        default:
                            data = new FileInputStream(file);
                            break;
                    }
                    this.stream = data;
                    callback.d(data);
                    return;
                } catch (FileNotFoundException e) {
                    callback.b(e);
                    return;
                }
        }
    }

    /**
     * Resolves the Uri to a local file path through the querier, opens that file, then reads the
     * orientation from the original Uri; returns null when no non-empty file is found.
     */
    public InputStream openThumbnailStream() throws FileNotFoundException {
        Uri uri = (Uri) source;
        ThumbContext thumbContext = (ThumbContext) loader;
        Cursor cursor = null;
        String realPath = null;
        try {
            // Only column 0 of the first row is read; a SecurityException from the query is
            // swallowed and leaves realPath null.
            cursor = thumbContext.querier.query(uri);
            if (cursor != null && cursor.moveToFirst()) {
                realPath = cursor.getString(0);
            }
        } catch (SecurityException e) {
            if (Log.isLoggable("ThumbStreamOpener", 3)) {
                Objects.toString(uri);
            }
        } finally {
            // The cursor is closed on every path, including when moveToFirst finds no row.
            if (cursor != null) {
                cursor.close();
            }
        }

        ContentResolver contentResolver = thumbContext.resolver;
        InputStream fetchStream = null;
        if (!TextUtils.isEmpty(realPath)) {
            File file = new File(realPath);
            // A missing or zero-length file is treated the same as no path; a 0-byte file, for
            // example, leaves fetchStream null.
            if (file.exists() && 0L < file.length()) {
                Uri fileUri = Uri.fromFile(file);
                try {
                    fetchStream = contentResolver.openInputStream(fileUri);
                } catch (NullPointerException e2) {
                    // A NullPointerException from openInputStream is rethrown as
                    // FileNotFoundException, so f reports it through callback.b.
                    throw (FileNotFoundException) new FileNotFoundException("NPE opening uri: " + uri + " -> " + fileUri)
                            .initCause(e2);
                }
            }
        }

        int orientation = -1;
        // Orientation is read only when a file stream exists. It uses a second stream on the Uri,
        // so the header bytes read for it do not come from fetchStream.
        if (fetchStream != null) {
            InputStream stream = null;
            try {
                stream = contentResolver.openInputStream(uri);
                orientation = ImageHeaders.getOrientation(thumbContext.keyCache, stream, thumbContext.parsers);
            } catch (IOException | NullPointerException e5) {
                if (Log.isLoggable("ThumbStreamOpener", 3)) {
                    Objects.toString(uri);
                }
                // Any read failure falls back to -1, the same value as an unknown orientation.
                orientation = -1;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e6) {
                    }
                }
            }
        }
        // With a known orientation the stream is wrapped in j_2 together with it; otherwise the
        // plain file stream is returned.
        if (orientation != -1) {
            return new j_2(fetchStream, orientation);
        }
        return fetchStream;
    }
}
