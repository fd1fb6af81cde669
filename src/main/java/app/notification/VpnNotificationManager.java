/*
 * Keeps one ongoing VPN status notification in step with VPN state changes. vpnStateChanged feeds
 * manageNotification, which reduces the state to one of IDLE, PAUSED, CONNECTED or CONNECTING_VPN
 * and hands it to a callback. That callback posts a notification made by buildNotification, starts
 * KeepAliveService in the foreground, or cancels the notification. Titles, messages, icons and the
 * tap target come from the shared NotificationConfig, with resource strings and the app icon as
 * fallbacks. vpnError stores a connection-lost flag in PreferenceStore, and the constructor reads
 * that flag back.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.KeepAliveService;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.reconnect.NotificationData;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.anchorfree.hydrasdk.vpnservice.connectivity.NotificationConfig;

import app.log.TaggedLogger;
import app.crypto.PreferenceStore;
import app.vpn.callback.ResultCallback;
import app.vpn.callback.VpnEventListener;
import app.vpn.AppUtils;
import vpn.engine.sdk.CallbackAdapter;
import e.b.c.cnl.CnlSwitchHandler;
import app.util.CredentialsEncoder;

public class VpnNotificationManager implements VpnEventListener {

    public final Context context;
    public final NotificationManager notificationManager;
    /**
     * Its hasConnectedCarrier answer chooses, for IDLE, between starting KeepAliveService with the
     * CNL config and posting the idle notification here.
     */
    public final CnlSwitchHandler connectionChecker;
    public final TaggedLogger logger = new TaggedLogger(VpnNotificationManager.class.getSimpleName());

    /**
     * May be null. Every helper below checks for null and falls back to defaults. The IDLE branch
     * of manageNotification reads config directly, but it is only reached after
     * shouldPostStateNotification has required a non-null config.
     */
    public NotificationConfig config;
    public PreferenceStore preferences;

    public VpnNotificationManager(Context context, NotificationConfig config, CnlSwitchHandler connectionChecker) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.config = config;
        this.connectionChecker = connectionChecker;

        logger.warning("Create notification manager with " + this.config);
        this.preferences = PreferenceStore.getInstance(context);
        // Only the exact value 1 counts as set; an absent key reads as 0. The flag is then applied
        // again through markConnectionLost, which also logs it.
        if (preferences.getLong("hydra_pref_connection_lost", 0L) == 1L) {
            markConnectionLost();
        }
    }

    /**
     * Returns early when AppUtils.canManageNotifications refuses. Otherwise the state is reduced
     * and passed to a local callback, which does the posting or cancelling.
     */
    public final void manageNotification(final VPNState state) {
        if (!AppUtils.canManageNotifications(context)) {
            return;
        }
        logger.warningFormatted("manageNotification: state %s", state.toString());
        // States outside the four switch cases always reach the cancel branch. For them,
        // getStateMessage returns null, so shouldPostStateNotification fails.
        ResultCallback callback =
            new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    VPNState shownState = (VPNState) data;
                    if (shouldPostStateNotification(shownState)) {
                        switch (shownState) {
                            case IDLE:
                                // With a connected carrier, the notification is handed to
                                // KeepAliveService instead of being posted here. The
                                // NotificationData carries the channel, the CNL title and message,
                                // and the configured small icon.
                                if (connectionChecker.hasConnectedCarrier()) {
                                    final Intent serviceIntent = new Intent(context, KeepAliveService.class);

                                    final NotificationConfig.StateNotification cnlConfig = config.getCnlConfig();
                                    final NotificationData notificationData = new NotificationData(
                                        config.getChannelID(),
                                        cnlConfig.getTitle(),
                                        cnlConfig.getMessage(),
                                        config.smallIconId()
                                    );
                                    serviceIntent.putExtra(
                                        "extra_notification", notificationData
                                    );
                                    serviceIntent.setAction("action_start");
                                    // On Android O and later a service started from the background
                                    // must use startForegroundService, and the platform then
                                    // expects it to call startForeground promptly.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        context.startForegroundService(serviceIntent);
                                    } else {
                                        context.startService(serviceIntent);
                                    }
                                } else {
                                    TaggedLogger.sLogger.debug(logger.tag, "manageNotification: cancel notification");
                                    Notification idleNotification = buildNotification(shownState);
                                    try {
                                        // Every branch posts under
                                        // KeepAliveService.NOTIFICATION_ID, so each post replaces
                                        // whatever notification currently uses that id. Exceptions
                                        // from notify are logged and swallowed, so a failed post
                                        // ends the callback quietly.
                                        notificationManager.notify(KeepAliveService.NOTIFICATION_ID, idleNotification);
                                    } catch (Throwable e) {
                                        logger.debugThrowable(e);
                                    }
                                }
                                break;
                            case CONNECTED:
                                TaggedLogger.sLogger.debug(logger.tag, "manageNotification: post notification");
                                Notification connectedNotification = buildNotification(shownState);
                                try {
                                    notificationManager.notify(KeepAliveService.NOTIFICATION_ID, connectedNotification);
                                } catch (Throwable e) {
                                    logger.debugThrowable(e);
                                }
                                break;
                            case PAUSED:
                                TaggedLogger.sLogger.debug(logger.tag, "manageNotification: pause notification");
                                Notification pausedNotification = buildNotification(shownState);
                                try {
                                    notificationManager.notify(KeepAliveService.NOTIFICATION_ID, pausedNotification);
                                } catch (Throwable e) {
                                    logger.debugThrowable(e);
                                }
                                break;
                            case CONNECTING_VPN:
                                TaggedLogger.sLogger.debug(logger.tag, "manageNotification: cancel notification");
                                Notification connectingNotification = buildNotification(shownState);
                                try {
                                    notificationManager.notify(KeepAliveService.NOTIFICATION_ID, connectingNotification);
                                } catch (Throwable e) {
                                    logger.debugThrowable(e);
                                }
                                break;
                        }
                    } else {
                        // Cancels by the same id, removing the last state notification posted
                        // under it.
                        notificationManager.cancel(KeepAliveService.NOTIFICATION_ID);
                    }
                }

                @Override
                public void onFailure(HydraException t) {
                }
            };

        // When idle, also ask the SDK whether the connection is paused and update again with the answer
        if (state == VPNState.IDLE) {
            // When the SDK answers, PausedStateCallback calls the same callback with PAUSED or
            // IDLE, and a failure also yields IDLE. An IDLE input can therefore update the
            // notification twice.
            PausedStateCallback pausedCallback = new PausedStateCallback(this, callback);
            HydraSdk.checkInitialized();
            HydraSdk.hydraCore.isPaused(new CallbackAdapter(pausedCallback));
        }
        // Permission and credential steps are shown as connecting
        if (state != VPNState.CONNECTING_PERMISSIONS && state != VPNState.CONNECTING_CREDENTIALS && state != VPNState.CONNECTING_VPN) {
            // For example, CONNECTING_CREDENTIALS is shown through the CONNECTING_VPN config and
            // the CONNECTING_VPN case, while CONNECTED passes through unchanged.
            callback.onSuccess(state);
        } else {
            callback.onSuccess(VPNState.CONNECTING_VPN);
        }
    }

    /**
     * With a non-null config, IDLE without a configured message fails here, because
     * getStateMessage has no resource default for IDLE. The callback then cancels the
     * notification.
     */
    private boolean shouldPostStateNotification(VPNState state) {
        return config != null && !config.isDisabled() &&
            !TextUtils.isEmpty(getStateTitle(state)) &&
            !TextUtils.isEmpty(getStateMessage(state));
    }

    /**
     * Builds an ongoing notification that alerts only once. On Android O and later a channel id is
     * required, and a null config falls back to the "miscellaneous" channel. Older versions use
     * the channel-less builder.
     */
    public Notification buildNotification(VPNState state) {
        final CharSequence stateMessage = getStateMessage(state);
        final CharSequence stateTitle = getStateTitle(state);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, config != null ? config.getChannelID() : "miscellaneous");
        } else {
            builder = new Notification.Builder(context);
        }

        final int smallIcon;

        // A small icon id of 0 means none is configured. The drawable named ic_vpn is then looked
        // up by name in this app's package.
        if (config == null || config.smallIconId() == 0) {
            smallIcon = context.getResources().getIdentifier("ic_vpn", "drawable", context.getPackageName());
        } else {
            smallIcon = config.smallIconId();
        }

        builder.setSmallIcon(smallIcon)
            .setContentTitle(stateTitle)
            .setContentText(stateMessage)
            .setContentIntent(buildContentPendingIntent(context));

        // The large icon prefers config.icon(), then the app icon rasterised by drawableToBitmap.
        // If both are missing, setLargeIcon receives null.
        Bitmap bitmap = getBitmapFromConfig();

        if (bitmap == null) {
            bitmap = drawableToBitmap(getApplicationIcon(context));
        }
        builder.setLargeIcon(bitmap).setOnlyAlertOnce(true)
            .setOngoing(true);

        // BigTextStyle lets a long state message expand beyond the single collapsed line.
        Notification.BigTextStyle style = new Notification.BigTextStyle().bigText(stateMessage);
        builder.setStyle(style);
        return builder.build();
    }

    /**
     * A tap opens the activity for config's click action, or else the app's launch activity, and
     * both intents carry the sdk:extra_from_notification extra. The method returns null when no
     * launch intent exists or creation throws, and the notification then has no tap target.
     */
    private PendingIntent buildContentPendingIntent(Context context) {
        PendingIntent pendingIntent = null;
        try {
            if (config != null && !TextUtils.isEmpty(config.getClickAction())) {
                Intent resultIntent = new Intent(config.getClickAction());
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity
                // instead of stacking a new one.
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                resultIntent.putExtra("sdk:extra_from_notification", true);

                // Request code 0 with FLAG_UPDATE_CURRENT makes each build refresh the extras of
                // the existing PendingIntent for an equal intent. FLAG_IMMUTABLE is required on
                // recent Android versions.
                pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                Intent pendingIntentToLaunchActivity = context.getPackageManager().getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
                if (pendingIntentToLaunchActivity != null) {
                    pendingIntentToLaunchActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    pendingIntentToLaunchActivity.putExtra("sdk:extra_from_notification", true);
                    pendingIntent = PendingIntent.getActivity(context, 0, pendingIntentToLaunchActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
            }
        } catch (Exception e) {
            logger.debugThrowable(e);
        }

        return pendingIntent;
    }

    /**
     * Returns config.icon(), or null when config or its icon is absent.
     */
    private Bitmap getBitmapFromConfig() {
        Bitmap bitmap = null;
        if (config != null && config.icon() != null) {
            bitmap = config.icon();
        }

        return bitmap;
    }

    /**
     * Returns null when the package manager cannot find this package, and drawableToBitmap then
     * returns null as well.
     */
    private Drawable getApplicationIcon(Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(context.getPackageName());
        } catch (PackageManager.NameNotFoundException ignored) {
            return null;
        }
    }

    /**
     * A BitmapDrawable that holds a bitmap is returned directly. Any other drawable is drawn into
     * a new ARGB_8888 bitmap at its intrinsic size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;

        // Drawables with no intrinsic size, such as a ColorDrawable reporting -1, get a 1x1
        // bitmap, because createBitmap rejects sizes that are not positive.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The bounds match the canvas so the drawable fills the whole bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Uses the per-state title, then config.title(), then CredentialsEncoder.getDefaultText. With
     * a null config, only the default text is used. For example, CONNECTED with an empty connected
     * title and a null title() gives the default text. An empty title() is returned as is, since
     * only null falls through.
     */
    public final CharSequence getStateTitle(VPNState state) {
        if (config != null) {
            final NotificationConfig.StateNotification stateNotification = getStateNotification(state);
            CharSequence message;
            if (stateNotification != null && !TextUtils.isEmpty(stateNotification.getTitle())) {
                message = stateNotification.getTitle();
            } else {
                message = config.title();
            }

            if (message == null) {
                message = CredentialsEncoder.getDefaultText(context);
            }

            return message;
        } else {
            return CredentialsEncoder.getDefaultText(context);
        }
    }

    /**
     * Only CONNECTED and PAUSED have resource-string defaults, looked up by name in this package.
     * Any other state without a configured message returns null, which keeps
     * shouldPostStateNotification false.
     */
    public final CharSequence getStateMessage(VPNState state) {
        if (config == null) {
            return CredentialsEncoder.getDefaultText(context);
        }

        final NotificationConfig.StateNotification stateNotification = getStateNotification(state);
        String defaultString = null;

        if (stateNotification == null || TextUtils.isEmpty(stateNotification.getMessage())) {
            switch (state) {
                case CONNECTED:
                    defaultString = context.getString(context
                        .getResources()
                        .getIdentifier("default_notification_connected_message", "string", context.getPackageName()));
                    break;
                case PAUSED:
                    defaultString = context.getString(context
                        .getResources()
                        .getIdentifier("default_notification_paused_message", "string", context.getPackageName()));
                    break;
                default:
                    break;
            }
            return defaultString;

        } else {
            return stateNotification.getMessage();
        }
    }

    /**
     * IDLE maps to the CNL config when a carrier is connected and to the idle config otherwise.
     * The carrier check runs again on each call. States outside the four cases map to null.
     */
    public final NotificationConfig.StateNotification getStateNotification(VPNState state) {
        if (config == null) {
            return null;
        }
        NotificationConfig.StateNotification msg = null;
        switch (state) {
            case IDLE: {
                msg = connectionChecker.hasConnectedCarrier() ? config.getCnlConfig() : config.getIdleConfig();
                break;
            }
            case CONNECTING_VPN:
                msg = config.getConnectingConfig();
                break;
            case CONNECTED:
                msg = config.getConnectedConfig();
                break;
            case PAUSED:
                msg = config.getPausedConfig();
                break;
            default:
                break;
        }
        return msg;
    }

    /**
     * Writes 1 under hydra_pref_connection_lost through a PreferenceStore editor and commits it.
     * This is the value the constructor tests for.
     */
    public final void markConnectionLost() {
        TaggedLogger.sLogger.debug(logger.tag, "Connection lost, wait for connection to restart");
        PreferenceStore.Editor editor = new PreferenceStore.Editor(preferences);
        editor.longs.put("hydra_pref_connection_lost", 1L);
        editor.commit();
    }

    @Override
    public void vpnError(HydraException e) {
        // Only a VPNException with code 181 sets the flag. Other codes and other HydraException
        // types leave it unchanged.
        if (e instanceof VPNException) {
            VPNException ex = (VPNException) e;
            if (ex.getCode() == 181) {
                markConnectionLost();
            }
        }
    }

    @Override
    public void vpnStateChanged(VPNState state) {
        // Each state change reruns the whole manageNotification path, including the paused check
        // for IDLE.
        manageNotification(state);
    }
}
