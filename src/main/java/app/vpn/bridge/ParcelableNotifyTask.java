/*
 * Runnable that delivers a captured Parcelable to an ExecutorParcelableListener's delegate through
 * onResult, on the thread that executes it.
 */
package app.vpn.bridge;

import android.os.Parcelable;

public final class ParcelableNotifyTask implements Runnable {
    public final ExecutorParcelableListener owner;
    public final Parcelable parcel;

    public ParcelableNotifyTask(ExecutorParcelableListener owner, Parcelable parcel) {
        this.owner = owner;
        this.parcel = parcel;
    }

    @Override
    public final void run() {
        owner.delegate.onResult(this.parcel);
    }
}
