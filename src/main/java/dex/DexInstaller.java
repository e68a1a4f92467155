package dex;

import android.content.Context;

import java.io.File;

/**
 * Stands in for androidx.multidex.MultiDex (install, IS_VM_MULTIDEX_CAPABLE): the runtimes the app
 * runs on (ART, and the JVM under Robolectric) load every class of the app themselves, so the
 * secondary-dex installation is never needed.
 */
public final class DexInstaller {
    public static final boolean alreadySupported = true;

    public static void install(Context context, File sourceApk, File dataDir) {
    }
}
