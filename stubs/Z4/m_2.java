package Z4;

// Stand-in for Play services' Task (minified Z4.m_2): a result or an exception once complete;
// f() = isSuccessful, d() = getResult, c() = getException, h(error) = setException, i(value) = setResult,
// e = isComplete.
public class m_2 {
    public boolean e;
    public Object result;
    public Exception exception;

    public boolean f() {
        return e && exception == null;
    }

    public Object d() {
        return result;
    }

    public Exception c() {
        return exception;
    }

    public void h(Exception error) {
        exception = error;
        e = true;
    }

    public void i(Object value) {
        result = value;
        e = true;
    }
}
