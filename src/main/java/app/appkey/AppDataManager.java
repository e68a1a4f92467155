package app.appkey;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Multi-purpose holder; the fields a role does not use stay null.
 * - Image loader (TaggedHolder.getInstance fills it; handed to NetworkImageView.setImageUrl): requestQueue,
 *   cacheDispatcher (its target is the BitmapCache), handler (main looper), inFlightRequests and
 *   batchedResponses (url to ResourceEntry), pendingRunnable (the delivery run waiting on the handler).
 * - ValriVo record row (RecordAdapter mode 1 keeps it as the row's tag): typeView, nameView, contentView,
 *   dateView, timeView, iconView.
 * - Token requester (kind 1): dataSource gets the token of a reply, inProgress is set while a request runs.
 * - Subscription: tokenInfo, observer, disposable; task result: consumer.
 * - Crash report app data: the six strings of the six-argument constructor.
 */
public final class AppDataManager {
    public int kind;

    public Object requestQueue;
    public Object cacheDispatcher;
    public Object handler;
    public Object inFlightRequests;
    public Object batchedResponses;
    public Object pendingRunnable;

    public Object typeView;
    public Object nameView;
    public Object contentView;
    public Object dateView;
    public Object timeView;
    public Object iconView;

    public Object dataSource;
    public Object inProgress;
    public Object tokenInfo;
    public Object observer;
    public Object disposable;
    public Object consumer;

    public String appId;
    public String buildId;
    public String installerPackage;
    public String packageName;
    public String versionCode;
    public String versionName;

    public AppDataManager() {
    }

    public AppDataManager(int kind) {
        this.kind = kind;
        this.inProgress = new AtomicBoolean(false);
    }

    public AppDataManager(String appId, String buildId, String installerPackage, String packageName, String versionCode, String versionName) {
        this.appId = appId;
        this.buildId = buildId;
        this.installerPackage = installerPackage;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }
}
