package app.groupmessage;

/**
 * Callbacks for a page's loading and empty states.
 */
public interface PageActions {
    void showLoading();
    
    void hideLoading();

    void showEmpty();
    // The request failed (ErrorClearHandler): the page shows its empty/error state.
    default void onLoadFailed() {
        showEmpty();
    }
}
