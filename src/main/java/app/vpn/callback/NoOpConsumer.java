/*
 * RemoteConsumer that discards every value; NO_OP is a shared instance.
 */
package app.vpn.callback;

public class NoOpConsumer implements RemoteConsumer{
    public static final RemoteConsumer NO_OP = new NoOpConsumer();
    @Override
    public void accept(Object t) {
        // no operation
    }
}
