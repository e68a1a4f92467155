package net.sqlcipher;

// Stand-in for SQLCipher's net.sqlcipher.Cursor: the framework cursor of the query.
public interface Cursor extends android.database.Cursor {
}
