package app.vpn.callback;

import android.os.Parcelable;

/**
 * Callback with a single method that receives a Parcelable result.
 */
public interface ParcelableCallback<T extends Parcelable> {

    /**
     * Called when the parcelable response is received
     *
     * @param object returned object
     */
    void onResult(T object);
}
