/*
 * Declares write-ahead logging control, a writable SqliteDatabase getter, and close.
 */
package app.db;

public interface DatabaseHelper {
    void setWriteAheadLoggingEnabled(boolean enabled);
    SqliteDatabase getWritableDatabase();
    void close();
}
