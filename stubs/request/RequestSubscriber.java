// Stand-in for the RxJava emitter interface the VIANS SDK's token request hands its observer.
package request;

public interface RequestSubscriber {
    boolean isUnsubscribed();

    void onError(Throwable error);
}
