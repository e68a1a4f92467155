package M7;

// Stand-in for RxJava's Function (minified M7.b_2): apply(value).
public interface b_2 {
    Object apply(Object value);
}
