// Stand-in for Firebase Crashlytics' CrashlyticsReport value (the fields its builder fills).
package report;

/**
 * Accepts any null field, unlike the Crashlytics AutoValue builder, which rejects missing required
 * ones.
 */
public class Report {
    public final String sdkVersion, gmpAppId;
    public final Integer platform;
    public final String installationUuid, buildVersion, displayVersion;
    public final SessionInfo session;
    public final AppInfo ndkPayload;

    public Report(String sdkVersion, String gmpAppId, Integer platform, String installationUuid, String buildVersion,
                  String displayVersion, SessionInfo session, AppInfo ndkPayload) {
        this.sdkVersion = sdkVersion;
        this.gmpAppId = gmpAppId;
        this.platform = platform;
        this.installationUuid = installationUuid;
        this.buildVersion = buildVersion;
        this.displayVersion = displayVersion;
        this.session = session;
        this.ndkPayload = ndkPayload;
    }
}
