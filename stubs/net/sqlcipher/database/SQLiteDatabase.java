package net.sqlcipher.database;

// Stand-in for SQLCipher's SQLiteDatabase: hands every call on to the framework's android.database.sqlite
// database (plain SQLite). The passphrase is taken and not used; loadLibs has no native library to load.
// PRAGMA key / cipher_* do nothing, ATTACH drops its KEY clause, and sqlcipher_export('x') copies the main
// database's schema, rows, sequences and user_version into the attached database x.
import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase {
    public interface CursorFactory {
    }

    public final android.database.sqlite.SQLiteDatabase db;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
        return openOrCreateDatabase(file.getPath(), password, factory);
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory) {
        // Unlike SQLCipher, whose open fails when the folder is missing, the stub first creates
        // the parent directories.
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // The factory is ignored and the file is written as plain, unencrypted SQLite.
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    static final class CipherCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        CipherCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new CipherCursor(db.rawQuery(sql, selectionArgs));
    }

    /**
     * SQLCipher binds each argument by its type; here every non-null argument is bound as text
     * through String.valueOf, so a Long or Double arrives as a string.
     */
    public net.sqlcipher.Cursor rawQuery(String sql, Object[] args) {
        String[] selectionArgs = null;
        if (args != null) {
            selectionArgs = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                selectionArgs[i] = args[i] == null ? null : String.valueOf(args[i]);
            }
        }
        return rawQuery(sql, selectionArgs);
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy) {
        return new CipherCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy, String limit) {
        return new CipherCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    private static final Pattern KEY_CLAUSE = Pattern.compile("(?is)\\s+KEY\\s+'[^']*'");
    private static final Pattern CIPHER_PRAGMA = Pattern.compile("(?is)\\s*PRAGMA\\s+(\\w+\\.)?(key|rekey|cipher\\w*)\\b.*");
    private static final Pattern EXPORT = Pattern.compile("(?is)\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'(\\w+)'\\s*\\)\\s*;?\\s*");

    public void execSQL(String sql) {
        if (CIPHER_PRAGMA.matcher(sql).matches()) {
            return;
        }
        if (sql.trim().regionMatches(true, 0, "ATTACH", 0, 6)) {
            sql = KEY_CLAUSE.matcher(sql).replaceAll("");
        }
        db.execSQL(sql);
    }

    // What sqlcipher_export does, with plain SQL: tables (with their rows) first, then indexes, views and
    // triggers, each created in the attached schema; then sqlite_sequence and user_version.
    private void export(String schema) {
        android.database.Cursor cursor = db.rawQuery("SELECT type, name, sql FROM main.sqlite_master"
                + " WHERE sql NOT NULL AND name NOT LIKE 'sqlite_%' ORDER BY type = 'table' DESC", null);
        try {
            while (cursor.moveToNext()) {
                db.execSQL(cursor.getString(2).replaceFirst("^CREATE (UNIQUE )?(\\w+) ", "CREATE $1$2 " + schema + "."));
                if ("table".equals(cursor.getString(0))) {
                    String name = cursor.getString(1).replace("\"", "\"\"");
                    db.execSQL("INSERT INTO " + schema + ".\"" + name + "\" SELECT * FROM main.\"" + name + "\"");
                }
            }
        } finally {
            cursor.close();
        }
        if (android.database.DatabaseUtils.longForQuery(db,
                "SELECT count(*) FROM main.sqlite_master WHERE name = 'sqlite_sequence'", null) > 0) {
            db.execSQL("DELETE FROM " + schema + ".sqlite_sequence");
            db.execSQL("INSERT INTO " + schema + ".sqlite_sequence SELECT * FROM main.sqlite_sequence");
        }
        db.execSQL("PRAGMA " + schema + ".user_version = " + db.getVersion());
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    // Runs any statement, also those that return rows (PRAGMA, SELECT); SQLCipher-only pragmas are ignored
    // by plain SQLite.
    public void rawExecSQL(String sql) {
        Matcher export = EXPORT.matcher(sql);
        if (export.matches()) {
            export(export.group(1));
            return;
        }
        String type = sql.trim().toUpperCase(java.util.Locale.ROOT);
        if (CIPHER_PRAGMA.matcher(sql).matches() || type.startsWith("ATTACH") || type.startsWith("DETACH")) {
            // execSQL, not rawQuery: the framework database keeps one connection once something is attached
            execSQL(sql);
            return;
        }
        android.database.Cursor cursor = db.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        return db.insertOrThrow(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return db.replace(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(db.compileStatement(sql));
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public String getPath() {
        return db.getPath();
    }

    public void close() {
        db.close();
    }
}
