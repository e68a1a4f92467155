package B0;

// Stand-in for a media3/RxJava wrapping observer (minified B0.Z_2): kind and the downstream it forwards to.
public class Z_2 {
    public final int kind;
    public final Object downstream;

    public Z_2(int kind, Object downstream) {
        this.kind = kind;
        this.downstream = downstream;
    }
}
