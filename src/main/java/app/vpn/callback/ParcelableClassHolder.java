package app.vpn.callback;

import android.os.Parcelable;

/**
 * Stores the runtime class of T, which erasure would otherwise hide, for use in parceling.
 */
public abstract class ParcelableClassHolder<T extends Parcelable> implements ParcelableCallback<T> {

    public final Class<T> parcelableClass;


    /**
     * @param parcelableClass class of the generic type used for parceling.
     */

    public ParcelableClassHolder(Class<T> parcelableClass) {
        this.parcelableClass = parcelableClass;
    }

}
