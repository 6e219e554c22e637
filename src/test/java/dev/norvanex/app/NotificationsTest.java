/*
 * Checks the two ways the app posts notifications under Robolectric. The first is a timed
 * free-coin reminder, which needs POST_NOTIFICATIONS and goes through an alarm whose PendingIntent
 * posts the notification. The second is a Firebase push, which the messaging service shows on its
 * own channel. Results are read back from the shadow notification and alarm managers.
 */
package dev.norvanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Shadows of the managers the app uses, read after each step to see what was posted or
     * scheduled.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void reminderAsksForPermissionThenSetsTheAlarmThatPostsTheFreeCoinNotification() throws Exception {
        AppActivity activity = Game.launch(null).get();
        // Without the permission, this first call only asks for it and schedules no alarm.
        Utils.setNotificationAt(60);
        Game.engine();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Taken before the call. The alarm must fire 60 s later, at now + 60_000 ms, and the
        // assert allows 2 s for the time the call takes.
        long now = System.currentTimeMillis();
        Utils.setNotificationAt(60);
        Game.engine();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(now + 60_000, alarm.triggerAtTime, 2_000);

        // Firing the alarm's PendingIntent by hand replaces waiting for it. The notification it
        // posts gets id 1.
        alarm.operation.send();
        Game.engine();
        Notification posted = notifications.getNotification(1);
        assertEquals("FreeCoin", posted.getChannelId());
        assertEquals("سکه رایگان", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), opens.getComponent().getClassName());
        // A tap opens AppActivity through an immutable PendingIntent.
        assertTrue(shadowOf(posted.contentIntent).isImmutable());
    }

    @Test
    public void pushShowsItsNotificationOnTheCreatedChannel() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle push = new Bundle();
        push.putString("from", "server");
        // The gcm.n. keys make the RemoteMessage a notification message with this title and body.
        // The data message below has none.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Tournament");
        push.putString("gcm.n.body", "Starts now");
        service.onMessageReceived(new RemoteMessage(push));
        Notification posted = notifications.getNotification(0);
        assertEquals("public_notifications", posted.getChannelId());
        assertEquals("public_notifications", ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("public_notifications").getId());
        assertEquals("Starts now", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Bundle data = new Bundle();
        data.putString("from", "server");
        data.putString("kind", "data");
        service.onMessageReceived(new RemoteMessage(data));
        // A data-only message posts nothing, so the count stays at the first notification.
        assertEquals(1, notifications.size());
    }
}
