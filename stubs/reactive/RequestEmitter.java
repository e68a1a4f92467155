// Stand-in for RxJava's create-emitter as the VIANS SDK's token request uses it: actual is the downstream
// observer; after an error or unsubscribe nothing more is delivered.
package reactive;

import request.RequestSubscriber;

public class RequestEmitter implements RequestSubscriber {
    public interface Downstream {
        void onNext(Object value);

        void onError(Throwable error);
    }

    public final Downstream actual;
    public volatile boolean unsubscribed;

    public RequestEmitter(Downstream actual) {
        this.actual = actual;
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    @Override
    public void onError(Throwable error) {
        if (unsubscribed) return;
        unsubscribed = true;
        actual.onError(error);
    }
}
