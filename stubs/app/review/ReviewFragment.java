// Stand-in for the AndroidX fragment-side object whose toString the merged MultiDispatcher (kind 6)
// writes as "{fragment=...}": the fragment it belongs to.
package app.review;

public class ReviewFragment {
    public final Object fragment;

    public ReviewFragment(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public String toString() {
        return String.valueOf(fragment);
    }
}
