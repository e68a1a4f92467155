package app.plugin;

import H0.l_2;

import android.content.Context;

/**
 * Each load receives the name together with a VersionSource.
 */
public interface ModuleLoader {
    l_2 loadModule(Context context, String str, VersionSource versionSource);
}
