package app.reactive;

// Stand-in for RxJava's Disposable as doOnSubscribe hands it over.
public interface SubscriptionHandle {
    void dispose();

    boolean isDisposed();
}
