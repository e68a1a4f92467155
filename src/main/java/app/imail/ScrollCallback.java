package app.imail;

/**
 * What an ObservableWebView is told about its scrolling. The view itself reads the fragment from
 * the callback (a ClientWrapper) and switches the fragment's pull-to-refresh.
 */
public interface ScrollCallback {
}
