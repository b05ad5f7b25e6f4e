package j2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the local notification when its alarm fires. A tap opens the launch activity with the
 * trigger's data as an extra.
 */
public class LocalNotificationTrigger extends BroadcastReceiver {
    static final String EXTRA_ID = "id";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_BODY = "body";
    static final String EXTRA_DATA = "data";
    private static final String CHANNEL_ID = "local_notifications";

    public static class Data {
        final String id;
        final String title;
        final String body;
        final String data;

        public Data(String id, String title, String body, String data) {
            this.id = id;
            this.title = title;
            this.body = body;
            this.data = data;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getStringExtra(EXTRA_ID).hashCode();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }

        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        open.putExtra(EXTRA_DATA, intent.getStringExtra(EXTRA_DATA));
        PendingIntent content = PendingIntent.getActivity(context, notificationId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setContentText(intent.getStringExtra(EXTRA_BODY))
                .setContentIntent(content)
                .setAutoCancel(true);
        manager.notify(notificationId, builder.build());
    }
}
