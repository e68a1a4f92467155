// Stand-in for Crashlytics' Settings.FeatureFlags.
package flags;

/**
 * Crashlytics' class also holds collectAnrs and collectBuildIds.
 */
public class FeatureFlags {
    public final boolean collectReports;

    public FeatureFlags(boolean collectReports) {
        this.collectReports = collectReports;
    }
}
