package app.callback;

// Stand-in for Play services' continuation holder (zzc): source is the completion source the continued
// task's outcome goes to.
public class TaskBridge {
    public final Object source;

    public TaskBridge(Object source) {
        this.source = source;
    }
}
