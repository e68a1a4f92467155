package e7;

// Stand-in for a Fetch2 database migration (minified e7.a_2): from and to version; the stand-in keeps
// downloads in memory.
public class a_2 {
    public final int from, to, step;

    public a_2(int from, int to, int step) {
        this.from = from;
        this.to = to;
        this.step = step;
    }
}
