package androidx.fragment.app;

// Stand-in for androidx.fragment's minified Y_2 as the merged TaggedCallback calls it on refresh: a()
// runs its action.
public interface Y_2 {
    void a();
}
