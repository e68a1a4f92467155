package app.observable;

import app.functions.ChainFunction;
import app.observers.ActionObserver;
import app.operators.MappedSource;

import java.util.concurrent.Executor;

// Stand-in for RxJava's Observable as the e-key chain uses it: subscribe, transform (map through a
// function) and scheduleOn (subscribe upstream and deliver its events on an executor).
public abstract class Source {
    public abstract void subscribe(ActionObserver observer);

    public Source transform(ChainFunction function) {
        return new MappedSource(this, function, 0);
    }

    public Source scheduleOn(Executor executor) {
        Source upstream = this;
        return new Source() {
            @Override
            public void subscribe(ActionObserver observer) {
                executor.execute(() -> upstream.subscribe(new ActionObserver(observer) {
                    @Override
                    public void onNext(Object value) {
                        executor.execute(() -> observer.onNext(value));
                    }

                    @Override
                    public void onError(Throwable error) {
                        executor.execute(() -> observer.onError(error));
                    }
                }));
            }
        };
    }
}
