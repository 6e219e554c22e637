/*
 * Posts a reminder notification when an alarm broadcast arrives. On Android 8 and later it first
 * registers the notification channel. It then builds a notification whose tap opens AppActivity on
 * top of the parent activities declared in the manifest. The notification is posted under id 1, so
 * a later alarm replaces the earlier notification instead of adding another.
 */
package dev.norvanex.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;

import ir.torrerix.Domino.R;

import java.util.ArrayList;

import unnamed.Checks;
import unnamed.ErrorHandler;

public class AlarmReceiver extends BroadcastReceiver {

    private String Tag = "cocos2d-x";
    /**
     * The channel id is fixed, so every alarm posts to the same user-visible channel.
     */
    private static final String CHANNEL_ID = "FreeCoin";
    private static final String CHANNEL_NAME = "Free Coin";
    private static final String CHANNEL_DESCRIPTION = "Reminder get free coin!";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(Tag, "run on Alarm resever");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Registering the same id again updates that channel
        // rather than adding a second one, so repeating this on every alarm is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESCRIPTION);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_icon);
        builder.setContentTitle("سکه رایگان");
        builder.setContentText(" بیا بریم یه دست دومینو بزنیم، سکه\u200cهای رایگان آمادست!");
        Intent resultIntent = new Intent(context, AppActivity.class);

        // Build the back stack from the parent activities declared in the manifest.
        ArrayList<Intent> intents = new ArrayList<Intent>();
        ComponentName target = new ComponentName(context, AppActivity.class);
        // The list is empty here, so insertAt is 0 and each parent goes in front. If AppActivity's
        // parent is B and B's parent is C, the list becomes [C, B], with the topmost ancestor
        // first.
        int insertAt = intents.size();
        try {
            Intent parent = NavUtils.getParentActivityIntent(context, target);
            while (parent != null) {
                intents.add(insertAt, parent);
                // The loop climbs the chain until an activity declares no parent.
                parent = NavUtils.getParentActivityIntent(context, parent.getComponent());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing"
                    + " activity parent metadata");
            ErrorHandler.handle(e);
            return;
        }

        // The target activity is added last so it ends up on top of the back stack.
        intents.add(resultIntent);
        if (!intents.isEmpty()) {
            Intent[] intentArray = intents.toArray(new Intent[0]);
            // Only the root intent gets the task flags. It is copied first, then starts a fresh
            // task that is cleared and placed over the home screen.
            intentArray[0] = new Intent(intentArray[0]).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            // With request code 0 and FLAG_UPDATE_CURRENT, every alarm reuses one PendingIntent
            // and refreshes it. FLAG_IMMUTABLE is required from Android 12 on.
            builder.setContentIntent(PendingIntent.getActivities(context, 0, intentArray,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null));

        } else {
            Checks.fail(
                    "No intents added to TaskStackBuilder; cannot getPendingIntent");
            return;
        }

        notificationManager.notify(1, builder.build());
    }
}
