package app.instagram.api;

import android.util.Log;

import com.google.gson.Gson;

import i.a0;
import i.b0;
import i.d0;
import i.h0;
import i.i0;
import i.u;
import i.v;
import i.w;
import i.x;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import m.k_2;
import m.n;
import m.o;
import m.r.a.g_2;

import org.json.JSONObject;

/**
 * Shares one static retrofit across instances, built with three two-minute timeouts.
 */
public class ApiClient {

    public static o retrofit;

    public static final ApiClient INSTANCE = new ApiClient();

    public ApiClient() {
        i.n0.a loggingInterceptor = new i.n0.a();
        // Headers (including the Cookie header) are not logged
        loggingInterceptor.b_3 = i.n0.a.a_2.BASIC;
        a0.a builder = new a0.a();
        builder.c(2L, TimeUnit.MINUTES);
        builder.b(2L, TimeUnit.MINUTES);
        builder.f(2L, TimeUnit.MINUTES);
        builder.a(new x() {
            @Override
            public h0 a(x.a chain) {
                try {
                    return ApiClient.this.interceptResponse(chain);
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return null;
                }
            }
        });
        builder.a(loggingInterceptor);
        a0 client = new a0(builder);
        // Only the first constructor call builds retrofit. Later instances keep the existing one,
        // so the client they build is not stored.
        if (ApiClient.retrofit == null) {
            k_2 platform = k_2.a;
            ArrayList converterFactories = new ArrayList<>();
            List callAdapterFactories = new ArrayList<>();
            converterFactories.add(new m.a());
            w baseUrl = w.i("https://www.instagram.com/");
            if (baseUrl == null) {
                throw new IllegalArgumentException("Illegal URL: https://www.instagram.com/");
            }
            // The base URL must end in a slash, which shows as an empty last path segment; any
            // other base URL is rejected.
            List<String> list = baseUrl.g_4;
            if (!"".equals(list.get(list.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            Gson gson = new Gson();
            converterFactories.add(new m.s.a.a(gson));
            callAdapterFactories.add(new g_2(null, false));
            Executor callbackExecutor = platform.b();
            ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
            adapterFactories.add(platform.a(callbackExecutor));
            ArrayList converters = new ArrayList<>(converterFactories);
            ApiClient.retrofit = new o(client, baseUrl, converters, adapterFactories, callbackExecutor, false);
        }
    }

    /**
     * Throws NullPointerException if retrofit is null. INSTANCE runs the constructor when the
     * class loads, which sets it.
     */
    public InstagramApi createApi() {
        o retrofit = ApiClient.retrofit;
        Objects.requireNonNull(retrofit);
        // InstagramApi must stay a plain interface that extends nothing, or creation fails here.
        if (!InstagramApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (InstagramApi.class.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        if (retrofit.g) {
            k_2 platform = k_2.a;
            for (Method method : InstagramApi.class.getDeclaredMethods()) {
                if (!platform.d(method)) {
                    retrofit.b(method);
                }
            }
        }
        return (InstagramApi) Proxy.newProxyInstance(InstagramApi.class.getClassLoader(),
                new Class[]{InstagramApi.class}, new n(retrofit, InstagramApi.class));
    }

    /**
     * Only 200 responses get their body rewritten; any other status is returned unchanged.
     */
    public h0 interceptResponse(x.a chain) throws IOException {
        h0 response = null;
        try {
            d0 request = chain.request();
            response = chain.c(request);
            if (response.f != 200) return response;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return response;
        }

        try {
            // Re-serialize the JSON body, log it and put it back into the response
            JSONObject jsonObject = new JSONObject(response.i.E());
            String jsonBody = jsonObject.toString();
            logChunked("" + jsonBody);

            d0 request = response.c;
            b0 protocol = response.d;
            int code = response.f;
            String message = response.e_4;
            u handshake = response.g;
            v.a headers = response.h_4.e();
            h0 networkResponse = response.j;
            h0 cacheResponse = response.k;
            h0 priorResponse = response.l;
            long sentRequestAtMillis = response.m;
            long receivedResponseAtMillis = response.n;
            i.m0.d.c_2 exchange = response.o;
            // The rebuilt response carries jsonBody, so later readers get the re-serialized text,
            // which can differ in spacing from what the server sent.
            i0 body = i0.C(response.i.B(), jsonBody);
            // These checks throw IllegalStateException, which the catch below turns into returning
            // the original response.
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

            return new h0(
                    request,
                    protocol,
                    message,
                    code,
                    handshake,
                    headers.c(),
                    body,
                    networkResponse,
                    cacheResponse,
                    priorResponse,
                    sentRequestAtMillis,
                    receivedResponseAtMillis,
                    exchange
            );
        } catch (Exception e) {
            e.printStackTrace();
            return response;
        }
    }

    /**
     * Splits the text into 4050-character pieces so each Log.d entry stays under logcat's
     * per-entry limit of about 4 KB.
     */
    public final void logChunked(String jsonBody) {
        int chunkSize = 4050;
        int maxLogSize = chunkSize;
        // For example, 9000 characters log [0,4050), [4050,8100) and [8100,9000). An exact
        // multiple of 4050, or an empty string, ends with one empty line.
        for (int i = 0; i <= jsonBody.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i+1) * maxLogSize;
            end = end > jsonBody.length() ? jsonBody.length() : end;
            Log.d("Response::", jsonBody.substring(start, end));
        }
    }

}
