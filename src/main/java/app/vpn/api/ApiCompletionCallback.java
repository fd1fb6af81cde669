/*
 * onComplete signals success; onError carries the ApiException of a failed call.
 */
package app.vpn.api;

import com.anchorfree.hydrasdk.exceptions.ApiException;

/**
 * The outcome of a backend call that returns nothing.
 */
public interface ApiCompletionCallback {
    void onComplete();

    void onError(ApiException e);
}
