package app.consumers;

// Stand-in for RxJava's Consumer under the name MultiDispatcher implements (doOnSubscribe and the retry
// timer hand it a value).
public interface ValueConsumer {
    void onSubscribe(Object value);
}
