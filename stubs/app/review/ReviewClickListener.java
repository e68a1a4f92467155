// Stand-in for a library marker interface that the merged ResponseParser and MultiDispatcher implement
// (nothing is called through it).
package app.review;

public interface ReviewClickListener {
}
