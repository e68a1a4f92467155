package app.tasks;

import java.util.Comparator;

import app.model.BehaviourRecord;
import app.model.LessonEntry;
import app.model.ParentUser;

/**
 * List orders; the kind picks the rows. Kind 4: ValriVo records, latest date and time first.
 * Kind 6: parent users, ascending by user ID (the group sync merges on that order). Kind 7: home
 * announcements, newest post first (an entry without a date goes last).
 */
public final class TargetComparator implements Comparator {
    public final int kind;

    public TargetComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.kind) {
            case 4: {
                BehaviourRecord r1 = (BehaviourRecord) o1;
                BehaviourRecord r2 = (BehaviourRecord) o2;
                return (r2.recordDate + " " + r2.recordTime).compareTo(r1.recordDate + " " + r1.recordTime);
            }
            case 6:
                return Integer.compare(((ParentUser) o1).userId, ((ParentUser) o2).userId);
            case 7: {
                LessonEntry e1 = (LessonEntry) o1;
                LessonEntry e2 = (LessonEntry) o2;
                if (e1.recordDate == null || e2.recordDate == null) {
                    return (e1.recordDate == null ? 1 : 0) - (e2.recordDate == null ? 1 : 0);
                }
                return e2.recordDate.compareTo(e1.recordDate);
            }
        }
        return 0;
    }
}
