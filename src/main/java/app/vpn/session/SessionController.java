/*
 * Serves the session callbacks by driving the HydraCore held in sessionService: changing the
 * virtual location, sending a refresh flagged extra:update_rules, and starting the VPN. Location
 * changes and starts first bind to the service through its connector, then run a request object on
 * the Bolts background executor and give the outcome to a ConnectListener. Starts and refreshes
 * first ask for the current VPN state, and a start proceeds only from IDLE or ERROR. SessionRelay
 * and StartResultHandler post results to the shared mainHandler, and SessionRelay passes them
 * through the single worker thread first.
 */
package app.vpn.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.anchorfree.hydrasdk.HydraSDKConfig;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.WrongStateException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.anchorfree.hydrasdk.vpnservice.VpnParams;
import com.anchorfree.hydrasdk.vpnservice.credentials.AppPolicy;

import app.vpn.service.client.ConnectListener;
import app.vpn.service.client.ConnectRequest;
import app.vpn.hydra.core.HydraCore;
import app.vpn.service.client.LocationRequest;
import app.vpn.service.client.UpdateRulesRequest;
import app.vpn.session.backend.CredentialsStore;
import app.vpn.session.backend.SessionCallbacks;
import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ResultCallback;
import app.switchable.credentials.SwitchableCredentialsSource;
import app.log.TaggedLogger;
import app.crypto.PreferenceStore;
import bolts.Task;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SessionController implements SessionCallbacks {
    public static final TaggedLogger LOG = HydraSdk.LOG;

    public final String groupId;
    /**
     * Main-looper handler; SessionRelay, StartResultHandler and the dispatch classes post
     * caller-facing callbacks through it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so outcomes submitted by SessionRelay run one at a time in submission order
     * before being forwarded to the main thread.
     */
    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Holds the saved last start parameters and the login token and type that StartResultHandler
     * reads on a 401.
     */
    public PreferenceStore preferenceStore;
    /**
     * Supplies credentials for refreshes, server credentials after a successful start, and the
     * login used after a 401.
     */
    public CredentialsStore credentialsStore;
    public HydraCore sessionService;
    public HydraSDKConfig hydraConfig;
    public ClientInfo clientInfo;

    public SessionController(HydraCore core, CredentialsStore credentialsStore, PreferenceStore preferenceStore, ClientInfo clientInfo,
                             String groupId, HydraSDKConfig hydraConfig) {
        this.sessionService = core;
        this.credentialsStore = credentialsStore;
        this.preferenceStore = preferenceStore;
        this.clientInfo = clientInfo;
        this.groupId = groupId;
        this.hydraConfig = hydraConfig;
    }

    /**
     * SessionRelay wraps the callback so it fires on the main thread. In Bolts, the
     * LocationRequest continuation runs only if binding succeeded, but the ConnectListener
     * continuation always runs, so it also receives a bind failure.
     */
    @Override
    public void requestLocation(String location, CompletionCallback completionCallback) {
        HydraCore core = sessionService;
        SessionRelay relay = new SessionRelay(this, completionCallback);
        // bind to the service first, then run the request on the bound connection
        Task task = core.connector.bind(core.context);
        LocationRequest request = new LocationRequest(core, location);
        Executor executor = Task.BACKGROUND_EXECUTOR;
        task.onSuccessTask(request, executor, null)
                .continueWith(new ConnectListener(core, relay), executor, null);
    }

    /**
     * Unlike startVpn, this bundle carries the stored credentials and default VpnParams. The
     * UpdateRulesRequest is the callback of the state query, so it receives the current VPN state
     * along with the bundle, location and reason.
     */
    @Override
    public void refreshSession(SessionConfig sessionConfig, CompletionCallback completionCallback) {
        VpnParams params = VpnParams.newBuilder().build();

        Credentials credentials = credentialsStore.getCredentials();
        Bundle bundle = SwitchableCredentialsSource.buildStartBundle(params,
                sessionConfig, credentials, clientInfo, groupId, hydraConfig.getPatcher(),
                hydraConfig.getTransportFactories());
        bundle.putBoolean("extra:update_rules", true);

        sessionService.getVPNState(new UpdateRulesRequest(
                sessionService,
                completionCallback,
                sessionConfig.getVirtualLocation(),
                sessionConfig.getReason(),
                bundle
        ));
    }

    /**
     * The session config is saved as JSON under pref:sdk:last-start-params before the state check,
     * so it is stored even when the start is then refused.
     */
    @Override
    public void startVpn(final SessionConfig sessionConfig, final VpnParams vpnParams, final ResultCallback<ServerCredentials> callback) {
        LOG.warningFormatted("StartVPN: params: %s\n session: %s", vpnParams, sessionConfig.toString());

        PreferenceStore.Editor editor = new PreferenceStore.Editor(preferenceStore);
        String sessionJson = SwitchableCredentialsSource.createGson().toJson(sessionConfig);
        editor.strings.put("pref:sdk:last-start-params", sessionJson);
        editor.commit();

        // Credentials are passed as null here, whereas refreshSession passes the stored ones.
        final Bundle startBundle = SwitchableCredentialsSource.buildStartBundle(
                vpnParams,
                sessionConfig,
                null,
                clientInfo,
                groupId,
                hydraConfig.getPatcher(),
                hydraConfig.getTransportFactories());

        // Both the transport mode here and transport_id below take the same value, getTransport().
        startBundle.putString("transport:extra:mode", sessionConfig.getTransport());

        sessionService.getVPNState(new ResultCallback<VPNState>() {
            @Override
            public void onSuccess(VPNState state) {
                // Only an idle VPN or one in error may be started. Any other state fails with
                // WrongStateException, and start is never called.
                if (state == VPNState.IDLE || state == VPNState.ERROR) {
                    startBundle.putString("reason_info", sessionConfig.getReason());
                    startBundle.putString("transport_id", sessionConfig.getTransport());

                    start(sessionConfig, vpnParams, startBundle, callback);
                } else {
                    callback.onFailure(
                            new WrongStateException("Wrong state to call start"));
                }
            }

            @Override
            public void onFailure(HydraException e) {
                // Failures of the state query itself go straight to the caller, without being
                // posted to mainHandler.
                callback.onFailure(e);
            }
        });
    }

    /**
     * Removes any previous sd_history file, then binds and runs a ConnectRequest built from the
     * config and bundle; StartResultHandler turns the outcome into the caller's result.
     */
    private void start(SessionConfig sessionConfig, VpnParams vpnParams, Bundle sessionBundle, ResultCallback<ServerCredentials>
            callback) {
        try {
            File historyFile = new File(HydraSdk.filesDir, "sd_history");
            // A failed delete is only logged, and the start continues either way.
            if (historyFile.exists() && !historyFile.delete()) {
                TaggedLogger.sLogger.warning(HydraSdk.LOG.tag, "Failed to delete sd_history");
            }
        } catch (Throwable e) {
            // Any throwable from the file step is logged and swallowed so it cannot block the
            // connection attempt; String.valueOf turns a null message into the text "null".
            HydraSdk.LOG.errorWithCause(String.valueOf(e.getMessage()), e);
        }

        HydraCore core = sessionService;
        String virtualLocation = sessionConfig.getVirtualLocation();
        String reason = sessionConfig.getReason();
        AppPolicy appPolicy = sessionConfig.getAppPolicy();
        // Keeps the config and params so the 401 branch can hand them to a ConnectCallback after
        // logging in again.
        StartResultHandler resultHandler = new StartResultHandler(this, callback, sessionConfig, vpnParams,
                sessionBundle);
        TaggedLogger.sLogger.info(core.logger.tag, "Start vpn and check bound");
        // bind to the service first, then connect on the bound connection
        Task task = core.connector.bind(core.context);
        ConnectRequest request = new ConnectRequest(core, virtualLocation, reason, appPolicy, sessionBundle);
        Executor executor = Task.BACKGROUND_EXECUTOR;
        // As in requestLocation, ConnectRequest runs only after a successful bind, while the
        // listener sees either outcome.
        task.onSuccessTask(request, executor, null)
                .continueWith(new ConnectListener(core, resultHandler), executor, null);
    }
}
