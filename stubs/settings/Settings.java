// Stand-in for Crashlytics' Settings: what the settings JSON gives, valid until expiresAtMillis.
package settings;

import flags.FeatureFlags;
import items.ParsedItem;
import session.SessionSettings;

public class Settings implements ParsedItem {
    public final long expiresAtMillis;
    public final AppSettings appData;
    public final SessionSettings sessionData;
    public final FeatureFlags featureFlags;

    public Settings(long expiresAtMillis, AppSettings appData, SessionSettings sessionData, FeatureFlags featureFlags) {
        this.expiresAtMillis = expiresAtMillis;
        this.appData = appData;
        this.sessionData = sessionData;
        this.featureFlags = featureFlags;
    }
}
