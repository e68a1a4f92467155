/*
 * Configures a SQLCipher database before its key is applied, using flags in the "SQLCipher_fix"
 * preferences: one flag sets the default KDF iteration count, and another records that a one-time
 * cipher migration has run. It also builds the path of a JSON settings file under the app's files
 * directory and creates that directory when it is missing.
 */
package app.database;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

public final class SqlCipherKeyHook implements SQLiteDatabaseHook {
    public final Context appContext;

    public SqlCipherKeyHook(Context context) {
        this.appContext = context;
    }

    // Applies the stored SQLCipher compatibility settings and migrates the database once.
    @Override
    public void preKey(SQLiteDatabase database) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read these flags.
        SharedPreferences sharedPreferences = this.appContext.getSharedPreferences("SQLCipher_fix", 0);

        if (sharedPreferences.getBoolean("KDF_fix", false)) {
            database.rawExecSQL("PRAGMA cipher_default_kdf_iter = 4000;");
        }

        // The migration runs only while "cipher_migrate" is false. commit() writes synchronously,
        // so the flag is stored before preKey returns. If either statement throws, the flag stays
        // false and the migration is tried again on the next open.
        if (!sharedPreferences.getBoolean("cipher_migrate", false)) {
            database.rawExecSQL("PRAGMA key = AESKEY;");
            database.rawExecSQL("PRAGMA cipher_migrate;");
            sharedPreferences.edit().putBoolean("cipher_migrate", true).commit();
        }
    }

    @Override
    public void postKey(SQLiteDatabase database) {
    }

    // Falls back to a bare relative file name when the directory cannot be created.
    public File getSettingsFile() {
        // The directory is created on the first call and reused on later calls.
        File file = new File(this.appContext.getFilesDir(), ".com.google.firebase.crashlytics");
        return new File(!file.exists() && !file.mkdirs() ? null : file, "com.crashlytics.settings.json");
    }
}
