/*
 * Static, stateless helpers that query Android system services and the process name; the private
 * constructor prevents instances.
 */
package app.vpn;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Small checks of the VPN SDK.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** Whether the device has a connected network. */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** What this process's name adds to the package name (e.g. ":vpn"); "" in the app's main process. */
    public static String getAppSuffix(Context context) {
        // Application.getProcessName exists only from API 28, so on older versions the suffix is
        // always empty.
        String process = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        return process == null ? "" : process.replace(context.getPackageName(), "");
    }

    /**
     * Returns its argument so the check can be used inline, as in x = checkNotNull(y); a null
     * throws a NullPointerException with no message.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** Whether the app may post notifications. */
    public static boolean canManageNotifications(Context context) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }
}
