package unnamed;

import android.os.Bundle;

/**
 * Stand-in for Firebase Cloud Messaging's received message: its data, and the notification part
 * that a message carries as the "title" and "body" values, if any.
 */
public class PushMessage {
    public final Bundle data;

    public PushMessage(Bundle data) {
        this.data = data;
    }

    public Notification notification() {
        if (data.getString("title") == null && data.getString("body") == null) {
            return null;
        }
        return new Notification(data.getString("title"), data.getString("body"));
    }

    public static class Notification {
        public final String title;
        public final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }
}
