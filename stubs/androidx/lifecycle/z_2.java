// Stand-in for the minified androidx.lifecycle.Observer (z_2): u(value) is onChanged(value); a(value) is
// the same call under the name some implementers give it.
package androidx.lifecycle;

public interface z_2 extends Observer<Object> {
    void u(Object value);

    default void a(Object value) {
        u(value);
    }

    @Override
    default void onChanged(Object value) {
        u(value);
    }
}
