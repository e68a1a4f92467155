// Stand-in for androidx.sqlite's FrameworkSQLiteOpenHelper: a framework SQLiteOpenHelper whose database is
// handed out as an app.db.SqliteDatabase.
package app.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import V6.DatabaseOptions;
import app.db.DatabaseHelper;
import app.db.Joinable;
import app.db.SqlStatement;
import app.db.SqliteDatabase;

public class DatabaseHelperImpl implements DatabaseHelper {
    private final SQLiteOpenHelper helper;

    public DatabaseHelperImpl(Context context, String name, final DatabaseOptions options) {
        // Only onCreate and onUpgrade reach options. androidx's helper also forwards configure,
        // open and downgrade, so here a lower requested version throws from SQLiteOpenHelper's
        // default onDowngrade.
        helper = new SQLiteOpenHelper(context, name, null, options.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                options.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                options.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        helper.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public SqliteDatabase getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }

    @Override
    public void close() {
        helper.close();
    }

    static SqliteDatabase wrap(final SQLiteDatabase db) {
        return new SqliteDatabase() {
            public SqlStatement compileStatement(String sql) {
                final SQLiteStatement statement = db.compileStatement(sql);
                return new SqlStatement() {
                    public long executeInsert() {
                        return statement.executeInsert();
                    }

                    public int executeUpdateDelete() {
                        return statement.executeUpdateDelete();
                    }
                };
            }

            public void beginTransaction() {
                db.beginTransaction();
            }

            public void setTransactionSuccessful() {
                db.setTransactionSuccessful();
            }

            public boolean inTransaction() {
                return db.inTransaction();
            }

            public void endTransaction() {
                db.endTransaction();
            }

            // The query's text is its separator field (SupportSQLiteQuery.getSql).
            public Cursor query(Joinable joinable) {
                // No arguments are bound here, unlike androidx, which binds the query's arguments
                // when it creates the cursor.
                return db.rawQuery(joinable.getSeparator(), null);
            }

            public void execSQL(String sql) {
                db.execSQL(sql);
            }

            public void execSQL(String sql, Object[] bindArgs) {
                db.execSQL(sql, bindArgs);
            }

            public boolean isOpen() {
                return db.isOpen();
            }

            public Cursor query(String sql) {
                return db.rawQuery(sql, null);
            }

            public void close() {
                db.close();
            }
        };
    }
}
