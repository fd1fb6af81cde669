/*
 * Callback for an operation that either completes or fails with a HydraException. EMPTY is a
 * shared implementation that ignores both outcomes.
 */
package app.vpn.callback;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public interface CompletionCallback {

    CompletionCallback EMPTY = new CompletionCallback() {

        @Override
        public void onError(HydraException vpnException) {

        }

        @Override
        public void onComplete() {

        }
    };
    /**
     * Called on error.
     */
    void onError(HydraException ex);

    /**
     * Called when operation is completed.
     */
    void onComplete();
}
