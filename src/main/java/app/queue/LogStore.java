/*
 * Contract for an append-only text log that can be read back whole, closed, or removed.
 */
package app.queue;

public interface LogStore {
    void close();

    String readString();

    byte[] readBytes();

    void remove();

    void append(long now, String text);
}
