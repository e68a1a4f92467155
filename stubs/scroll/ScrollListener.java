// Stand-in for a library interface that the merged app.network.request.RequestFactory implements: steps to the next element.
package scroll;

public interface ScrollListener {
    boolean next();
}
