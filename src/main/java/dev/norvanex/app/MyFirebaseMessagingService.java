/*
 * Handles Firebase Cloud Messaging: messages with a notification payload are shown as
 * high-importance system notifications, and other messages are only logged by sender. A refreshed
 * token is only logged.
 */
package dev.norvanex.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.torrerix.Domino.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    // Channel ID for Notifications
    private static final String Channel_ID = "public_notifications";
    /**
     * The user-visible channel name on Android 8 and later; the ID above is what links
     * notifications to it.
     */
    private static final String Channel_name = "public notifications";

    // Tag for logging
    private static final String TAG = "FCMService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Log the received message details
        Log.d(TAG, "From: " + message.getFrom());

        // Handle the notification message
        if (message.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + message.getNotification().getBody());

            // Build the notification
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, Channel_ID);
            // A small icon is required; Android rejects notifications built without one.
            builder.setSmallIcon(R.mipmap.ic_icon);
            builder.setContentTitle(message.getNotification().getTitle());
            builder.setContentText(message.getNotification().getBody());
            // high priority
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel is created on every message; creating an existing ID again leaves its
            // importance unchanged, so this repeats safely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(Channel_ID, Channel_name, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            // The ID is always 0, so each new notification replaces the one still shown instead of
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
