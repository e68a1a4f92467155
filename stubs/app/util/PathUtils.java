// Stand-in for Fetch2's check of a download URL that needs no network: anything that is not an
// http(s) URL (a file path, a file:// or content:// URI, a fetchlocal:// server) is local.
package app.util;

public final class PathUtils {
    private PathUtils() {
    }

    public static boolean isLocalPath(String url) {
        String lower = url.toLowerCase(java.util.Locale.ROOT);
        return !(lower.startsWith("http://") || lower.startsWith("https://"));
    }
}
