// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper.Callback: the schema version and what to run when
// the database is created or upgraded.
package V6;

import app.db.SqliteDatabase;

public abstract class DatabaseOptions {
    public final int version;

    public DatabaseOptions(int version) {
        this.version = version;
    }

    public abstract void onCreate(SqliteDatabase db);

    public abstract void onUpgrade(SqliteDatabase db, int oldVersion, int newVersion);
}
