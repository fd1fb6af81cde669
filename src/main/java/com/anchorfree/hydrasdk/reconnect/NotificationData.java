/*
 * Carries the four values of a notification across a Parcel. writeToParcel writes channel, title,
 * message and then icon. CREATOR reads them back in the same order, so any field added or moved
 * must change in both places together.
 */
package com.anchorfree.hydrasdk.reconnect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The notification a foreground VPN service shows: channel, title, message and small icon.
 */
public class NotificationData implements Parcelable {
    public final String channel;
    public final String title;
    public final String message;
    public final int icon;

    public NotificationData(String channel, String title, String message, int icon) {
        this.channel = channel;
        this.title = title;
        this.message = message;
        this.icon = icon;
    }

    public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {
        @Override
        public NotificationData createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three readString calls fill channel,
            // title and message in the order writeToParcel wrote them.
            return new NotificationData(source.readString(), source.readString(), source.readString(), source.readInt());
        }

        @Override
        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeInt(icon);
    }
}
