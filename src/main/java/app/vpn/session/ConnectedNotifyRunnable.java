/*
 * Runnable that calls onComplete on a UserCallbackAdapter's listener; the adapter posts it to the
 * main handler when a user is fetched.
 */
package app.vpn.session;

public class ConnectedNotifyRunnable implements Runnable {
    public final UserCallbackAdapter userCallback;

    public ConnectedNotifyRunnable(UserCallbackAdapter userCallback) {
        this.userCallback = userCallback;
    }

    @Override
    public void run() {
        userCallback.listener.onComplete();
    }
}
