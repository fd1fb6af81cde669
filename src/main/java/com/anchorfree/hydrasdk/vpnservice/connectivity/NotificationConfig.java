/*
 * Holds the look of the VPN notification in final fields, copied once from a Builder. The getters
 * only return those fields. Only title and channelId have setters on the Builder. The other
 * builder fields are package-private and keep their Java defaults of false, 0 and null unless code
 * in this package assigns them.
 */
package com.anchorfree.hydrasdk.vpnservice.connectivity;

import android.graphics.Bitmap;

/**
 * How the VPN's ongoing notification looks: its channel, title and icons, and per state an own
 * title and message (none set means the defaults are used).
 */
public class NotificationConfig {
    private final String title;
    private final String channelId;
    /**
     * false unless set, so a built config is enabled by default.
     */
    private final boolean disabled;
    /**
     * 0 when the Builder never set it.
     */
    private final int smallIconId;
    private final Bitmap icon;
    private final String clickAction;
    private final StateNotification idleConfig;
    private final StateNotification connectingConfig;
    private final StateNotification connectedConfig;
    private final StateNotification pausedConfig;
    private final StateNotification cnlConfig;

    /**
     * Each build takes the Builder's values as they are at that moment, so later setter calls do
     * not change configs that were already built. A Bitmap, however, is shared by reference.
     */
    public NotificationConfig(Builder builder) {
        this.title = builder.title;
        this.channelId = builder.channelId;
        this.disabled = builder.disabled;
        this.smallIconId = builder.smallIconId;
        this.icon = builder.icon;
        this.clickAction = builder.clickAction;
        this.idleConfig = builder.idleConfig;
        this.connectingConfig = builder.connectingConfig;
        this.connectedConfig = builder.connectedConfig;
        this.pausedConfig = builder.pausedConfig;
        this.cnlConfig = builder.cnlConfig;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String title() {
        return title;
    }

    public String getChannelID() {
        return channelId;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public int smallIconId() {
        return smallIconId;
    }

    public Bitmap icon() {
        return icon;
    }

    public String getClickAction() {
        return clickAction;
    }

    public StateNotification getIdleConfig() {
        return idleConfig;
    }

    public StateNotification getConnectingConfig() {
        return connectingConfig;
    }

    public StateNotification getConnectedConfig() {
        return connectedConfig;
    }

    public StateNotification getPausedConfig() {
        return pausedConfig;
    }

    public StateNotification getCnlConfig() {
        return cnlConfig;
    }

    /** The title and message shown in one state. */
    public static class StateNotification {
        private final String title;
        private final String message;

        public StateNotification(String title, String message) {
            this.title = title;
            this.message = message;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Each setter returns the Builder, so calls can be chained before build().
     */
    public static class Builder {
        String title;
        String channelId;
        boolean disabled;
        int smallIconId;
        Bitmap icon;
        String clickAction;
        StateNotification idleConfig;
        StateNotification connectingConfig;
        StateNotification connectedConfig;
        StateNotification pausedConfig;
        StateNotification cnlConfig;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        /**
         * Nothing is checked: title and channelId may be null, and every state config may be
         * missing.
         */
        public NotificationConfig build() {
            return new NotificationConfig(this);
        }
    }
}
