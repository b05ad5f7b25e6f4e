/*
 * Data is the carrier that LocalNotificationLocator turns into broadcast extras. onReceive reads
 * them back under the same keys, so both classes must agree on id, title, body and data.
 */
package j2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Posts the local notification when its alarm fires; a tap opens the launch activity with the trigger's extras. */
public class LocalNotificationTrigger extends BroadcastReceiver {
    public static class Data {
        final String id, title, body, data;

        public Data(String id, String title, String body, String data) {
            this.id = id;
            this.title = title;
            this.body = body;
            this.data = data;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id's hashCode serves as both the notification id and the tap request code, so a
        // later alarm with the same id replaces its earlier notification.
        int id = intent.getStringExtra("id").hashCode();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating a channel that already exists does no harm, so this runs on every alarm.
        manager.createNotificationChannel(
                new NotificationChannel("local_notifications", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(context, "local_notifications");
        // putExtras copies all the alarm's extras, data included, into the launch intent.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).putExtras(intent);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("body"))
                .setContentIntent(PendingIntent.getActivity(context, id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
