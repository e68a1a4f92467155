package I7;

// Stand-in for an RxJava source (minified I7.b_2): c(observer) subscribes the observer and returns it.
public interface b_2 {
    Object c(Object observer);
}
