/*
 * Keeps the process running as a foreground service. A start intent with the action "action_start"
 * puts the service in the foreground with a notification built from the NotificationData carried
 * in the intent. The static notification method builds that notification and needs only a context,
 * so other code can call it too. The service cannot be bound, and START_NOT_STICKY means the
 * system does not recreate it after the process is killed.
 */
package com.anchorfree.hydrasdk;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.anchorfree.hydrasdk.reconnect.NotificationData;

/**
 * Foreground service that keeps the app alive while the VPN waits (started with "action_start"),
 * showing the notification it is handed in "extra_notification".
 */
public class KeepAliveService extends Service {
    /**
     * Every startForeground call uses this one id, so a repeated start replaces the shown
     * notification instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 3333;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action leaves the service running without calling
        // startForeground.
        if (intent != null && "action_start".equals(intent.getAction())) {
            NotificationData data = intent.getParcelableExtra("extra_notification");
            startForeground(NOTIFICATION_ID, notification(this, data));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static Notification notification(Context context, NotificationData data) {
        // From API 26 the builder needs the channel id from data, while older versions have no
        // channels; data must be non-null here.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, data.channel) : new Notification.Builder(context);
        // An icon of 0 falls back to the app's own icon, and setOngoing keeps the user from
        // swiping the notification away.
        return builder.setSmallIcon(data.icon != 0 ? data.icon : context.getApplicationInfo().icon)
                .setContentTitle(data.title)
                .setContentText(data.message)
                .setOngoing(true)
                .build();
    }
}
