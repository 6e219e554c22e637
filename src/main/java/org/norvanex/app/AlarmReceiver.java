/*
 * Posts a reminder notification each time this receiver gets a broadcast. On Android 8.0 and later
 * it registers the notification channel first. A tap on the notification opens AppActivity through
 * a pending intent built by y_2 with AppActivity.class as the parent.
 */
package org.norvanex.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.p_2;
import androidx.core.app.y_2;

public class AlarmReceiver extends BroadcastReceiver{

    private String Tag = "cocos2d-x";
    private static final String CHANNEL_ID = "FreeCoin";
    private static final String CHANNEL_NAME = "Free Coin";
    private static final String CHANNEL_DESCRIPTION = "Reminder get free coin!";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.v(Tag, "run on Alarm resever");

            NotificationManager notification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification channels exist only from API 26. Creating a channel whose id already
            // exists updates it rather than adding a second one, so repeating this on every
            // broadcast never duplicates the channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

                // Configure the notification channel.
                channel.setDescription(CHANNEL_DESCRIPTION);
                notification.createNotificationChannel(channel);
            }

            // The builder is bound to CHANNEL_ID, the same id as the channel registered above, and
            // is given a resource from D3 and two fixed Persian strings.
            p_2.d_2 builder = new p_2.d_2(context, CHANNEL_ID)
                    .m(D3.a_2.a)
                    .i("سکه رایگان")
                    .h(" بیا بریم یه دست دومینو بزنیم، سکه\u200cهای رایگان آمادست!");

            Intent resultIntent = new Intent(context, AppActivity.class);
            y_2 stackBuilder = y_2.m(context);
            stackBuilder.h(AppActivity.class);
            stackBuilder.b(resultIntent);

            // Request code 0 with FLAG_UPDATE_CURRENT makes every broadcast reuse the same pending
            // intent and only refresh its extras.
            PendingIntent resultPendingIntent = stackBuilder.n(0,PendingIntent.FLAG_UPDATE_CURRENT);

            builder.g(resultPendingIntent);

            // The notification id is always 1, so a new reminder replaces one still showing
            // instead of stacking beside it.
            notification.notify(1,builder.b());
        }
}
