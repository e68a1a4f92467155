package app.groupmessage;

/**
 * Callbacks for a page's loading and empty states.
 */
public interface PageActions {
    void showLoading();
    
    void hideLoading();

    void showEmpty();
}
