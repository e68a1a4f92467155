package app.appkey;

/**
 * Shows what a HeaderLoader fetched: the school's banner and badge pictures, or the default header
 * when the school has none or cannot be reached.
 */
public interface HeaderView {
    void setImages(String bannerUrl, String badgeUrl);

    void showError();

    default void onLoadFailed() {
        showError();
    }
}
