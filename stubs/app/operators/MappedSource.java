package app.operators;

import app.observable.Source;
import app.observers.ActionObserver;

// Stand-in for RxJava's map operator: each upstream value goes through the function; a throwing function
// ends in the error.
public class MappedSource extends Source {
    public final Source upstream;
    public final M7.b_2 function;
    public final int kind;

    public MappedSource(Source upstream, M7.b_2 function, int kind) {
        this.upstream = upstream;
        this.function = function;
        this.kind = kind;
    }

    @Override
    public void subscribe(ActionObserver observer) {
        upstream.subscribe(new ActionObserver(observer) {
            @Override
            public void onNext(Object value) {
                Object mapped;
                try {
                    mapped = function.apply(value);
                } catch (RuntimeException e) {
                    observer.onError(e);
                    return;
                }
                observer.onNext(mapped);
            }
        });
    }
}
