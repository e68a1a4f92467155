package androidx.fragment.app;

// Stand-in for androidx.fragment's minified v_2 (a fragment host holding its manager, d): the merged
// TaggedCallback pops d's back stack.
public class v_2 {
    public final FragmentManager d;

    public v_2(FragmentManager d) {
        this.d = d;
    }
}
