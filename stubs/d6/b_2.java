package d6;

import app.dispatch.CallbackDispatcher2;

// Stand-in for Crashlytics' report sender (minified d6.b_2): what a settings request needs.
public class b_2 {
    public final String algorithm;
    public final String serviceId;
    public final int priority;
    public final CallbackDispatcher2 backend;
    public final Object submission;
    public final W5.m_2 logger;

    public b_2(String algorithm, String serviceId, int priority, CallbackDispatcher2 backend, Object submission, W5.m_2 logger) {
        this.algorithm = algorithm;
        this.serviceId = serviceId;
        this.priority = priority;
        this.backend = backend;
        this.submission = submission;
        this.logger = logger;
    }
}
