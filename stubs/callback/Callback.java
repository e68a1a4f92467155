// Stand-in for RxJava's Consumer (minified callback.Callback): accept(value) takes one emitted value or error.
package callback;

public interface Callback {
    void accept(Object value);
}
