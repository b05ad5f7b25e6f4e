/*
 * Callers go through the single shared instance. Every helper looks up the application context on
 * each call, so FriendsApplication must already exist. Adding a trigger first records its id
 * through schedule and then hands the PendingIntent to AlarmManager. removeTrigger later rebuilds
 * matching PendingIntents from those ids alone.
 */
package j2;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralverex.FriendsApplication;

import java.util.HashSet;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Schedules local notifications as alarms that broadcast to LocalNotificationTrigger. The ids set are
 * kept in SharedPreferences, so that a later process can cancel them.
 */
public class LocalNotificationLocator {
    private static final LocalNotificationLocator instance = new LocalNotificationLocator();

    public static LocalNotificationLocator getInstance() {
        return instance;
    }

    public void requestAccess() {
        Activity activity = Cocos2dxActivity.getContext();
        // Only Android 13 (TIRAMISU) and later have a runtime notification permission, so earlier
        // versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Uses request code 1. The answer isn't read here, so scheduling goes ahead whether or
            // not the permission is granted.
            activity.requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }

    // The game gives no time: a single trigger fires one day from now, a repeating one daily from then.
    public void addSingleTrigger(LocalNotificationTrigger.Data data) {
        // Reusing an id replaces the earlier alarm, because the PendingIntent for that id matches
        // it.
        alarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, schedule(data));
    }

    public void addRepeatingTrigger(LocalNotificationTrigger.Data data) {
        alarmManager().setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, schedule(data));
    }

    public void removeTrigger() {
        // Cancels every id ever recorded, including single triggers that have already fired.
        for (String id : prefs().getStringSet("ids", new HashSet<>())) {
            alarmManager().cancel(pendingIntent(new LocalNotificationTrigger.Data(id, null, null, null)));
        }
        // Clears the whole preference file, ids included, so the next schedule starts a new set.
        prefs().edit().clear().apply();
    }

    private PendingIntent schedule(LocalNotificationTrigger.Data data) {
        // Copied before adding, because the set returned by getStringSet must not be changed in
        // place.
        Set<String> ids = new HashSet<>(prefs().getStringSet("ids", new HashSet<>()));
        ids.add(data.id);
        prefs().edit().putStringSet("ids", ids).apply();
        return pendingIntent(data);
    }

    /** One per id (its hash is the request code); extras don't take part in matching. */
    private PendingIntent pendingIntent(LocalNotificationTrigger.Data data) {
        Intent intent = new Intent(context(), LocalNotificationTrigger.class).putExtra("id", data.id)
                .putExtra("title", data.title).putExtra("body", data.body).putExtra("data", data.data);
        // FLAG_UPDATE_CURRENT replaces the stored extras with this call's, so scheduling an id
        // again updates its title and body.
        return PendingIntent.getBroadcast(context(), data.id.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private AlarmManager alarmManager() {
        return context().getSystemService(AlarmManager.class);
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences("local_notifications", Context.MODE_PRIVATE);
    }

    private Context context() {
        return FriendsApplication.getInstance();
    }
}
