/*
 * Declares two callbacks, one signalling a change and one resetting.
 */
package app.receivers;

public interface StateCallbacks {
    void notifyChanged();
    void reset();
}
