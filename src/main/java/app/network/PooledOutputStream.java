/*
 * Collects written bytes in memory, in one of two modes fixed by the constructor. In mode 0 the
 * array comes from an a_2 through a(n) and is replaced by a larger one as writes need it. Each
 * replaced array goes back through b(), and so does the last one on close or finalize. In mode 1
 * it behaves as a plain ByteArrayOutputStream whose toString() decodes with the charset held by a
 * d_2.
 */
package app.network;

import M1.a_2;

import app.diskcache.d_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class PooledOutputStream extends ByteArrayOutputStream {
    // 0: buffers are taken from and returned to the pool; 1: plain stream decoded with the owner's charset
    public final int mode;
    public final Object owner;

    public PooledOutputStream(a_2 byteArrayPool, int i) {
        this.mode = 0;
        this.owner = byteArrayPool;
        // Requests at least 256 bytes, so a size hint of 0 or 10 still starts with a 256-byte
        // array.
        this.buf = byteArrayPool.a(Math.max(i, 256));
    }

    public void ensureCapacity(int i) {
        int length = this.buf.length;
        int i2 = this.count;
        // Example: length 256, count 250, writing 10 needs 260, so an array of 520 is requested.
        // Doubling the needed size keeps regrowth rare.
        if (i2 + i > length) {
            a_2 byteArrayPool = (a_2) this.owner;
            byte[] allocate = byteArrayPool.a((i2 + i) * 2);
            System.arraycopy(this.buf, 0, allocate, 0, this.count);
            // The old array goes back only after its live bytes have been copied out of it.
            byteArrayPool.b(this.buf);
            this.buf = allocate;
        }
    }

    @Override
    public void close() throws IOException {
        switch (this.mode) {
            case 0:
                ((a_2) this.owner).b(this.buf);
                this.buf = null;
                super.close();
                return;
            default:
                super.close();
                return;
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (this.mode) {
            case 0:
                ((a_2) this.owner).b(this.buf);
                return;
            default:
                super.finalize();
                return;
        }
    }

    public final String toString() {
        switch (this.mode) {
            case 1:
                int i = this.count;
                // Drops a single trailing carriage return: "ab\r" (count 3) decodes as "ab", while
                // "ab\r\r" keeps one.
                if (i > 0 && this.buf[i - 1] == '\r') {
                    i--;
                }
                try {
                    return new String(this.buf, 0, i, ((d_2) this.owner).b.name());
                } catch (UnsupportedEncodingException e) {
                    throw new AssertionError(e);
                }
            default:
                return super.toString();
        }
    }

    public final void write(byte[] bArr, int i, int i2) {
        switch (this.mode) {
            case 0:
                // ensureCapacity is not synchronized itself, so this lock makes growing and
                // copying in a single step with respect to other writers.
                synchronized (this) {
                    ensureCapacity(i2);
                    super.write(bArr, i, i2);
                }
                return;
            default:
                super.write(bArr, i, i2);
                return;
        }
    }

    public PooledOutputStream(d_2 readerInfo, int i) {
        super(i);
        this.mode = 1;
        this.owner = readerInfo;
    }

    public final void write(int i) {
        switch (this.mode) {
            case 0:
                synchronized (this) {
                    ensureCapacity(1);
                    super.write(i);
                }
                return;
            default:
                super.write(i);
                return;
        }
    }
}
