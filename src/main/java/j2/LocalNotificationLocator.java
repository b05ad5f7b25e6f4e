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
 * Schedules local notifications as alarms that broadcast to LocalNotificationTrigger. The ids
 * scheduled are kept in SharedPreferences, so that a later process can cancel them.
 */
public class LocalNotificationLocator {
    private static final String PREFS_NAME = "local_notifications";
    private static final String KEY_IDS = "ids";
    private static final int PERMISSION_REQUEST_CODE = 0x4e07;

    private static LocalNotificationLocator instance;

    public static LocalNotificationLocator getInstance() {
        if (instance == null) {
            instance = new LocalNotificationLocator();
        }

        return instance;
    }

    /**
     * Asks for POST_NOTIFICATIONS through the running activity on API 33+; below 33 nothing is needed.
     */
    public void requestAccess() {
        Activity activity = Cocos2dxActivity.T();
        if (Build.VERSION.SDK_INT >= 33
                && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
        }
    }

    // The game gives no time: a single trigger fires one day from now, a repeating one daily from then.
    public void addSingleTrigger(LocalNotificationTrigger.Data data) {
        alarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, schedule(data));
    }

    public void addRepeatingTrigger(LocalNotificationTrigger.Data data) {
        alarmManager().setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, schedule(data));
    }

    /**
     * Cancels every trigger set, in this process or an earlier one, and forgets them.
     */
    public void removeTrigger() {
        SharedPreferences prefs = prefs();
        for (String id : prefs.getStringSet(KEY_IDS, new HashSet<>())) {
            alarmManager().cancel(pendingIntent(new Intent(context(), LocalNotificationTrigger.class), id));
        }

        prefs.edit().remove(KEY_IDS).apply();
    }

    private PendingIntent schedule(LocalNotificationTrigger.Data data) {
        SharedPreferences prefs = prefs();
        Set<String> ids = new HashSet<>(prefs.getStringSet(KEY_IDS, new HashSet<>()));
        ids.add(data.id);
        prefs.edit().putStringSet(KEY_IDS, ids).apply();

        Intent intent = new Intent(context(), LocalNotificationTrigger.class)
                .putExtra(LocalNotificationTrigger.EXTRA_ID, data.id)
                .putExtra(LocalNotificationTrigger.EXTRA_TITLE, data.title)
                .putExtra(LocalNotificationTrigger.EXTRA_BODY, data.body)
                .putExtra(LocalNotificationTrigger.EXTRA_DATA, data.data);
        return pendingIntent(intent, data.id);
    }

    /**
     * One per id (its hash is the request code); extras don't take part in matching.
     */
    private PendingIntent pendingIntent(Intent intent, String id) {
        return PendingIntent.getBroadcast(context(), id.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private AlarmManager alarmManager() {
        return context().getSystemService(AlarmManager.class);
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private Context context() {
        return FriendsApplication.getInstance();
    }
}
