package app.image;

// Stand-in for the Glide request listener the app hands to RequestBuilder.x (called app.image.AsyncCallback
// and callback.AsyncCallback by the code): onResourceReady(drawable) when the image is set, onLoadCleared()
// when it could not be loaded. The app implements the methods under two names each, so each form hands on
// to the other.
public interface AsyncCallback {
    default void onResourceReady(Object resource) {
        onLoaded(resource);
    }

    default void onLoaded(Object resource) {
        onResourceReady(resource);
    }

    default void onLoadCleared() {
        onCleared();
    }

    default void onCleared() {
        onLoadCleared();
    }
}
