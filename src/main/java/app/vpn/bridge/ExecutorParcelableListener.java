/*
 * onResult only queues a ParcelableNotifyTask built from this listener and the data, so any work
 * on the result happens wherever and whenever the executor runs it.
 */
package app.vpn.bridge;

import android.os.Parcelable;

import app.vpn.callback.ParcelableCallback;

import java.util.concurrent.Executor;

public class ExecutorParcelableListener<T extends Parcelable> implements ParcelableCallback<T> {

    public final ParcelableCallback<T> delegate;
    public final Executor executor;

    public ExecutorParcelableListener(ParcelableCallback<T> delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void onResult(T data) {
        executor.execute(new ParcelableNotifyTask(this, data));
    }
}
