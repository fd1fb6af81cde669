/*
 * Watches connectivity through a broadcast receiver (the connectivity action plus an app-specific
 * alarm action) and, from Lollipop on, a ConnectivityManager network callback, and reports online
 * or offline to a single listener. Every raw event only re-posts one delayed message on a
 * main-looper handler, so a burst of events collapses into a single check. When that message
 * fires, the handler takes a fresh NetworkState snapshot and calls the listener only if it differs
 * from currentState. startMonitoring and stopMonitoring bracket registration, and stopMonitoring
 * resets currentState so that, after a restart, any active network is reported as a change.
 */
package app.network.observer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log.TaggedLogger;

import app.vpn.AppUtils;

import java.util.concurrent.TimeUnit;

/**
 * Monitors the internet connection state and notifies a listener about changes.
 */
public class ConnectionObserver extends BroadcastReceiver {

    /**
     * Called from the debounced handler on the main thread, and also directly from
     * onCapabilitiesChanged when a validated network loses validation.
     */
    public interface NetworkChangeListener {
        void onNetworkChange(boolean online);
    }

    public static final TaggedLogger LOG = new TaggedLogger("ConnectionObserver");
    /**
     * Each new event cancels the pending message and posts it again, so the check runs one second
     * after the last event of a burst.
     */
    public static final long DEBOUNCE_DELAY_MS = TimeUnit.SECONDS.toMillis(1);
    public final Context context;
    public final NetworkChangeListener listener;
    public final Handler handler;
    public ConnectivityManager.NetworkCallback networkCallback;
    public NetworkState currentState;
    /**
     * When false, onCapabilitiesChanged does nothing beyond the superclass call, and only
     * available, lost and unavailable events trigger checks.
     */
    public final boolean checkCapabilities;

