// Stand-in for a library interface that the merged ResponseParser implements: empties a collection.
package app.results;

public interface ResultCallback {
    void clearList(Object collection);
}
