// Stand-in for the minified menu provider (D_2) through which a Toolbar's menu reaches a FragmentManager (a): o = item selected, s = prepare.
package androidx.fragment.app;

public class D_2 {
    public final FragmentManager a;

    public D_2(FragmentManager manager) {
        a = manager;
    }
}
