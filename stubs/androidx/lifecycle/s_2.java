// Stand-in for the minified androidx.lifecycle.LifecycleOwner (s_2); the fragment view's owner (V_2) is the one the app observes with.
package androidx.lifecycle;

public interface s_2 {
    /** True from the owner's start until its stop (LiveData then delivers to its observers). */
    boolean isActive();

    /** True once the owner is destroyed (LiveData then drops its observers). */
    boolean isDestroyed();

    /** Called back when the owner becomes active or is destroyed. */
    void addListener(Runnable onChange);
}
