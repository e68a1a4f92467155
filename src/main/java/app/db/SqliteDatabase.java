/*
 * Declares a closable SQLite database: statement compilation, begin, success marking and end of
 * transactions, text and Joinable queries, and SQL execution with optional bind arguments.
 */
package app.db;

import android.database.Cursor;

import java.io.Closeable;

public interface SqliteDatabase extends Closeable {
    SqlStatement compileStatement(String sql);
    void beginTransaction();
    void setTransactionSuccessful();
    boolean inTransaction();
    void endTransaction();
    Cursor query(Joinable joinable);
    void execSQL(String sql);
    void execSQL(String sql, Object[] bindArgs);
    boolean isOpen();
    Cursor query(String sql);
}
