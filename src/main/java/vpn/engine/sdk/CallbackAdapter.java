/*
 * Forwards both outcomes unchanged to a raw ResultCallback, so a Boolean-typed SDK call can report
 * to a callback of any result type.
 */
package vpn.engine.sdk;

import com.anchorfree.hydrasdk.exceptions.HydraException;

import app.vpn.callback.ResultCallback;

/**
 * Hands the SDK's yes/no answer to a callback that takes any result.
 */
public class CallbackAdapter implements ResultCallback<Boolean> {
    public final ResultCallback delegate;

    public CallbackAdapter(ResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Boolean answer) {
        delegate.onSuccess(answer);
    }

    @Override
    public void onFailure(HydraException e) {
        delegate.onFailure(e);
    }
}
