package Z4;

import com.google.android.gms.tasks.Task;

// Stand-in for Play services' tasks Continuation (minified Z4.a_2): k(task) = then(task).
public interface a_2 {
    Object k(Task task);
}
