/*
 * Abstract base for lesson rows. Each subclass passes a fixed kind code to the constructor, and
 * getLevel, getKind and getTime read the shared public fields.
 */
package app.model;

import java.sql.Timestamp;

public abstract class BaseLesson {
    public Timestamp date;
    public int count;
    public int kind;
    public int level;
    public String label;
    public String text;

    public int getLevel() {
        return this.level;
    }

    public int getKind() {
        return 0;
    }

    public Timestamp getTime() {
        return this.date;
    }

    public BaseLesson(int i) {
        this.kind = i;
    }
}
