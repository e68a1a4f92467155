package com.huawei.hms.push;

// Stand-in for Huawei HMS push's RemoteMessage: the data payload (a JSON string) and an optional notification.
public class RemoteMessage {
    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final String data;
    private final Notification notification;

    /**
     * Real HMS builds this from a Bundle; this stub takes data and notification directly.
     */
    public RemoteMessage(String data, Notification notification) {
        this.data = data == null ? "" : data;
        this.notification = notification;
    }

    public String getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }
}
