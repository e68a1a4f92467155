package B0;

// Stand-in for the player builder's media source factory supplier (minified B0.o_2): kind and the
// data source factory it builds from.
public final class o_2 {
    public final int kind;
    public final Object factory;

    public o_2(int kind, Object factory) {
        this.kind = kind;
        this.factory = factory;
    }
}
