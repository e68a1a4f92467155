// Stand-in for RxJava's Consumer (minified callback.Callback): accept(value) takes one emitted value or error.
// The app implements it as accept or onResult, so each form hands on to the other.
package callback;

public interface Callback {
    default void accept(Object value) {
        onResult(value);
    }

    default void onResult(Object value) {
        accept(value);
    }
}
