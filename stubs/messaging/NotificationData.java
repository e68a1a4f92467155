package messaging;

// Stand-in for Firebase's RemoteMessage.Notification (called messaging.NotificationData by the code).
import notification.RemoteBundle;

public class NotificationData {
    public final String title;
    public final String body;

    public NotificationData(RemoteBundle params) {
        this.title = params.getString("title");
        this.body = params.getString("body");
    }
}
