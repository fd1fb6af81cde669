/*
 * Reacts to network changes by turning the VPN on or off according to per-carrier rules. The
 * constructor starts a ConnectionObserver with itself as listener. Each onNetworkChange snapshots
 * the network into a NetworkStatus and loads the carriers that hold a stored access token. It then
 * parses each carrier's cached cnl file as a JSON list of CnlRule and keeps the last matching rule
 * as the target state and carrier. Finally it queries HydraSdk for the current state
 * asynchronously and stops the VPN, or restarts it from the saved start parameters, inside that
 * callback.
 */
package e.b.c.cnl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.vpn.session.TokenStorage;
import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ResultCallback;
import app.vpn.sdk.carrier.CarrierInstance;
import app.crypto.PreferenceStore;
import app.switchable.credentials.SwitchableCredentialsSource;
import app.log.TaggedLogger;
import app.network.observer.ConnectionObserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class CnlSwitchHandler implements ConnectionObserver.NetworkChangeListener {

    public static final TaggedLogger LOG = new TaggedLogger("CNLSwitchHandler");

    public final Context context;
    public final PreferenceStore prefs;
    public final ConnectivityManager connectivityManager;
    public final WifiManager wifiManager;
    public ConnectionObserver cnlMonitor;

    public CnlSwitchHandler(Context context, PreferenceStore prefs) {
        this.cnlMonitor = new ConnectionObserver(context, false, this);
        this.context = context;
        this.prefs = prefs;
        this.cnlMonitor.startMonitoring();
        wifiManager = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }



    @Override
    public void onNetworkChange(boolean turnedOn) {
        // Reloaded on every change, so carriers whose tokens were added or removed since the last
        // change are picked up.
        Map<String, CarrierInstance> carriers = loadCarrierMap(context);
        // Defaults used when there is no Wi-Fi info or Wi-Fi is not connected: empty SSID and
        // BSSID, not open.
        String ssid = "";
        String bssid = "";
        boolean open = false;
        WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        if (wifiInfo != null) {
            // A network counts as open when its configuration uses no key management. The last
            // configuration with a matching id decides.
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks != null) {
                for (WifiConfiguration next : configuredNetworks) {
                    if (wifiInfo.getNetworkId() == next.networkId) {
                        open = next.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE);
                    }
                }
            }

            // SSID and BSSID are taken only while the supplicant state maps to CONNECTED or
            // OBTAINING_IPADDR. Otherwise they stay empty, and a Wi-Fi rule then matches only if
            // its list contains an empty string.
            NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
            if (state == NetworkInfo.DetailedState.CONNECTED ||
                    state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                ssid = wifiInfo.getSSID();
                // Android reports the SSID wrapped in quotes, so a network named Home arrives as
                // "Home" and is stored as Home.
                ssid = ssid != null ? ssid.replace("\"", "") : "";

                bssid = wifiInfo.getBSSID();
                bssid = bssid != null ? bssid.replace("\"", "") : "";
            }
        }

        NetworkInfo ni = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        boolean connectedOrConnecting = false;
        if (ni != null) {
            connectedOrConnecting = ni.isConnectedOrConnecting();
        }
        // The type is NONE unless the active network is connected or connecting. This also keeps
        // ni.getType() from being called when ni is null.
        NetworkStatus networkStatus = new NetworkStatus(
                connectedOrConnecting ? toConnectionType(ni.getType()) : NetworkStatus.ConnectionType.NONE,
                ssid, bssid, open);

        LOG.warning("onNetworkChange " + "status:" + networkStatus);
        // A null target means no rule matched, and then neither branch in the state callback acts.
        VPNState targetState = null;
        String targetCarrier = null;
        // HashMap key order is unspecified, so when rules of several carriers match, which carrier
        // ends up as the target is not fixed.
        for (String carrier : carriers.keySet()) {
            // The listener is null because this instance only serves to locate the cached rules
            // file.
            FileDownloader cnlRulesConfig = new CnlRulesConfig(prefs, carrier, null);
            String carrierData = null;
            LOG.warning("Check cnl for carrier:" + carrier);
            String filePath = cnlRulesConfig.getCachedPath();
            File file = new File(filePath);
            if (file.exists()) {
                // Reads the whole file into memory; new String(data) decodes it with the platform
                // default charset.
                try (InputStream inputStream = new FileInputStream(file)) {
                    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        byteBuffer.write(buffer, 0, len);
                    }
                    inputStream.close();
                    byte[] data = byteBuffer.toByteArray();
                    carrierData = new String(data);
                } catch (IOException e) {
                    // A read failure yields an empty string. Gson returns null for empty input, so
                    // the rules are skipped for this carrier.
                    carrierData = "";
                }
                LOG.warning("CNL file found " + carrierData);
                List<CnlRule> rules = new Gson().fromJson(carrierData, new TypeToken<List<CnlRule>>() {
                }.getType());
                if (rules != null) {
                    // Rules are checked in file order and a later match overwrites an earlier one,
                    // within and across carriers.
                    for (CnlRule rule : rules) {
                        VPNState ruleState = null;
                        switch (networkStatus.type) {
                            case MOBILE:
                                if ("wwan".equals(rule.type)) {
                                    ruleState = stateForAction(rule.state);
                                }
                                break;
                            case WIFI:
                                if ("wifi".equals(rule.type)) {
                                    // A Wi-Fi rule matches on SSID or BSSID. An empty open field skips
                                    // the open check. Otherwise "yes" matches an open network, and
                                    // "no" one that is not open.
                                    boolean conditionSsids = rule.ssids != null && rule.ssids.contains(networkStatus.ssid);
                                    boolean conditionBssids = rule.bssids != null && rule.bssids.contains(networkStatus.bssid);
                                    boolean conditionOpen = true;
                                    if (!TextUtils.isEmpty(rule.open)) {
                                        conditionOpen = (networkStatus.open && "yes".equals(rule.open)) || (!networkStatus.open && "no".equals(rule.open));
                                    }
                                    // Example: a rule with ssids ["Home"] and open "no", on a
                                    // WPA-secured network named Home, has conditionSsids true and
                                    // conditionOpen true, so its state applies.
                                    if ((conditionSsids || conditionBssids) && conditionOpen) {
                                        ruleState = stateForAction(rule.state);
                                    }
                                }
                                break;
                            case LAN:
                                if ("lan".equals(rule.type)) {
                                    ruleState = stateForAction(rule.state);
                                }
                                break;
                            // With no active network, no rule type matches, so this carrier
                            // changes nothing.
                            case NONE:
                            default:
                                // do nothing
                        }
                        // A rule that does not match leaves the target from earlier rules
                        // untouched.
                        if (ruleState != null) {
                            targetState = ruleState;
                            targetCarrier = carrier;
                        }
                    }
                    TaggedLogger.sLogger.debug(LOG.tag, carrierData);
                }
            } else {
                TaggedLogger.sLogger.debug(LOG.tag, "CNL file not found");
            }
        }
        final VPNState finalState = targetState;
        final String finalCarrier = targetCarrier;
        // The stop or start decision is taken only once the SDK reports the current state, on
        // whatever thread it calls back.
        HydraSdk.getVpnState(new ResultCallback<VPNState>() {
            @Override
            public void onSuccess(VPNState s) {
                // An IDLE target stops the VPN only when it is in some state other than IDLE or
                // PAUSED.
                if (finalState == VPNState.IDLE && s != VPNState.IDLE && s != VPNState.PAUSED) {
                    LOG.warning("Need to stop vpn for " + finalState + " in state " + s);
                    HydraSdk.stopVpn("a_network", CompletionCallback.EMPTY);
                }
                // A CONNECTED target starts the VPN only from IDLE, so a VPN that is already
                // connecting or paused is left alone.
                if (finalState == VPNState.CONNECTED && s == VPNState.IDLE) {
                    LOG.warning("Need to start vpn " + finalState + " in state " + s);
                    // The stored start parameters default to an empty string; parsing that gives
                    // no config, and nothing is started.
                    String configString = PreferenceStore.getInstance(context).getString("pref:sdk:last-start-params", "");
                    SessionConfig sessionConfig = SwitchableCredentialsSource.createGson().fromJson(configString, SessionConfig.class);
                    if (sessionConfig != null) {
                        SessionConfig.Builder builder = sessionConfig.edit();
                        // The restarted session is bound to the carrier whose rule won.
                        builder.extras.put("extra:config:carrier", finalCarrier);
                        SessionConfig newSessionConfig = builder.build();
                        newSessionConfig.updateReason("a_network");

                        HydraSdk.startVpn(newSessionConfig, CompletionCallback.EMPTY);
                    }
                }
            }

            // A failed state query is ignored, so this network change causes no VPN action.
            @Override
            public void onFailure(HydraException t) {
            }
        });

    }

    /**
     * Only "enable" maps to CONNECTED. Any other value, including null or an unknown word, maps to
     * IDLE, so a matched rule with such a state stops the VPN.
     */
    public final VPNState stateForAction(String action) {
        VPNState targetState = VPNState.IDLE;
        if ("enable".equals(action)) {
            targetState = VPNState.CONNECTED;
        }
        return targetState;
    }

    /**
     * Finds carriers by listing preference keys that start with the access-token key, then keeping
     * those whose token is non-empty. The result maps each carrier to HydraSdk.forCarrier of that
     * carrier.
     */
    public static Map<String, CarrierInstance> loadCarrierMap(Context context) {
        List<String> tokenKeys = new LinkedList<>();
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        String prefKey = "com.anchorfree.hydrasdk.KEY_ACCESS_TOKEN";
        ContentResolver cr = preferenceStore.getContentResolver();
        String selection = String.format("%s like ?", "_key");
        String selectionArg = String.format(Locale.US, "%s%%", prefKey);
        Cursor cursor = null;
        try {
            // Any exception here, including a null cursor failing on moveToNext, is logged. The
            // keys collected so far are still used.
            cursor = cr.query(preferenceStore.contentUri, null, selection, new String[]{selectionArg}, null);

            while (cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex("_key"));
                tokenKeys.add(key);
            }
        } catch (Exception ex) {
            preferenceStore.logger.debugThrowable(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<String> carriersList = new ArrayList<>();
        for (String key : tokenKeys) {
            // Example: the key "<prefKey>.carrierA" becomes "carrierA". The bare prefKey becomes
            // empty and is skipped below.
            String carrierKey = key.replace(String.format("%s.", prefKey), "");
            carrierKey = carrierKey.replace(prefKey, "");
            if (!TextUtils.isEmpty(carrierKey)) {
                String accessToken = PreferenceStore.getInstance(context).getString(TokenStorage.buildTokenKey(carrierKey), "");
                if (!TextUtils.isEmpty(accessToken)) {
                    carriersList.add(carrierKey);
                }
            }
        }
        // A HashMap, so duplicate carrier keys collapse into one entry.
        Map<String, CarrierInstance> carriers = new HashMap<>();
        for (String carrierKey : carriersList) {
            carriers.put(carrierKey, HydraSdk.forCarrier(carrierKey));
        }
        return carriers;
    }

    /**
     * True when some carrier has a non-empty stored cnl path and its credentials store reports a
     * login. It checks the path preference, not whether the file exists.
     */
    public boolean hasConnectedCarrier() {
        Map<String, CarrierInstance> carriers = loadCarrierMap(context);
        for (String carrier : carriers.keySet()) {
            FileDownloader cnlRulesConfig = new CnlRulesConfig(prefs, carrier, null);
            String cnlPath = cnlRulesConfig.cache.getString(cnlRulesConfig.getPathKey(), "");
            if (!TextUtils.isEmpty(cnlPath)) {
                // Throws NullPointerException if forCarrier gave null for this carrier.
                if (Objects.requireNonNull(carriers.get(carrier)).getCredentialsStore().isLoggedIn()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps legacy ConnectivityManager type constants to the rule types. Every other type, such as
     * VPN or Bluetooth, becomes NONE, which no rule matches.
     */
    private NetworkStatus.ConnectionType toConnectionType(int networkType) {
        NetworkStatus.ConnectionType currType = null;
        switch (networkType) {
            case ConnectivityManager.TYPE_MOBILE:
                currType = NetworkStatus.ConnectionType.MOBILE;
                break;
            case ConnectivityManager.TYPE_WIFI:
                currType = NetworkStatus.ConnectionType.WIFI;
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                currType = NetworkStatus.ConnectionType.LAN;
                break;
            default:
                currType = NetworkStatus.ConnectionType.NONE;
        }
        return currType;
    }


    /**
     * Immutable snapshot of the network used for rule matching; ssid and bssid are empty strings
     * when unknown.
     */
    public static class NetworkStatus {
        public final ConnectionType type;
        public final String ssid;
        public final String bssid;
        public final boolean open;

        public NetworkStatus(ConnectionType type, String ssid, String bssid, boolean open) {
            this.type = type;
            this.ssid = ssid;
            this.bssid = bssid;
            this.open = open;
        }

        public enum ConnectionType {
            NONE, WIFI, MOBILE, LAN
        }

        /**
         * Used for the log line in onNetworkChange.
         */
        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("NetworkStatus{");
            sb.append("type=").append(type);
            sb.append(", ssid='").append(ssid).append('\'');
            sb.append(", bssid='").append(bssid).append('\'');
            sb.append(", open=").append(open);
            sb.append('}');
            return sb.toString();
        }
    }

}
