/*
 * Turns a raw ApiResult into a typed response and hands the outcome to a wrapped ApiCallback
 * through an executor chosen when the dispatcher is built. onSuccess parses the body twice: first
 * as a BaseResponse to read its result code, then as the requested class when that code is
 * accepted. Rejected codes and parse errors both go through onFailure, so the wrapped callback
 * gets either the parsed object or an ApiException.
 */
package app.vpn.api.region;

import android.os.Looper;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.response.BaseResponse;
import com.anchorfree.hydrasdk.exceptions.ApiException;

import app.vpn.api.ApiCallback;
import app.vpn.api.ApiService;
import e.b.c.threading.DirectTaskExecutor;
import e.b.c.threading.ExecutorConfig;
import e.b.c.threading.MainThreadExecutor;
import e.b.c.threading.TaskExecutor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ApiCallbackDispatcher<T> implements ApiCallback {

    public final TaskExecutor executor;
    public final ApiCallback<T> callback;
    public final Class<T> responseClass;
    public final ApiService apiService;

    /**
     * Result codes counted as success; any other code, including a null from getResult, fails the
     * contains check and becomes an API failure.
     */
    public static final Set<String> successResults = new HashSet<>(Arrays.asList("OK", "UNLIMITED"));

    public ApiCallbackDispatcher(ApiService apiService, Class<T> responseClass, ApiCallback<T> callback) {
        this.executor = getExecutor();
        this.apiService = apiService;
        this.callback = callback;
        this.responseClass = responseClass;
    }

    private static TaskExecutor getExecutor() {
        // Decided once per dispatcher by the constructing thread: true only on the main looper's
        // thread, and a thread with no looper gets null from myLooper, so it takes the
        // DirectTaskExecutor branch.
        return Looper.getMainLooper() == Looper.myLooper() ? new MainThreadExecutor(new ExecutorConfig()) : new DirectTaskExecutor(new ExecutorConfig());
    }

    @Override
    public void onFailure(final ApiException e) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(ApiRequest request, Object data) {
        ApiResult result = (ApiResult) data;
        try {
            // The body is first read as a generic response to check its result code
            BaseResponse response = apiService.parser.fromJson(result.body, BaseResponse.class);
            if (successResults.contains(response.getResult())) {
                T parsedData = apiService.parser.fromJson(result.body, responseClass);
                executor.execute(new ResponseRunnable(this, request, parsedData));
            } else {
                // The status code from the result goes into the exception together with the parsed
                // generic body.
                onFailure(ApiException.fromApi(request, result.code, response));
            }
        }  catch (Exception e) {
            // Any exception from either parse or from the code check lands here, with the raw body
            // kept in the exception.
            onFailure(ApiException.fromJsonParser(request, e, result.body));
        }
    }
}
