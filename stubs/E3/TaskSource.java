package E3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

// Stand-in for Glide's RequestTracker: the running requests, whether they are paused, and the ones
// waiting for a resume.
public class TaskSource {
    public final Set requests = Collections.newSetFromMap(new WeakHashMap());
    public final ArrayList pendingRequests = new ArrayList();
    public boolean paused;
}
