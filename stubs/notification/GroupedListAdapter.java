package notification;

// Stand-in for androidx.core's NotificationCompat.Builder (called notification.GroupedListAdapter by the
// code): the fields the code sets, built with the framework's Notification.Builder.
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class GroupedListAdapter {
    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public int color;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public LessonViewHolder style;

    public GroupedListAdapter(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        this.notification.when = System.currentTimeMillis();
    }

    /** limitCharSequenceLength: at most 5120 characters. */
    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > 5120) {
            return text.subSequence(0, 5120);
        }
        return text;
    }

    /** setFlag(mask, on) on the notification's flags (16 auto cancel, 8 only alert once). */
    public void setFlag(int mask, boolean on) {
        if (on) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public void setStyle(LessonViewHolder style) {
        this.style = style;
    }

    public Notification build() {
        Notification.Builder builder = channelId != null ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        // The title and text go to the framework builder as they are set, whereas
        // NotificationCompat's setters cut them to 5120 characters, so they are trimmed only where
        // a caller applies limitLength.
        builder.setSmallIcon(notification.icon).setColor(color).setContentTitle(contentTitle).setContentText(contentText)
                .setTicker(notification.tickerText).setWhen(notification.when).setContentIntent(contentIntent);
        if (style != null) {
            Notification.InboxStyle inbox = new Notification.InboxStyle().setBigContentTitle(style.title);
            if (style.showSummary) {
                inbox.setSummaryText(style.summary);
            }
            for (Object line : style.lines) {
                inbox.addLine((CharSequence) line);
            }
            builder.setStyle(inbox);
        }
        Notification built = builder.build();
        built.defaults = notification.defaults;
        built.flags |= notification.flags;
        return built;
    }
}
