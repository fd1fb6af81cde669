/*
 * Turns an exception plus a Bundle of extra fields into a flat string map for telemetry, with the
 * keys error, error_code and notes. The exception's type picks the error label, a code string and
 * the notes text, which default to the message, "6" and the full stack trace. Every bundle entry
 * is then added as a string.
 */
package app.vpn.session;

import android.os.Bundle;

import com.anchorfree.hydrasdk.exceptions.ApiHydraException;
import com.anchorfree.hydrasdk.exceptions.CaptivePortalErrorException;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.InternalException;
import com.anchorfree.hydrasdk.exceptions.NetworkException;
import com.anchorfree.hydrasdk.exceptions.RequestException;
import com.anchorfree.hydrasdk.exceptions.VPNException;

import java.util.HashMap;

public class ExceptionErrorMap extends HashMap<String, String> {

    public final Exception error;
    public final Bundle bundle;

    public ExceptionErrorMap(TelemetryTracker tracker, Exception error, Bundle bundle) {
        super();
        this.error = error;
        this.bundle = bundle;

        // These are defaults, and each branch below overrides only what it sets. Code "6" survives
        // only for a VPNException with VPN_PERMISSION_DENIED_BY_USER and for an InternalException
        // caused by IllegalStateException.
        String errorType = error.getMessage();
        String notes = TelemetryTracker.stackTraceOf(error);
        String errorCode = "6";

        // The label is the cause's class name when there is one; for example, a NetworkException
        // caused by SocketTimeoutException gives error "SocketTimeoutException" with code "4".
        if (error instanceof NetworkException) {
            errorCode = "4";
            if (error.getCause() != null) {
                errorType = error.getCause().getClass().getSimpleName();
            } else {
                errorType = "NetworkException";
            }
        } else if (error instanceof VPNException) {
            VPNException vpnException = (VPNException) error;
            if (vpnException.getCode() == VPNException.VPN_PERMISSION_DENIED_BY_USER) {
                errorType = "VPNException:" + String.valueOf(vpnException.getCode());
            } else if (vpnException.getCode() == -4) {
                errorType = "SystemPermissionsErrorException";
                errorCode = "1";
            } else {
                errorType = "VPNException:" + String.valueOf(vpnException.getCode());
                errorCode = "2";
            }
        } else if (error instanceof RequestException) {
            RequestException requestException = (RequestException) error;
            errorType = "RequestException";
            errorCode = "5";
            // notes holds the request's result text, not a stack trace.
            notes = requestException.getResult();
        } else if (error instanceof InternalException) {
            // The cause decides label and code, and after every branch the cause's stack trace is
            // appended to notes.
            if (error.getCause() instanceof CaptivePortalErrorException) {
                errorCode = "4";
                errorType = "CaptivePortalErrorException";
                notes = error.getCause().getMessage() + "\n";
            } else if (error.getCause() instanceof NetworkException) {
                errorCode = "4";
                errorType = "NetworkException";
                notes = error.getCause().getMessage();
            } else if (error.getCause() instanceof RequestException) {
                errorCode = "5";
                RequestException requestException = (RequestException) error.getCause();
                errorType = "RequestException";
                notes = requestException.getResult();
            } else if (error.getCause() instanceof IllegalStateException) {
                errorType = "Already starting";
                notes = error.getCause().getMessage();
            } else {
                notes = error.getCause().getMessage();
                errorCode = "1";
                errorType = "InternalException";
            }
            notes += TelemetryTracker.stackTraceOf(error.getCause());
        } else if (error instanceof ApiHydraException) {
            ApiHydraException apiHydraException = (ApiHydraException) error;
            notes = TelemetryTracker.stackTraceOf(error);
            errorType = "ApiHydraException: " + String.valueOf(apiHydraException.getCode());
            errorCode = "5";
        } else {
            // Any remaining exception gets code "1"; only a HydraException also replaces the label
            // with its message and resets notes, otherwise the defaults stay.
            if (error instanceof HydraException) {
                HydraException hydraException = (HydraException) error;
                notes = TelemetryTracker.stackTraceOf(error);
                errorType = hydraException.getMessage();
            }
            errorCode = "1";
        }

        this.put("error", errorType);
        this.put("error_code", errorCode);
        this.put("notes", notes);

        // put all bundle keys as value strings
        for (String key : bundle.keySet()) {
            // This runs after the three fixed keys, so a bundle key named error, error_code or
            // notes replaces the computed value; bundle must not be null.
            this.put(key, String.valueOf(this.bundle.get(key)));
        }
    }
}
