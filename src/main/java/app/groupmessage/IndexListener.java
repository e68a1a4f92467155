package app.groupmessage;

/**
 * Position-based callbacks for selecting and dismissing.
 */
public interface IndexListener {
    void onSelected(int position);

    void onDismissed(int position);
}
