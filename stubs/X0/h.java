package X0;

// Stand-in for media3's Id3Decoder (minified X0.h): y(size, data) = decode; not rebuilt, so no frame is kept.
public class h {
    public final B0.c_2 framePredicate;

    public h(B0.c_2 framePredicate) {
        this.framePredicate = framePredicate;
    }

    public k0.D_2 y(int size, byte[] data) {
        return null;
    }
}
