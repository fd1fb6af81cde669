// Stands in for the Instagram web endpoints the downloader calls. A plain sign-in stand-in (POST /accounts/login/,
// accounts from www.instagram.com/accounts.properties) issues the session cookies; the post (/p/<code>/?__a=1),
// story-tray and reel-feed answers come from the data files (posts/<code>.json, tray.json, reels/<pk>.json) and are
// given only to a request whose Cookie carries an issued sessionid with its ds_user_id. Media files are plain data.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class InstagramEndpoints {
    static final String HOST = "/www.instagram.com";
    /** Issued sessionid -> the user's pk. */
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    private InstagramEndpoints() {
    }

    static void register() {
        StubServer.on(HOST + "/accounts/login/", InstagramEndpoints::login);
        StubServer.on(HOST + "/p/*", (s, ex) -> answer(s, ex, String.valueOf(ex.getRequestURI().getQuery()).contains("__a=1")
                ? "/posts/" + segment(ex, 3) + ".json" : null));
        StubServer.on(HOST + "/api/v1/feed/reels_tray/", (s, ex) -> answer(s, ex, "/tray.json"));
        StubServer.on(HOST + "/api/v1/users/*", (s, ex) -> answer(s, ex, "/reels/" + segment(ex, 5) + ".json"));
    }

    static String segment(HttpExchange ex, int index) {
        String[] parts = ex.getRequestURI().getPath().split("/");
        return index < parts.length ? parts[index] : "";
    }

    /** Form username/password; a known pair gets {"authenticated":true} and the cookies sessionid, ds_user_id, csrftoken. */
    static void login(StubServer s, HttpExchange ex) throws IOException {
        Map<String, String> form = s.form(ex);
        Properties accounts = new Properties();
        accounts.load(new ByteArrayInputStream(s.file(HOST + "/accounts.properties")));
        String[] account = accounts.getProperty(form.getOrDefault("username", ""), "").split(",");
        // The password is compared as plain text and no CSRF token is checked, whereas Instagram's
        // web sign-in posts an encrypted enc_password and requires the csrftoken.
        if (!"POST".equals(ex.getRequestMethod()) || account.length != 2 || !account[0].equals(form.get("password"))) {
            s.json(ex, 200, "{\"authenticated\":false,\"status\":\"ok\"}");
            return;
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(session, account[1]);
        ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + session + "; Path=/; HttpOnly");
        ex.getResponseHeaders().add("Set-Cookie", "ds_user_id=" + account[1] + "; Path=/");
        ex.getResponseHeaders().add("Set-Cookie", "csrftoken=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
        s.json(ex, 200, "{\"authenticated\":true,\"user\":true,\"userId\":\"" + account[1] + "\",\"status\":\"ok\"}");
    }

    /** The data file, for a request with a valid session; else 403 login_required, or 404 with no such file. */
    static void answer(StubServer s, HttpExchange ex, String file) throws IOException {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        String session = cookie(cookie, "sessionid");
        byte[] body = file == null ? null : s.file(HOST + file);
        if (session == null || !SESSIONS.getOrDefault(session, "").equals(cookie(cookie, "ds_user_id"))) {
            s.json(ex, 403, "{\"message\":\"login_required\",\"status\":\"fail\"}");
        } else if (body == null) {
            s.json(ex, 404, "{\"message\":\"not found\",\"status\":\"fail\"}");
        } else {
            s.send(ex, 200, file, body);
        }
    }

    static String cookie(String header, String name) {
        for (String part : header == null ? new String[0] : header.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(name) && !pair[1].isEmpty()) {
                return pair[1];
            }
        }
        return null;
    }
}
