// Stand-in for Firebase Crashlytics' CrashlyticsReport.Session (held by a report as it is).
package report;

public class SessionInfo {
}
