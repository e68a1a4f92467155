package messaging;

import app.imail.ScrollCallback;

/**
 * The scroll callback an ObservableWebView is given: it holds the screen (payload) whose
 * pull-to-refresh follows the page's scroll position.
 */
public final class ClientWrapper implements ScrollCallback {
    public final Object payload;

    public ClientWrapper(Object payload) {
        this.payload = payload;
    }
}
