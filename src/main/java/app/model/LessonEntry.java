/*
 * Lesson row of kind 1 that overrides the base getters to report startLevel and endLevel.
 */
package app.model;

import java.sql.Timestamp;

public final class LessonEntry extends BaseLesson {
    public int recordId;
    public int endLevel;
    public int slotId;
    public int startLevel;
    public String className;
    public String location;
    public String remarks;
    public String teacher;
    public Timestamp recordDate;

    /**
     * Returns startLevel, not the inherited level field, which this class never sets.
     */
    @Override
    public final int getLevel() {
        return this.startLevel;
    }

    @Override
    public final int getKind() {
        return this.endLevel;
    }

    /**
     * className is also copied into the inherited text, and the timestamp into the inherited date,
     * so the base getTime returns recordDate.
     */
    public LessonEntry(int i, int i2, String str, String str2, String str3, String str4, Timestamp timestamp, int i3, int i4) {
        super(1);
        this.recordId = i;
        this.slotId = i2;
        this.className = str;
        this.text = str;
        this.location = str2;
        this.teacher = str3;
        this.remarks = str4;
        this.recordDate = timestamp;
        this.date = timestamp;
        this.startLevel = i3;
        this.endLevel = i4;
    }

    public LessonEntry(int i) {
        super(i);
    }
}
