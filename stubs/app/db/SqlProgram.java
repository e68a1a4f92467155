// Stand-in for androidx.sqlite's SupportSQLiteProgram: a compiled statement that takes bind values (none is
// bound through this type in the app).
package app.db;

public interface SqlProgram {
}
