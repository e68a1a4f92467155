package app.continuation;

// Stand-in for Play services' continuation holder: target is the continuation to call.
public class DispatchContext {
    public final Object target;

    public DispatchContext(Object target) {
        this.target = target;
    }
}
