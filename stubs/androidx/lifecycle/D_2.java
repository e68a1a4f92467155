// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (minified D_2): a = started count, b = resumed count, c = pause sent, d = stop sent, f = its registry.
package androidx.lifecycle;

public class D_2 {
    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    public final LifecycleRegistry f = new LifecycleRegistry();
}
