package j2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.ralverex.FriendsActivity;
import com.ralverex.NativeGameShadow;
import com.ralverex.bigfish.BigFishNativeBridge;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralverex.bigfish", shadows = NativeGameShadow.class)
public class LocalNotificationTest {
    private FriendsActivity activity;
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        BigFishNativeBridge.LocalNotifications_AddTrigger(false, "once", "Title 1", "Body 1", "data 1");
        BigFishNativeBridge.LocalNotifications_AddTrigger(true, "daily", "Title 2", "Body 2", "data 2");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void triggersSetAlarmsThatPostTheirNotification() {
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        assertTrue(scheduled.stream().anyMatch(alarm -> alarm.interval == AlarmManager.INTERVAL_DAY));
        ScheduledAlarm single = scheduled.stream().filter(alarm -> alarm.interval == 0).findFirst().get();

        new LocalNotificationTrigger().onReceive(app, shadowOf(single.operation).getSavedIntent());
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Title 1", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("Body 1", shadowOf(posted.get(0)).getContentText());
    }

    @Test
    public void removeTriggerCancelsAllAndRequestAccessAsksForPermission() {
        BigFishNativeBridge.LocalNotifications_RemoveTrigger();
        BigFishNativeBridge.LocalNotifications_RequestAccess();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS), Arrays.asList(requested));
    }
}
