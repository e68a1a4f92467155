package notification;

// Stand-in for androidx.core's NotificationCompat.InboxStyle (called notification.LessonViewHolder by the
// code): big title, summary line and the inbox lines; GroupedListAdapter.build turns it into the framework style.
import java.util.ArrayList;

public class LessonViewHolder {
    public CharSequence title;
    public CharSequence summary;
    public boolean showSummary;
    public ArrayList lines = new ArrayList();
}
