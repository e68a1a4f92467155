package app.plugin;

// Stand-in for Volley.newRequestQueue (called app.plugin.PluginManager.createQueue by the code).
import android.content.Context;

import app.loader.ExtensionLoader;

public final class PluginManager {
    public static ExtensionLoader createQueue(Context context) {
        return new ExtensionLoader();
    }
}
