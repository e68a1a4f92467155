// Stand-in for Crashlytics' AppSettingsData: the app's status and its report endpoints.
package settings;

public class AppSettings {
    public final String status, url, reportsUrl, ndkReportsUrl, organizationId;
    public final boolean updateRequired;
    public final int reportUploadVariant, nativeReportUploadVariant;

    public AppSettings(String status, String url, String reportsUrl, String ndkReportsUrl, String organizationId,
                       boolean updateRequired, int reportUploadVariant, int nativeReportUploadVariant) {
        this.status = status;
        this.url = url;
        this.reportsUrl = reportsUrl;
        this.ndkReportsUrl = ndkReportsUrl;
        this.organizationId = organizationId;
        this.updateRequired = updateRequired;
        this.reportUploadVariant = reportUploadVariant;
        this.nativeReportUploadVariant = nativeReportUploadVariant;
    }
}
