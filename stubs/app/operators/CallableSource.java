package app.operators;

import app.observable.Source;
import app.observers.ActionObserver;

import java.util.concurrent.Callable;

// Stand-in for RxJava's Observable.fromCallable: each subscription calls the callable and emits its
// value, or its exception as the error.
public class CallableSource extends Source {
    public final int kind;
    public final Callable callable;

    public CallableSource(int kind, Callable callable) {
        this.kind = kind;
        this.callable = callable;
    }

    @Override
    public void subscribe(ActionObserver observer) {
        Object value;
        try {
            value = callable.call();
        } catch (Exception e) {
            observer.onError(e);
            return;
        }
        observer.onNext(value);
    }
}
