// Stand-in for a library interface that the merged app.network.request.RequestFactory implements: a long source that has no more values.
package connection;

public interface ConnectionListener {
    long readLong();

    long readLongOrThrow();
}
