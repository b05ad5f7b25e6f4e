/*
 * Checks that local-notification triggers added through the native bridge become AlarmManager
 * alarms, that handing the one-shot alarm's saved intent to LocalNotificationTrigger posts that
 * trigger's title and body, and that removing triggers cancels every alarm. It also checks that
 * requesting access asks for POST_NOTIFICATIONS. The bridge calls take effect only after idle()
 * drains posted work, so each batch of calls is followed by idle() before the shadows are read.
 */
package j2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import com.ralverex.FriendsActivity;
import com.ralverex.GameTest;
import com.ralverex.bigfish.BigFishNativeBridge;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class LocalNotificationTest extends GameTest {
    @Test
    public void triggersSetAlarmsThatPostTheirNotificationUntilRemoved() {
        FriendsActivity activity = start();
        BigFishNativeBridge.LocalNotifications_AddTrigger(false, "once", "Title 1", "Body 1", "data 1");
        BigFishNativeBridge.LocalNotifications_AddTrigger(true, "daily", "Title 2", "Body 2", "data 2");
        idle();
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // One alarm per added trigger; the daily trigger is the only one with a repeat interval.
        assertEquals(2, scheduled.size());
        assertTrue(scheduled.stream().anyMatch(alarm -> alarm.interval == AlarmManager.INTERVAL_DAY));
        // The alarm with interval 0 is the non-repeating one, added by the trigger called with
        // false and "once".
        ScheduledAlarm single = scheduled.stream().filter(alarm -> alarm.interval == 0).findFirst().get();

        // Delivers the alarm's PendingIntent payload straight to the receiver instead of waiting
        // for the alarm to fire, so exactly one notification is expected.
        new LocalNotificationTrigger().onReceive(activity, shadowOf(single.operation).getSavedIntent());
        List<Notification> posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Title 1", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("Body 1", shadowOf(posted.get(0)).getContentText());

        BigFishNativeBridge.LocalNotifications_RemoveTrigger();
        BigFishNativeBridge.LocalNotifications_RequestAccess();
        idle();
        // A single removal call clears both alarms, the one-shot one as well as the daily one.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
