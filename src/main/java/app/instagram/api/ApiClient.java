/*
 * Builds one shared Retrofit that sends requests through an OkHttp client with two-minute
 * timeouts, a body-rewriting interceptor and basic logging, and hands out InstagramApi proxies
 * from it. For a status-200 response whose body is a JSON object, the body is parsed, written back
 * as compact text, logged to logcat in chunks and placed in a rebuilt response. The static
 * retrofit field is set only by the first constructor call, which INSTANCE makes at class load,
 * and createApi needs it set.
 */
package app.instagram.api;

import android.util.Log;

import com.google.gson.Gson;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONObject;

public class ApiClient {

    /**
     * Shared by all instances; later constructors build a new client but keep the Retrofit made
     * first, so only the first client's settings apply.
     */
    public static Retrofit retrofit;

    /**
     * Created at class load, so retrofit is set before any other instance can be made.
     */
    public static final ApiClient INSTANCE = new ApiClient();

    public ApiClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Headers (including the Cookie header) are not logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A read longer than two minutes ends in SocketTimeoutException, which interceptResponse
        // prints and rethrows.
        builder.connectTimeout(2L, TimeUnit.MINUTES);
        builder.readTimeout(2L, TimeUnit.MINUTES);
        builder.writeTimeout(2L, TimeUnit.MINUTES);
        // Added before the logging interceptor, so it wraps it: logging sees the response from the
        // network before its body is replaced.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                try {
                    return ApiClient.this.interceptResponse(chain);
                } catch (IOException e) {
                    // The exception is printed and then rethrown, so the call still fails with the
                    // same exception.
                    e.printStackTrace();
                    throw e;
                }
            }
        });
        builder.addInterceptor(loggingInterceptor);
        OkHttpClient client = new OkHttpClient(builder);
        if (ApiClient.retrofit == null) {
            String base = System.getProperty("stub.www.instagram.com", "https://www.instagram.com") + "/";
            HttpUrl baseUrl = HttpUrl.parse(base);
            // HttpUrl.parse returns null for text that is not an http or https URL, such as a
            // value with no scheme.
            if (baseUrl == null) {
                throw new IllegalArgumentException("Illegal URL: " + base);
            }
            List<String> list = baseUrl.pathSegments();
            // A base ending in / has an empty last path segment, which lets Retrofit resolve
            // relative @Url values against it.
            if (!"".equals(list.get(list.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            Gson gson = new Gson();
            ApiClient.retrofit = new Retrofit.Builder().client(client).baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
    }

    public InstagramApi createApi() {
        Retrofit retrofit = ApiClient.retrofit;
        Objects.requireNonNull(retrofit);
        // These checks repeat Retrofit's own interface validation before the proxy is built.
        if (!InstagramApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (InstagramApi.class.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        // Each call returns a new proxy; all proxies share the one Retrofit and its client.
        return retrofit.create(InstagramApi.class);
    }

    /**
     * Passes the request on and, only for status 200, swaps the body for its re-serialized JSON
     * form. Any other status comes back untouched, and a failure during the rewrite returns the
     * response as received.
     */
    public Response interceptResponse(Interceptor.Chain chain) throws IOException {
        Response response = null;
        try {
            Request request = chain.request();
            response = chain.proceed(request);
            if (response.code() != 200) return response;
        } catch (SocketTimeoutException e) {
            // Only a timeout is caught here, to print it; other IOExceptions go on to the outer
            // interceptor.
            e.printStackTrace();
            throw e;
        }

        // peekBody with Long.MAX_VALUE buffers the whole body in memory before parsing.
        try {
            // Re-serialize the JSON body, log it and put it back into the response; the body is
            // peeked, so a body that is no JSON object stays whole in the original response
            JSONObject jsonObject = new JSONObject(response.peekBody(Long.MAX_VALUE).string());
            String jsonBody = jsonObject.toString();
            logChunked("" + jsonBody);

            // Every field except the body is copied, so Retrofit sees the same status, headers and
            // timing as before.
            Request request = response.request();
            Protocol protocol = response.protocol();
            int code = response.code();
            String message = response.message();
            Handshake handshake = response.handshake();
            Headers.Builder headers = response.headers().newBuilder();
            Response networkResponse = response.networkResponse();
            Response cacheResponse = response.cacheResponse();
            Response priorResponse = response.priorResponse();
            long sentRequestAtMillis = response.sentRequestAtMillis();
            long receivedResponseAtMillis = response.receivedResponseAtMillis();
            // The new body keeps the original content type, but its text is the compact JSON.
            ResponseBody body = ResponseBody.create(response.body().contentType(), jsonBody);
            // These checks mirror Response.Builder.build, so a bad field throws inside the try and
            // the original response is returned.
            if (code < 0) {
                throw new IllegalStateException("code < 0: " + code);
            }
            if (request == null) {
                throw new IllegalStateException("request == null");
            }
            if (protocol == null) {
                throw new IllegalStateException("protocol == null");
            }
            if (message == null) {
                throw new IllegalStateException("message == null");
            }

            return new Response.Builder()
                    .request(request)
                    .protocol(protocol)
                    .message(message)
                    .code(code)
                    .handshake(handshake)
                    .headers(headers.build())
                    .body(body)
                    .networkResponse(networkResponse)
                    .cacheResponse(cacheResponse)
                    .priorResponse(priorResponse)
                    .sentRequestAtMillis(sentRequestAtMillis)
                    .receivedResponseAtMillis(receivedResponseAtMillis)
                    .build();
        } catch (Exception e) {
            // Any failure here, such as a parse error, returns the response unchanged.
            e.printStackTrace();
            return response;
        }
    }

    /**
     * Writes the text to logcat in pieces of at most 4050 characters, keeping each entry under
     * logcat's per-entry size limit.
     */
    public final void logChunked(String jsonBody) {
        int chunkSize = 4050;
        // Runs length/4050 + 1 times: 9000 characters give 2 + 1 = 3 chunks, [0,4050), [4050,8100)
        // and [8100,9000), and an empty string logs one empty chunk.
        for (int i = 0; i <= jsonBody.length() / chunkSize; i++) {
            int start = i * chunkSize;
            int end = (i+1) * chunkSize;
            // Clamps the end of the last chunk to the string length, so substring does not throw.
            end = end > jsonBody.length() ? jsonBody.length() : end;
            Log.d("Response::", jsonBody.substring(start, end));
        }
    }

}
