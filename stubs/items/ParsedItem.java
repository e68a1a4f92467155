// Stand-in for what a Crashlytics settings JSON transform builds (settings.Settings).
package items;

public interface ParsedItem {
}
