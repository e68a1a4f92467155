package net.sqlcipher.database;

// Stand-in for SQLCipher's SQLiteDatabaseHook: preKey/postKey run when SQLiteOpenHelper opens the database.
public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
