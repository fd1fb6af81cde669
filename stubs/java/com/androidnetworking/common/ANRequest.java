// Replacement for com.androidnetworking.common.ANRequest: runs the request with OkHttp off the main thread, answers on the main looper.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {
    private final Request request;
    private final Priority priority;
    private final Object tag;

    ANRequest(Builder<?> builder) {
        HttpUrl.Builder url = HttpUrl.get(builder.url).newBuilder();
        for (String[] q : builder.queries) url.addQueryParameter(q[0], q[1]);
        Request.Builder rb = new Request.Builder().url(url.build()).headers(builder.headers.build());
        if (builder.form != null) rb.post(builder.form.build());
        request = rb.build();
        priority = builder.priority;
        tag = builder.tag;
    }

    public Priority getPriority() {
        return priority;
    }

    public Object getTag() {
        return tag;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(new ANError(ANError.CONNECTION_ERROR, 0, null, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String body = r.body() != null ? r.body().string() : "";
                    if (!r.isSuccessful()) {
                        ANError error = new ANError(ANError.RESPONSE_FROM_SERVER_ERROR, r.code(), body, null);
                        main.post(() -> listener.onError(error));
                        return;
                    }
                    JSONObject json = new JSONObject(body);
                    main.post(() -> listener.onResponse(json));
                } catch (IOException e) {
                    main.post(() -> listener.onError(new ANError(ANError.CONNECTION_ERROR, 0, null, e)));
                } catch (JSONException e) {
                    main.post(() -> listener.onError(new ANError(ANError.PARSE_ERROR, 0, null, e)));
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        final String url;
        final Headers.Builder headers = new Headers.Builder();
        final List<String[]> queries = new ArrayList<>();
        FormBody.Builder form;
        Priority priority = Priority.MEDIUM;
        Object tag;

        Builder(String url) {
            this.url = url;
        }

        public T addHeaders(String key, String value) {
            headers.add(key, value);
            return (T) this;
        }

        public T addQueryParameter(String key, String value) {
            queries.add(new String[]{key, value});
            return (T) this;
        }

        public T setPriority(Priority priority) {
            this.priority = priority;
            return (T) this;
        }

        public T setTag(Object tag) {
            this.tag = tag;
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(url);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        public PostRequestBuilder(String url) {
            super(url);
            form = new FormBody.Builder();
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            form.add(key, value);
            return this;
        }
    }
}
