package messaging;

/**
 * A screen told that a background sync it waits for failed (SyncTask type 14 hands it the
 * exception).
 */
public interface ErrorListener {
    void onError(Exception error);
}
