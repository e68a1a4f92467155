// Stand-in for a library interface that the merged app.network.request.RequestFactory implements: told when a stream is closed.
package close;

public interface ClosedListener {
    void onClosed();
}
