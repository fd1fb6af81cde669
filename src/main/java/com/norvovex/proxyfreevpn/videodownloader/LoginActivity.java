/*
 * Posts the typed username and password as a form on a plain background thread, then returns to
 * the main thread to handle the result. Success needs a 2xx response whose JSON has
 * "authenticated" true, plus a sessionid cookie. On success the cookies go into
 * SharedPrefsHelper's preferences, IsInstaLogin is set, and the joined cookie string is returned
 * to the caller as the "key" extra.
 */
package com.norvovex.proxyfreevpn.videodownloader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.norvovex.proxyfreevpn.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.gallery.FileUtils;
import app.gallery.SharedPrefsHelper;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs in to Instagram's web login and keeps the session cookies (ds_user_id, sessionid,
 * csrftoken) under the keys InstagramActivity reads and its logout clears.
 */
public class LoginActivity extends AppCompatActivity {
    public static final String LOGIN_PATH = "/accounts/login/";

    public EditText usernameInput;
    public EditText passwordInput;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameInput = findViewById(R.id.et_username);
        passwordInput = findViewById(R.id.et_password);
        progressBar = findViewById(R.id.pr_loading_bar);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    public void login() {
        final String url = System.getProperty("stub.www.instagram.com", "https://www.instagram.com") + LOGIN_PATH;
        final Request request = new Request.Builder().url(url)
                .post(new FormBody.Builder()
                        .add("username", usernameInput.getText().toString())
                        .add("password", passwordInput.getText().toString())
                        .build())
                .build();
        // The Handler is bound to the main looper so the result callback can touch views.
        final Handler main = new Handler(Looper.getMainLooper());
        progressBar.setVisibility(View.VISIBLE);
        // OkHttp's execute blocks, and Android forbids network calls on the main thread, so the
        // call runs on its own thread.
        new Thread(() -> {
            Map<String, String> cookies = new HashMap<>();
            StringBuilder cookieHeader = new StringBuilder();
            boolean authenticated = false;
            // try-with-resources closes the response; the body is read inside the block, before
            // the close.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                // Cookies are parsed from the response headers against the request url. A repeated
                // name keeps its last value in the map but appears twice in the header string.
                for (Cookie cookie : Cookie.parseAll(HttpUrl.get(url), response.headers())) {
                    cookies.put(cookie.name(), cookie.value());
                    // E.g. cookies a=1 and b=2 give "a=1; b=2", since the separator is skipped
                    // before the first.
                    cookieHeader.append(cookieHeader.length() == 0 ? "" : "; ").append(cookie.name()).append('=').append(cookie.value());
                }
                // All three conditions must hold; a body that is not JSON throws, which leaves
                // authenticated false.
                authenticated = response.isSuccessful()
                        && new JSONObject(response.body().string()).optBoolean("authenticated")
                        && cookies.containsKey("sessionid");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into a final local because authenticated is reassigned, and the lambda can
            // only capture effectively final values.
            final boolean ok = authenticated;
            main.post(() -> onLoginResult(ok, cookies, cookieHeader.toString()));
        }).start();
    }

    public void onLoginResult(boolean authenticated, Map<String, String> cookies, String cookieHeader) {
        progressBar.setVisibility(View.GONE);
        if (!authenticated) {
            FileUtils.showToast(this, "Login failed");
            return;
        }
        SharedPrefsHelper helper = SharedPrefsHelper.getInstance(this);
        // sessionid is always present on this path, since authenticated required it; csrftoken and
        // ds_user_id fall back to empty strings when absent.
        helper.preferences.edit()
                .putString("Cookies", cookieHeader)
                .putString("csrf", cookies.containsKey("csrftoken") ? cookies.get("csrftoken") : "")
                .putString("session_id", cookies.get("sessionid"))
                .putString("user_id", cookies.containsKey("ds_user_id") ? cookies.get("ds_user_id") : "")
                .apply();
        helper.setBoolean("IsInstaLogin", true);
        Intent intent = new Intent();
        intent.putExtra("key", cookieHeader);
        // The caller gets RESULT_OK with the cookie header; after a failure the screen stays open
        // with a toast.
        setResult(RESULT_OK, intent);
        finish();
    }
}
