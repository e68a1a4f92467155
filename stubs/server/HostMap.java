package server;

// The host setting: with the system property eclass.server (e.g. "127.0.0.1:4567") set, every http/https
// URL the app opens goes to http://<that value> and every ws/wss URL to ws://<that value>, path and query
// kept; unset, URLs are left as they are. The HTTP, image, download and WebSocket stand-ins open
// their connections through map().

import java.net.URI;

public final class HostMap {
    private HostMap() {
    }

    public static String map(String url) {
        String target = System.getProperty("eclass.server");
        if (url == null || target == null || target.isEmpty()) {
            return url;
        }
        int colon = url.indexOf("://");
        if (colon < 0) {
            return url;
        }
        String scheme = url.substring(0, colon).toLowerCase();
        String newScheme;
        if (scheme.equals("http") || scheme.equals("https")) {
            newScheme = "http";
        } else if (scheme.equals("ws") || scheme.equals("wss")) {
            newScheme = "ws";
        } else {
            return url;
        }
        int start = colon + 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return newScheme + "://" + target + url.substring(end);
    }

    public static URI map(URI uri) {
        return uri == null ? null : URI.create(map(uri.toString()));
    }
}
