package androidx.fragment.app;

// Stand-in for the minified library base g_2: a pair of collaborators (FilterPair) whose m() is the
// change hook a registered receiver calls (ActionReceiver kind 11); subclasses override it.
public class g_2 {
    public final Object first;
    public final Object second;

    public g_2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public void m() {
    }
}
