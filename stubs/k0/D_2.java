package k0;

import java.util.List;

// Stand-in for media3's Metadata (minified k0.D_2): the entries read from a stream.
public final class D_2 {
    public final Object[] a;

    public D_2(Object[] entries) {
        this.a = entries;
    }

    public D_2(List entries) {
        this.a = entries.toArray();
    }
}
