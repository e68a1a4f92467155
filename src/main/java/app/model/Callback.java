/*
 * Callback interface with a single no-argument method, onCompleted.
 */
package app.model;

public interface Callback {
    void onCompleted();
}
