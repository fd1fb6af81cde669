/*
 * Stateless Callable shared through INSTANCE; its call does nothing and always returns null.
 */
package app.vpn.bridge;

import java.util.concurrent.Callable;

public final class ShadowActivityCallable implements Callable {
    public static final ShadowActivityCallable INSTANCE = new ShadowActivityCallable();

    @Override
    public final Object call() {
        return null;
    }
}
