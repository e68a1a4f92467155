/*
 * Keeps a size-bounded text log in a QueueFile, one queue element per timestamped line. The queue
 * is opened lazily by both readBytes and append and is cached in a field until close clears it.
 * append writes a line and then trims the oldest elements. readBytes copies every element into one
 * buffer sized to the queue's used bytes.
 */
package app.queue;

import app.attendance.AttendanceTask;

import app.callback.IoUtils;
import app.media.TaggedHolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Objects;

public final class FileLogStore implements LogStore {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    public final File file;
    public QueueFile queue;

    public FileLogStore(File file) {
        this.file = file;
    }

    @Override
    public final void close() {
        IoUtils.closeQuietly(this.queue);
        // Clearing the field makes the next read or append reopen the file.
        this.queue = null;
    }

    @Override
    public final String readString() {
        byte[] bytes = readBytes();
        return bytes != null ? new String(bytes, UTF8) : null;
    }

    @Override
    public final byte[] readBytes() {
        AttendanceTask task = null;
        File file = this.file;
        // A missing file yields null without creating the queue.
        if (file.exists()) {
            if (this.queue == null) {
                try {
                    this.queue = new QueueFile(file);
                } catch (IOException e) {
                    Objects.toString(file);
                }
            }
            if (this.queue != null) {
                int[] consumed = new int[]{0};
                // Sized to usedBytes, which bounds the combined size of all elements.
                byte[] buffer = new byte[this.queue.usedBytes()];
                try {
                    this.queue.forEach(new TaggedHolder(buffer, 16, consumed));
                } catch (IOException e2) {
                }
                task = new AttendanceTask(consumed[0], 6, buffer);
            }
        }
        if (task == null) {
            return null;
        }
        // Only the first task.size bytes of the shared buffer are copied, so the caller gets an
        // exact-length array.
        byte[] buffer2 = new byte[task.size];
        System.arraycopy((byte[]) task.data, 0, buffer2, 0, buffer2.length);
        return buffer2;
    }

    @Override
    public final void remove() {
        // The queue is closed first so that its file handle is released before the file is
        // deleted.
        close();
        this.file.delete();
    }

    @Override
    public final void append(long now, String text) {
        File file = this.file;
        if (this.queue == null) {
            try {
                this.queue = new QueueFile(file);
            } catch (IOException e) {
                Objects.toString(file);
            }
        }
        if (this.queue != null) {
            try {
                Object[] objArr = new Object[2];
                if (text == null) {
                    text = "null";
                }
                // Long text keeps only its last 16384 characters behind "...", so the newest part
                // survives.
                if (text.length() > 16384) {
                    text = "..." + text.substring(text.length() - 16384);
                }
                objArr[0] = Long.valueOf(now);
                // Line breaks become spaces so each entry stays a single line. For example,
                // now=1000 and "a\nb" are written as "1000 a b" followed by the line separator.
                objArr[1] = text.replaceAll("\r", " ").replaceAll("\n", " ");
                byte[] data = String.format(Locale.US, "%d %s%n", objArr).getBytes(UTF8);
                this.queue.add(data);
                // Drop the oldest entries while the log exceeds 64 KiB
                while (!this.queue.isEmpty() && this.queue.usedBytes() > 65536) {
                    this.queue.remove();
                }
            } catch (IOException e2) {
            }
        }
    }
}
