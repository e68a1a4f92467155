package messaging;

/** Hands a failed background sync to the screen waiting for it (SyncTask 14), if one is attached. */
public class ErrorNotifier {
    public ErrorListener listener;
}
