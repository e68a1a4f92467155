// Stand-in for RxJava's Consumer<Throwable> as the merged app.parser.ResponseParser implements it: the
// error of a BLE connection step is logged.
package app.events;

public interface Callback {
    void logError(Object code);
}
