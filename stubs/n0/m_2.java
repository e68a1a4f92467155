package n0;

import java.nio.charset.StandardCharsets;

// Stand-in for media3's ParsableByteArray (minified n0.m_2): a data, b position, c limit; F setPosition,
// G skipBytes, w readUnsignedInt24, s readSynchSafeInt, n readUnsignedInt, o readNullTerminatedString.
public class m_2 {
    public byte[] a;
    public int b;
    public int c;

    public m_2(int length) {
        this(new byte[length], length);
    }

    public m_2(byte[] data, int limit) {
        this.a = data;
        this.c = limit;
    }

    /**
     * Unlike media3, which throws IllegalArgumentException for a position outside 0 to limit, this
     * stub accepts any value, and so does G.
     */
    public void F(int position) {
        b = position;
    }

    public void G(int bytes) {
        b += bytes;
    }

    public int w() {
        int value = (a[b] & 0xFF) << 16 | (a[b + 1] & 0xFF) << 8 | (a[b + 2] & 0xFF);
        b += 3;
        return value;
    }

    public int s() {
        int value = (a[b] & 0x7F) << 21 | (a[b + 1] & 0x7F) << 14 | (a[b + 2] & 0x7F) << 7 | (a[b + 3] & 0x7F);
        b += 4;
        return value;
    }

    public long n() {
        long value = (a[b] & 0xFFL) << 24 | (a[b + 1] & 0xFFL) << 16 | (a[b + 2] & 0xFFL) << 8 | (a[b + 3] & 0xFFL);
        b += 4;
        return value;
    }

    public String o() {
        if (b >= c) {
            return null;
        }
        int end = b;
        while (end < c && a[end] != 0) {
            end++;
        }
        String value = new String(a, b, end - b, StandardCharsets.UTF_8);
        b = end < c ? end + 1 : end;
        return value;
    }
}
