package dev.norvanex.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import ir.torrerix.Domino.R;

import unnamed.NotificationBuilder;
import unnamed.PushMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    // Channel ID for Notifications
    private static final String Channel_ID = "public_notifications";
    private static final String Channel_name = "public notifications";

    // Tag for logging
    private static final String TAG = "FCMService";

    /**
     * Only messages with a notification part produce a system notification. Data-only messages are
     * just logged.
     */
    @Override
    public void onMessageReceived(PushMessage message) {
        // Log the received message details
        Log.d(TAG, "From: " + message.data.getString("from"));

        // Handle the notification message
        if (message.notification() != null) {
            Log.d(TAG, "Message Notification Body: " + message.notification().body);

            // Build the notification
            NotificationBuilder builder = new NotificationBuilder(this, "MyChannelId");
            builder.notification.icon = R.mipmap.ic_icon;
            builder.contentTitle = NotificationBuilder.limitLength(message.notification().title);
            builder.contentText = NotificationBuilder.limitLength(message.notification().body);
            // high priority
            builder.priority = 1;

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Channels exist only on Android O and later. Creating an existing channel again keeps
            // the settings the user already chose, so doing it on every message is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(Channel_ID, Channel_name, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            // Every notification uses id 0, so a new one replaces the previous one instead of
            // stacking.
            notificationManager.notify(0, builder.build());
        }
    }

    @Override
    public void onNewToken(String token) {
        // Log the refreshed token
        Log.d(TAG, "Refreshed token: " + token);
    }
}
