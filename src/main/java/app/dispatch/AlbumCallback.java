/*
 * Two-method listener contract; implementers receive onPhotoAdded and onPhotoRemoved calls without
 * arguments.
 */
package app.dispatch;

public interface AlbumCallback {
    void onPhotoAdded();

    void onPhotoRemoved();
}
