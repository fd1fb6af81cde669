/*
 * Reports whether the active network is Wi-Fi or mobile data and is connected or connecting. The
 * answer is also stored in the connected field.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    public Context context;
    public ConnectivityManager conMgr;
    public boolean connected = false;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isOnline() {

        try {
            conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            connected = false;
            if (netInfo != null) {
                // Any other transport type, such as Ethernet, leaves the result false.
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI && netInfo.isConnectedOrConnecting()) {
                    connected = true;
                }

                if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE && netInfo.isConnectedOrConnecting()) {
                    connected = true;
                }
            } else {
                connected = false;
            }

            return connected;
        } catch (Exception e) {
            // If the failure came before connected was reset, this returns the previous call's
            // result, or false on the first call.
            return connected;
        }

    }
}
