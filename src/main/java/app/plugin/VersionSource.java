/*
 * Supplies a local version and a selected version for a context and a string.
 */
package app.plugin;

import android.content.Context;

public interface VersionSource {
    int getLocalVersion(Context context, String str);

    int selectVersion(Context context, String str, boolean z);
}
