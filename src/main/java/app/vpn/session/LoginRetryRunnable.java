/*
 * Posted by LoginCallback after a successful retry login; it signals completion to the callback
 * that asked for the retry.
 */
package app.vpn.session;

public class LoginRetryRunnable implements Runnable {
    public final LoginCallback loginCallback;

    public LoginRetryRunnable(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        loginCallback.callback.onComplete();
    }
}
