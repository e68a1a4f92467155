// Stand-in for a library's upload network policy (all networks, Wi-Fi only, unmetered only, uploads off).
package upload;

public enum UploadPolicy {
    ALL, WIFI_ONLY, UNMETERED, GLOBAL_OFF
}
