// Stand-in for the minified androidx.activity report-fully-drawn executor (k_2): b is the pending runnable, run once and cleared.
package androidx.activity;

public class k_2 {
    public Runnable b;
}
