// Stand-in for androidx.lifecycle.ViewModel (minified P_2): kept by its activity's ViewModelStore (see z4.k_2).
package androidx.lifecycle;

public abstract class P_2 {
}
