// Stand-in for androidx NotificationCompat (AAR, not served here): a Builder that makes a framework Notification (with its channel id) from the values the app sets.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class NotificationCompat {

    public static class Builder {
        public Context mContext;
        /** Holds the small icon, defaults and flags, which build() carries over. */
        public Notification mNotification = new Notification();
        private String channelId;
        private CharSequence title, text;
        private PendingIntent contentIntent;
        private Bitmap largeIcon;
        private int color, priority;

        public Builder(Context context, String channelId) {
            mContext = context;
            this.channelId = channelId;
        }

        public Builder setContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            contentIntent = intent;
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            largeIcon = icon;
            return this;
        }

        public Builder setColor(int argb) {
            color = argb;
            return this;
        }

        public Builder setPriority(int pri) {
            priority = pri;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            if (autoCancel) mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            else mNotification.flags &= ~Notification.FLAG_AUTO_CANCEL;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        @SuppressWarnings("deprecation")
        public Notification build() {
            Notification.Builder b = Build.VERSION.SDK_INT >= 26
                    ? new Notification.Builder(mContext, channelId) : new Notification.Builder(mContext);
            // Only the icon, defaults and flags of mNotification reach the result here, whereas
            // androidx also carries over its other fields, such as when, sound and vibrate.
            b.setSmallIcon(mNotification.icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(contentIntent)
                    .setLargeIcon(largeIcon)
                    .setColor(color)
                    .setPriority(priority)
                    .setDefaults(mNotification.defaults);
            Notification n = b.build();
            n.flags |= mNotification.flags;
            return n;
        }
    }
}
