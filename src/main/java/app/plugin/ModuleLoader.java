/*
 * Declares loading for a context, a string and a VersionSource, returning a VersionCheckResult.
 */
package app.plugin;

import app.version.VersionCheckResult;

import android.content.Context;

public interface ModuleLoader {
    VersionCheckResult loadModule(Context context, String str, VersionSource versionSource);
}
