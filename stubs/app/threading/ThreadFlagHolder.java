package app.threading;

// Stand-in for a library's per-thread marker (a ThreadLocal set to true on its worker thread).
public class ThreadFlagHolder {
    public final ThreadLocal flag = new ThreadLocal();
}
