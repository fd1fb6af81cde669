/*
 * Delivers a parsed success to the dispatcher's wrapped callback, so the call happens on whatever
 * thread the dispatcher's executor uses to run it.
 */
package app.vpn.api.region;

import com.anchorfree.hydrasdk.api.ApiRequest;

public class ResponseRunnable implements Runnable {

    public final ApiCallbackDispatcher dispatcher;
    public final ApiRequest request;
    public final Object data;

    public ResponseRunnable(ApiCallbackDispatcher dispatcher, ApiRequest request, Object data) {
        this.dispatcher = dispatcher;
        this.request = request;
        this.data = data;
    }

    @Override
    public void run() {
        dispatcher.callback.onSuccess(request, data);
    }
}
