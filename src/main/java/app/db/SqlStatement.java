/*
 * Adds insert and update/delete execution to a compiled SqlProgram.
 */
package app.db;

public interface SqlStatement extends SqlProgram {
    long executeInsert();
    int executeUpdateDelete();
}
