/*
 * Posts one notification when the alarm broadcast arrives; tapping it opens MainActivity. On
 * Android 8.0 and later it registers the "free_menu" channel and builds against it. Earlier
 * versions use the builder without a channel. Both paths fill in the content through
 * setupNotification, and any earlier notifications from the app are cancelled before this one is
 * posted.
 */
package jp.ne.telronor.apps.ami2.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import jp.ne.telronor.apps.ami2.R;
import jp.ne.telronor.apps.ami2.activity.main.MainActivity;
import jp.ne.telronor.apps.ami2.utils.Functions;

public class AlarmReceiver extends BroadcastReceiver {

    private final String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 marks a missing extra. The code only logs the value, and the notification is posted
        // either way.
        int requestCode = intent.getIntExtra("requestCode", -1);
        if (requestCode != -1) Functions.debuglog(TAG, "requestCode:" + requestCode);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getString(R.string.notification_channel_free);
            NotificationChannel channel = new NotificationChannel("free_menu", channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            builder = new NotificationCompat.Builder(context, "free_menu");
            setupNotification(context, builder);
            // Calling this on every alarm is allowed; an existing channel keeps the settings the
            // user has changed.
            nm.createNotificationChannel(channel);
        } else {
            builder = new NotificationCompat.Builder(context);
            setupNotification(context, builder);
        }
        // cancelAll removes every notification the app is showing, so afterwards only this one
        // remains.
        nm.cancelAll();
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // The id is the app_name resource id, so repeated alarms replace the same notification
        // instead of stacking.
        manager.notify(R.string.app_name, builder.build());
    }

    private void setupNotification(Context context, NotificationCompat.Builder builder) {
        // Request code 0 with FLAG_UPDATE_CURRENT means every alarm reuses one PendingIntent and
        // refreshes its extras.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setTicker(context.getText(R.string.notification_message));
        builder.setSmallIcon(R.mipmap.small_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(context.getText(R.string.notification_message));
        builder.setWhen(System.currentTimeMillis());
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);
    }
}
