/*
 * Describes a part that binds into a SqlProgram and reports its separator and flags.
 */
package app.db;

public interface Joinable {
    void bind(SqlProgram statement);
    String getSeparator();
    int getFlags();
}
