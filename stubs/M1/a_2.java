package M1;

// Stand-in for Volley's ByteArrayPool (minified M1.a_2): a(size) lends a buffer of at least size bytes,
// b(buf) takes it back; up to 4096 bytes of buffers are kept for reuse.
import java.util.ArrayList;

public class a_2 {
    private final ArrayList<byte[]> pool = new ArrayList<>();
    private final int sizeLimit;
    private int size;

    public a_2(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public a_2() {
        this(4096);
    }

    public synchronized byte[] a(int len) {
        for (int i = 0; i < pool.size(); i++) {
            byte[] buf = pool.get(i);
            if (buf.length >= len) {
                size -= buf.length;
                pool.remove(i);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void b(byte[] buf) {
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        int i = 0;
        while (i < pool.size() && pool.get(i).length < buf.length) {
            i++;
        }
        pool.add(i, buf);
        size += buf.length;
        while (size > sizeLimit) {
            size -= pool.remove(0).length;
        }
    }
}
