package app.tasks;

// Stand-in for Play services' RuntimeExecutionException: a continuation's failure wrapped unchecked.
public class TaskException extends RuntimeException {
    public TaskException(Throwable cause) {
        super(cause);
    }
}
