/*
 * On each broadcast it asks ConnectivityManager for the active network and treats the device as
 * online only when one exists and reports connected. Any error while querying counts as offline.
 * When online, the listener given at construction is cast to UCRService and a NotifyListenersTask
 * is submitted to that service's executor.
 */
package app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.northghost.ucr.UCRService;

/**
 * Receives connectivity changes and notifies the service when a connection is available
 */
public class NetworkReceiver extends BroadcastReceiver {

    public ConnectionListener listener;

    public NetworkReceiver(Context context, ConnectionListener listener) {
        context.getPackageName();
        this.listener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        boolean online = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            online = info != null && info.isConnected();
        } catch (Throwable ignored) {
        }

        // connection online - notify service
        if (online) {
            // The listener must be a UCRService; any other ConnectionListener makes this cast
            // throw ClassCastException.
            UCRService service = (UCRService) listener;
            service.executor.submit(new NotifyListenersTask(service));
        }
    }

    public interface ConnectionListener {
    }


}
