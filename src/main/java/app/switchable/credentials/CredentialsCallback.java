/*
 * Adds session data to a credentials load result before passing it on to a wrapped callback. The
 * DNS rules from the session config are written into the tunnel config. The transport id and
 * factory map are recorded so SwitchableTransport can pick the same transport later. Failures
 * reach the wrapped callback as a TrackableException that carries the parent attempt id and the
 * transport id.
 */
package app.switchable.credentials;

import android.text.TextUtils;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.TrackableException;
import com.anchorfree.hydrasdk.vpnservice.credentials.CredentialsResponse;
import com.google.gson.Gson;

import app.vpn.callback.ResultCallback;
import app.vpn.remote.fireshield.FireshieldConfigWriter;

import java.util.HashMap;

import org.json.JSONException;

public class CredentialsCallback implements ResultCallback {

    public final SwitchableCredentialsSource sourceRef;
    public final String transportId;
    public final String parentCaid;

    public final ResultCallback delegate;

    public CredentialsCallback(SwitchableCredentialsSource sourceRef, String transportId, String parentCaid, ResultCallback delegate) {
        this.sourceRef = sourceRef;
        this.transportId = transportId;
        this.parentCaid = parentCaid;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(Object result) {
        // The load result must be a CredentialsResponse; any other type throws ClassCastException
        // here.
        CredentialsResponse response = (CredentialsResponse) result;
        // The session's rules ride in the tunnel config as Fireshield categories.
        try {
            response = new CredentialsResponse(response.vpnParams, new FireshieldConfigWriter(sourceRef.context).writeRuleCategories(response.config,
                    SwitchableCredentialsSource.sessionConfigFrom(response.customParams).getDnsRules()), response.country, response.customParams, response.trackingData);
        } catch (JSONException e) {
            // Routing through onFailure gives the delegate the tracking extras as well. The return
            // makes sure the delegate never also gets a success.
            onFailure(HydraException.cast(e));
            return;
        }
        // SwitchableTransport.startWithCallback reads these two keys back to create and select the
        // matching transport.
        response.customParams.putString("key:transport:factories", new Gson().toJson(sourceRef.factories));
        response.customParams.putString("extra:transportid", transportId);
        // load passes "" when there is no earlier attempt, so the tracking key is only added for a
        // real parent. onFailure below adds it even when empty.
        if (!TextUtils.isEmpty(parentCaid)) {
            response.trackingData.putString("parent_caid", parentCaid);
        }
        response.trackingData.putString("server_protocol", transportId);
        delegate.onSuccess(response);
    }

    @Override
    public void onFailure(HydraException e) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("parent_caid", parentCaid);
        extras.put("server_protocol", transportId);
        delegate.onFailure(new TrackableException(extras, e));
    }
}
