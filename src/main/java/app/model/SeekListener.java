/*
 * Callback interface with start and stop events and a double-valued seek event.
 */
package app.model;

public interface SeekListener {
    void onSeek(double d);

    void onStart();

    void onStop();
}
