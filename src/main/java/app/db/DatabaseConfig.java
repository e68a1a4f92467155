/*
 * Carries the Android context, database name and DatabaseOptions together; each public field is
 * final and set once by the constructor.
 */
package app.db;

import V6.DatabaseOptions;

import android.content.Context;

public final class DatabaseConfig {
    public final Context context;
    public final String name;
    public final DatabaseOptions options;

    public DatabaseConfig(Context context, String name, DatabaseOptions options) {
        this.context = context;
        this.name = name;
        this.options = options;
    }
}
