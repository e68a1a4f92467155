// Stand-in for the minified androidx.lifecycle.Observer (z_2): a(value) is onChanged(value).
package androidx.lifecycle;

public interface z_2 extends Observer<Object> {
    void a(Object value);

    @Override
    default void onChanged(Object value) {
        a(value);
    }
}
