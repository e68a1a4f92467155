/*
 * Streams the bytes of one queue element out of a QueueFile. The stream starts just past the
 * element's first 4 bytes and reads at most the element's length. Each read goes through the
 * queue's file and advances a position that the queue wraps. When nothing remains, reads return
 * -1.
 */
package app.queue;

import java.io.IOException;
import java.io.InputStream;

public final class ElementInputStream extends InputStream {
    public final QueueFile file;
    public int position;
    public int remaining;

    public ElementInputStream(QueueFile qf, Region element) {
        this.file = qf;
        // The first 4 bytes of the element are skipped, and wrapPosition keeps the start inside
        // the file's ring area.
        this.position = qf.wrapPosition(element.position + 4);
        this.remaining = element.length;
    }

    @Override
    public final int read(byte[] buffer, int offset, int count) throws IOException {
        if (buffer == null) {
            throw new NullPointerException("buffer");
        } else if ((offset | count) < 0 || count > buffer.length - offset) {
            throw new ArrayIndexOutOfBoundsException();
        } else {
            int length = this.remaining;
            if (length <= 0) {
                return -1;
            }
            // Reads are clamped to what is left. With remaining 10 and count 16, this call returns
            // 10 and the next returns -1.
            if (count > length) {
                count = length;
            }
            QueueFile qf = this.file;
            int i = this.position;
            qf.ringRead(buffer, i, offset, count);
            this.position = qf.wrapPosition(this.position + count);
            this.remaining -= count;
            return count;
        }
    }

    @Override
    public final int read() throws IOException {
        if (this.remaining == 0) {
            return -1;
        }
        QueueFile qf = this.file;
        // Seeks to the current position because the RandomAccessFile is shared with the queue and
        // may sit elsewhere.
        qf.raf.seek((long) this.position);
        int b = qf.raf.read();
        this.position = qf.wrapPosition(this.position + 1);
        this.remaining--;
        return b;
    }
}
