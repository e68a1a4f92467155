// Stand-in for pl.droidsonroids.gif.AnimationListener; the code implements it as onComplete.
package pl.droidsonroids.gif;

public interface AnimationListener {
    default void onAnimationCompleted(int loopNumber) {
        onComplete();
    }

    void onComplete();
}
