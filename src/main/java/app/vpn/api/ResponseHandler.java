/*
 * onResult gets the step's value; onError gets the ApiException when the step failed.
 */
package app.vpn.api;

import com.anchorfree.hydrasdk.exceptions.ApiException;

/**
 * Receives the result of a background step, or its error.
 */
public interface ResponseHandler<T> {
    void onResult(T result);

    void onError(ApiException e);
}
