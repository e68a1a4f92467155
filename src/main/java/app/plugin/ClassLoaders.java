/*
 * Builds a DelegateLastClassLoader, which searches its own path before asking the parent.
 * initialize does nothing.
 */
package app.plugin;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaders {

    public static void initialize() {
    }

    public static DelegateLastClassLoader createLoader(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }
}
