package M7;

// Stand-in for RxJava's Consumer (minified M7.a_2): a(value) = accept.
public interface a_2 {
    void a(Object value);
}
