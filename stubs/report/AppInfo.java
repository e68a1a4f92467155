// Stand-in for Firebase Crashlytics' CrashlyticsReport.FilesPayload (held by a report as it is).
package report;

public class AppInfo {
}