    public ConnectionObserver(Context context, boolean checkCapabilities, NetworkChangeListener listener) {
        this.context = context;
        this.listener = listener;
        this.checkCapabilities = checkCapabilities;
        // Taking the initial snapshot here means the first debounced check notifies only if the
        // state changed since construction.
        this.currentState = getNetworkState(context);
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The listener fires on any snapshot difference, not just a change of the online
                // flag; a switch from Wi-Fi to mobile changes the type, so it notifies with online
                // still true.
                if (msg.what == MSG_NETWORK_CHANGED) {
                    boolean isOnline = isNetworkConnected(context);
                    NetworkState newState = getNetworkState(context);
                    if (!currentState.equals(newState)) {
                        currentState = newState;
                        notifyNetworkChange(isOnline);
                    }
                }
            }
        };
    }

    public void notifyNetworkChange(boolean isOnline) {
        LOG.warning("send onNetworkChange online " + isOnline);
        listener.onNetworkChange(isOnline);
    }

    // Network change events are debounced: only the last one within a one second interval is handled
    private static final int MSG_NETWORK_CHANGED = 100;
    /**
     * removeMessages comes before the post to enforce the debounce: events at 0, 400 and 900 ms
     * produce a single check at 1900 ms.
     */
    public static void scheduleDelayedNotify(ConnectionObserver observer) {
        observer.handler.removeMessages(MSG_NETWORK_CHANGED);
        observer.handler.sendEmptyMessageDelayed(MSG_NETWORK_CHANGED, DEBOUNCE_DELAY_MS);
    }

    public static class NetworkState {
        public final NetworkInfo info;

        public NetworkState(NetworkInfo info) {
            this.info = info;
        }

        @Override
        public boolean equals(Object obj) {
            // A non-NetworkState can never be identical to this object, so this falls back to
            // Object identity and returns false.
            if (!(obj instanceof NetworkState)) return super.equals(obj);

            NetworkState other = (NetworkState) obj;
            // Two null infos (no active network, or no ConnectivityManager) are equal, so staying
            // offline produces no repeated notifications.
            if (this.info == null && other.info == null) {
                return true;
            } else if (this.info == null || other.info == null) {
                return false;
            }

            // Extra info may be null on either side, so it is compared null-aware before the other
            // fields.
            String thisExtraInfo = this.info.getExtraInfo();
            String otherExtraInfo = other.info.getExtraInfo();
            boolean equalsExtra;
            if (thisExtraInfo == null && otherExtraInfo == null) {
                equalsExtra = true;
            } else if (thisExtraInfo == null || otherExtraInfo == null) {
                equalsExtra = false;
            } else {
                equalsExtra = (thisExtraInfo.equals(otherExtraInfo));
            }
            // Equality covers extra info, detailed state, state, type and subtype, so a change of
            // mobile subtype alone counts as a change.
            return (equalsExtra &&
                    this.info.getDetailedState() == other.info.getDetailedState() &&
                    this.info.getState() == other.info.getState() &&
                    this.info.getType() == other.info.getType() &&
                    this.info.getSubtype() == other.info.getSubtype());
        }

        @Override
        public int hashCode() {
            return info == null ? 0 : info.hashCode();
        }
    }

    /**
     * Also compares the {@link Network}, which {@link NetworkState#equals(Object)} does not
     */
    public static class ExtendedNetworkState extends NetworkState {

        public final Network network;

        public ExtendedNetworkState(NetworkInfo info, Network network) {
            super(info);
            this.network = network;
        }

        @Override
        public boolean equals(Object obj) {
            // When compared with a plain NetworkState, such as the reset state from
            // stopMonitoring, only the NetworkInfo fields are compared.
            if (!(obj instanceof ExtendedNetworkState)) return super.equals(obj);

            ExtendedNetworkState other = (ExtendedNetworkState) obj;
            // The middle clause rejects one null and one non-null network; the last clause uses
            // Network.equals when both are set, and two null networks pass.
            return (super.equals(obj) &&
                    !((this.network == null && other.network != null) ||
                            (this.network != null && other.network == null)) &&
                    (this.network == null || this.network.equals(other.network))
            );
        }

        @Override
        public int hashCode() {
            // Combines both hashes so that states with different networks tend to hash apart.
            return super.hashCode() + (network == null ? 0 : network.hashCode());
        }
    }

    @SuppressWarnings("deprecation")
    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the state has null info, which isNetworkConnected reads as
        // offline.
        if (cm == null) {
            return new NetworkState(null);
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // From Marshmallow on, the active Network is included, so moving between two networks
        // whose NetworkInfo fields match still counts as a change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            return new ExtendedNetworkState(networkInfo, network);
        } else {
            return new NetworkState(networkInfo);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getNetworkState(context).info;
        // No active network means offline; otherwise only NetworkInfo.isConnected decides.
        if (info == null) {
            return false;
        }
        return info.isConnected();
    }

    /**
     * Guards against registering the receiver twice and against unregistering it when it was never
     * registered; it is changed only inside the synchronized start and stop methods.
     */
    public boolean receiverRegistered = false;

    public final void registerNetworkCallback() {
        // Unregistering first keeps repeated calls from leaving an earlier callback registered
        // alongside the new one.
        unregisterNetworkCallback();
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkCallback = new ConnectivityManager.NetworkCallback() {

                // Per-callback memory of whether a network has been seen with both internet and
                // validated capabilities; it lets a later loss of validation be detected.
                boolean hasInternet = false;

                @Override
                public void onAvailable(Network network) {
                    LOG.warning("onAvailable " + network);
                    super.onAvailable(network);
                    scheduleDelayedNotify(ConnectionObserver.this);
                }

                @Override
                public void onLost(Network network) {
                    LOG.warning("onLost " + network);
                    super.onLost(network);
                    scheduleDelayedNotify(ConnectionObserver.this);
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    try {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        if (checkCapabilities) {
                            LOG.warning("onCapabilitiesChanged " + networkCapabilities.toString());
                            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                                TaggedLogger.sLogger.debug(LOG.tag, "onCapabilitiesChanged set hasInternet to true");
                                hasInternet = true;
                            }
                            // Losing validation after having had it sends offline right away,
                            // without waiting for the debounce, and also schedules the usual
                            // check. A later debounced notification follows only if the snapshot
                            // itself changed.
                            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                                    !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                                if (hasInternet) {
                                    TaggedLogger.sLogger.debug(LOG.tag, "Notify network change from onCapabilitiesChanged");
                                    scheduleDelayedNotify(ConnectionObserver.this);
                                    notifyNetworkChange(false);
                                }
                                hasInternet = false;
                            }
                            LOG.warningFormatted("onCapabilitiesChanged for %s props: %s",
                                    network.toString(),
                                    networkCapabilities.toString());
                        }
                    } catch (Throwable th) {
                        LOG.debugThrowable(th);
                    }
                }

                @Override
                public void onUnavailable() {
                    TaggedLogger.sLogger.debug(LOG.tag, "onUnavailable");
                    super.onUnavailable();
                    scheduleDelayedNotify(ConnectionObserver.this);
                }
            };
            // A request built with no arguments matches networks in general, not only the active
            // one, which is why each callback only triggers a re-check of the active state.
            cm.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
        } catch (Throwable th) {
            LOG.debugThrowable(th);
        }
    }

    public synchronized void startMonitoring() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            TaggedLogger.sLogger.debug(LOG.tag, "Start receiver");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The custom action lets other parts of the app force a re-check through the same
            // debounce; from Tiramisu on, the receiver is registered as not exported, so only the
            // app itself and the system can deliver to it.
            intentFilter.addAction(context.getPackageName() + ".hydra.connection.alarm" + AppUtils.getAppSuffix(context));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, intentFilter);
            }

            // Network callbacks need Lollipop; older devices rely on the broadcasts alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                registerNetworkCallback();
            }
        }
    }

    public synchronized void stopMonitoring() {
        unregisterNetworkCallback();
        // Dropping the pending message keeps a check from firing, and possibly notifying, after
        // monitoring has stopped.
        handler.removeMessages(MSG_NETWORK_CHANGED);
        if (receiverRegistered) {
            TaggedLogger.sLogger.debug(LOG.tag, "Stop receiver");
            try {
                context.unregisterReceiver(this);
            } catch (Throwable e) {
                LOG.debugThrowable(e);
            }
            receiverRegistered = false;
        }
        // Resetting to null info makes the next check after a restart compare against an offline
        // state.
        this.currentState = new NetworkState(null);
    }

    public final void unregisterNetworkCallback() {
        // This mirrors the Lollipop guard in startMonitoring, since no callback is registered
        // below that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        if (networkCallback != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                cm.unregisterNetworkCallback(networkCallback);
            } catch (Throwable th) {
                LOG.debugThrowable(th);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts and network callbacks share the same single pending message, so events from
        // both sources collapse into one check.
        handler.removeMessages(MSG_NETWORK_CHANGED);
        handler.sendEmptyMessageDelayed(MSG_NETWORK_CHANGED, DEBOUNCE_DELAY_MS);
    }
}
