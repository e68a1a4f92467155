package app.observers;

// Stand-in for RxJava's LambdaObserver: values go to next, an error to error (both listeners take the
// object through onResponse); after dispose nothing more is delivered. A downstream observer can be
// wrapped instead, to which everything is handed on.
public class ActionObserver {
    public final L1.n_2 next;
    public final L1.n_2 error;
    public final ActionObserver downstream;
    private volatile boolean disposed;

    public ActionObserver(L1.n_2 next, L1.n_2 error) {
        this.next = next;
        this.error = error;
        this.downstream = null;
    }

    public ActionObserver(ActionObserver downstream) {
        this.next = null;
        this.error = null;
        this.downstream = downstream;
    }

    public void onNext(Object value) {
        if (isDisposed()) {
            return;
        }
        if (downstream != null) {
            downstream.onNext(value);
        } else {
            next.onResponse(value);
        }
    }

    public void onError(Throwable throwable) {
        if (isDisposed()) {
            return;
        }
        if (downstream != null) {
            downstream.onError(throwable);
        } else {
            error.onResponse(throwable);
        }
    }

    public boolean isDisposed() {
        return disposed || (downstream != null && downstream.isDisposed());
    }

    public void dispose() {
        disposed = true;
    }
}
