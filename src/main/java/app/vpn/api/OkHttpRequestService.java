/*
 * Turns get and post calls into OkHttp requests against baseUrl plus path, then hands them to
 * execute, which makes sure the client exists, logs, and enqueues the call. prepare builds the
 * client lazily and refresh discards it; both are synchronized on this object. Any answer from the
 * server, whatever its status, goes to onSuccess as an ApiResult; only transport failures reach
 * onFailure.
 */
package app.vpn.api;

import android.util.Log;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.exceptions.ApiException;

import app.log.TaggedLogger;
import app.vpn.api.region.ApiResult;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The HTTP transport to the VPN backend at baseUrl. GET sends the params as the query, POST as a
 * form; requests are logged at log levels up to DEBUG.
 */
public class OkHttpRequestService implements ApiRequestService {
    public static final TaggedLogger LOG = new TaggedLogger("TransportConfig");

    public final String baseUrl;
    public final int logLevel;
    public final Map<String, Set<String>> domainSets;
    private OkHttpClient client;

    public OkHttpRequestService(String baseUrl, int logLevel, Map<String, Set<String>> domainSets) {
        this.baseUrl = baseUrl;
        this.logLevel = logLevel;
        this.domainSets = domainSets;
    }

    @Override
    public synchronized void prepare() {
        // Built once with 10-second connect and read timeouts; later calls reuse it until refresh
        // clears it.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
    }

    @Override
    public synchronized void refresh() {
        client = null;
    }

    @Override
    public void get(String path, Map<String, String> params, ApiCallback callback) {
        // HttpUrl.get throws IllegalArgumentException when baseUrl plus path is not a valid http
        // or https URL.
        HttpUrl.Builder url = HttpUrl.get(baseUrl + path).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        HttpUrl httpUrl = url.build();
        // The ApiRequest records the encoded query, for example "a=1&b=2" for params a=1 and b=2;
        // with no params, query() is null and the text "null" is recorded.
        execute(new Request.Builder().url(httpUrl).get().build(), new ApiRequest(path, "GET", String.valueOf(httpUrl.query())), callback);
    }

    @Override
    public void post(String path, Map<String, String> params, ApiCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are skipped because FormBody.Builder.add rejects null, while the logged
            // key list still names them.
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        execute(new Request.Builder().url(baseUrl + path).post(form.build()).build(), new ApiRequest(path, "POST", params.keySet().toString()), callback);
    }

    private void execute(Request request, final ApiRequest apiRequest, final ApiCallback callback) {
        // Called on every request, so a client dropped by refresh is rebuilt before use.
        prepare();
        // Android log levels rise from VERBOSE to ASSERT, so VERBOSE and DEBUG log here while INFO
        // and above stay quiet.
        if (logLevel <= Log.DEBUG) {
            LOG.debug("Request " + apiRequest);
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LOG.debugThrowable(e);
                callback.onFailure(ApiException.unexpected(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full and the response closed before the callback, so the
                // callback gets a plain string and the connection is released. A 404 or 500 still
                // arrives here as a success, carrying its code.
                String body = response.body() != null ? response.body().string() : "";
                response.close();
                if (logLevel <= Log.DEBUG) {
                    LOG.debug("Response " + response.code() + " for " + apiRequest.path);
                }
                callback.onSuccess(apiRequest, new ApiResult(body, response.code()));
            }
        });
    }
}
