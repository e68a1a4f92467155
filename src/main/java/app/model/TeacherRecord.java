/*
 * Mutable holder for a teacher's name, subject and status code.
 */
package app.model;

public final class TeacherRecord {
    public String subject;
    public String teacherName;
    public int status;
}
