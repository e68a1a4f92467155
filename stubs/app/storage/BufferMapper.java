// Stand-in for androidx.core's TypefaceCompatUtil.mmap: maps a font file given by a content URI into memory.
package app.storage;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class BufferMapper {
    private BufferMapper() {
    }

    public static ByteBuffer mapFile(Context context, Uri uri) {
        // No cancellation signal is passed, unlike androidx's mmap, which takes one from its
        // caller.
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }
}
