package Z4;

// Stand-in for a Play services tasks completion callback (minified Z4.h): b result, a failure.
public interface h {
    void a(Exception exception);

    void b(Object result);
}
