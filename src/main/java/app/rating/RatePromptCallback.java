/*
 * Callbacks telling whether the user opened the store link or put it off.
 */
package app.rating;

public interface RatePromptCallback {
    void onRateNow();

    void onRateLater();
}
