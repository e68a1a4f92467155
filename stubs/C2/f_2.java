package C2;

// Stand-in for Fetch2's group info cache (minified C2.f_2) of the given size.
public class f_2 {
    public final int size;

    public f_2(int size) {
        this.size = size;
    }
}
