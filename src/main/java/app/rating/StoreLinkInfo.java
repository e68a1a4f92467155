package app.rating;

import android.content.Context;

/**
 * What the rate / update prompt needs: the app's download url (a ".dl." url marks the direct-APK
 * build), its package id for the store listing, the context that opens the page and the callback
 * told of the choice.
 */
public final class StoreLinkInfo {
    public String url;
    public String packageId;
    public Context context;
    public RatePromptCallback callback;
}
