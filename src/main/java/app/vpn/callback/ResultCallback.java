package app.vpn.callback;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public interface ResultCallback<T> {
    /**
     * Shared instance that ignores both outcomes. Its raw type lets it stand in for any T.
     */
    @SuppressWarnings("unchecked")
    ResultCallback EMPTY = new ResultCallback() {
        @Override
        public void onSuccess(Object token) {
            // no-op
        }

        @Override
        public void onFailure(HydraException t) {
            // no-op
        }
    };

    /**
     * Called when operation is completed.
     *
     * @param data returned data
     */
    void onSuccess(T data);

    /**
     * Called on error.
     *
     * @param vpnException error
     */
    void onFailure(HydraException vpnException);

}
