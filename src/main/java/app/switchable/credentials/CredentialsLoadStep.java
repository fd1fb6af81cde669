/*
 * Runs after the remote config refresh finishes. It puts the refresh result into the start bundle,
 * then asks the selected credentials source to load, wrapping the caller's callback in a
 * CredentialsCallback.
 */
package app.switchable.credentials;

import android.os.Bundle;

import com.anchorfree.vpnsdk.userprocess.ConnectionAttemptId;

import app.vpn.callback.ResultCallback;
import bolts.Continuation;
import bolts.Task;

import java.io.Serializable;

public final class CredentialsLoadStep implements Continuation {

    public final SwitchableCredentialsSource sourceRef;
    public final Bundle bundle;
    public final String caId;
    public final ConnectionAttemptId attemptId;
    public final String transportId;
    public final String parentCaid;
    public final ResultCallback callback;

    public CredentialsLoadStep(SwitchableCredentialsSource sourceRef, Bundle bundle, String caId, ConnectionAttemptId attemptId, String transportId, String parentCaid, ResultCallback callback) {
        this.sourceRef = sourceRef;
        this.bundle = bundle;
        this.caId = caId;
        this.attemptId = attemptId;
        this.transportId = transportId;
        this.parentCaid = parentCaid;
        this.callback = callback;
    }

    @Override
    public Object then(Task task) {
        // This replaces the cached config that load stored before the refresh. The cast requires
        // the task result to be Serializable.
        bundle.putSerializable("extra:remote:config", (Serializable) task.getResult());

        sourceRef.currentSource.load(caId, attemptId, bundle,
                new CredentialsCallback(sourceRef, transportId, parentCaid, callback)
        );
        // The null return only completes this continuation; the caller learns the outcome through
        // the callback alone.
        return null;
    }
}
