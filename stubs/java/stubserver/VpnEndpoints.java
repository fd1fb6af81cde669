// Stands in for the VPN backend API (host vpn.example, the app-detail config's package_intersital): a small working
// replacement that issues access tokens at /user/login, checks them at /user/countries, /user/remainingTraffic,
// /user/provide and /user/remoteConfig, and revokes them at /user/logout. Countries, their server counts and the traffic
// limit come from stubs/data/vpn.example/countries.json, the token's carrier's remote configuration from
// stubs/data/vpn.example/config/<carrier>.json; the servers it hands out are loopback addresses.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VpnEndpoints {
    static final String HOST = "/vpn.example";
    static final Pattern COUNTRY = Pattern.compile("\\{\\s*\"country\"\\s*:\\s*\"(\\w+)\"\\s*,\\s*\"servers\"\\s*:\\s*(\\d+)\\s*}");
    static final Pattern LIMIT = Pattern.compile("\"traffic_limit\"\\s*:\\s*(\\d+)");

    /** Issued tokens: token to the login fields it was issued for (plus "issued", the time in ms). */
    public static final Map<String, Map<String, String>> TOKENS = new ConcurrentHashMap<>();
    /** Every request received: its fields plus "path". */
    public static final List<Map<String, String>> REQUESTS = new CopyOnWriteArrayList<>();

    private VpnEndpoints() {
    }

    public static void register() {
        StubServer.on(HOST + "/user/login", VpnEndpoints::login);
        StubServer.on(HOST + "/user/logout", (s, ex) -> withToken(s, ex, (f, user) -> {
            TOKENS.remove(f.get("access_token"));
            s.json(ex, 200, "{\"result\":\"OK\"}");
        }));
        StubServer.on(HOST + "/user/countries", (s, ex) -> withToken(s, ex, (f, user) -> {
            StringBuilder list = new StringBuilder();
            Matcher m = COUNTRY.matcher(data(s));
            while (m.find()) {
                list.append(list.length() == 0 ? "" : ",").append(m.group());
            }
            s.json(ex, 200, "{\"result\":\"OK\",\"countries\":[" + list + "]}");
        }));
        StubServer.on(HOST + "/user/remainingTraffic", (s, ex) -> withToken(s, ex, (f, user) -> {
            Matcher m = LIMIT.matcher(data(s));
            long limit = m.find() ? Long.parseLong(m.group(1)) : 0;
            s.json(ex, 200, String.format("{\"result\":\"%s\",\"traffic_start\":%s,\"traffic_limit\":%d,"
                    + "\"traffic_used\":0,\"traffic_remaining\":%d}", limit > 0 ? "OK" : "UNLIMITED", user.get("issued"), limit, limit));
        }));
        StubServer.on(HOST + "/user/provide", (s, ex) -> withToken(s, ex, (f, user) -> provide(s, ex, f, user)));
        StubServer.on(HOST + "/user/remoteConfig", (s, ex) -> withToken(s, ex, (f, user) -> {
            byte[] config = s.file(HOST + "/config/" + user.get("carrier_id") + ".json");
            if (config == null) {
                s.json(ex, 404, "{\"result\":\"NOT_FOUND\",\"error\":\"no configuration for this carrier\"}");
            } else {
                s.send(ex, 200, ".json", config);
            }
        }));
    }

    interface Authorized {
        void serve(Map<String, String> fields, Map<String, String> user) throws IOException;
    }

    static Map<String, String> fields(StubServer server, HttpExchange exchange) throws IOException {
        Map<String, String> fields = server.form(exchange);
        fields.put("path", exchange.getRequestURI().getPath().substring(HOST.length()));
        REQUESTS.add(fields);
        return fields;
    }

    static void withToken(StubServer server, HttpExchange exchange, Authorized then) throws IOException {
        Map<String, String> fields = fields(server, exchange);
        Map<String, String> user = TOKENS.get(fields.getOrDefault("access_token", ""));
        if (user == null) {
            server.json(exchange, 401, "{\"result\":\"NOT_AUTHORIZED\",\"error\":\"invalid access token\"}");
        } else {
            then.serve(fields, user);
        }
    }

    /** auth_method "anonymous" with a device_id and carrier_id: a new random token for that device and carrier. */
    static void login(StubServer server, HttpExchange exchange) throws IOException {
        Map<String, String> fields = fields(server, exchange);
        if (!"anonymous".equals(fields.get("auth_method"))) {
            server.json(exchange, 401, "{\"result\":\"NOT_AUTHORIZED\",\"error\":\"unsupported auth method\"}");
        } else if (fields.getOrDefault("device_id", "").isEmpty() || fields.getOrDefault("carrier_id", "").isEmpty()) {
            server.json(exchange, 400, "{\"result\":\"BAD_REQUEST\",\"error\":\"device_id and carrier_id are required\"}");
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            fields.put("issued", String.valueOf(System.currentTimeMillis()));
            TOKENS.put(token, fields);
            server.json(exchange, 200, "{\"result\":\"OK\",\"access_token\":\"" + token + "\"}");
        }
    }

    /** Credentials for the asked country (the first one when none is asked), valid for an hour. */
    static void provide(StubServer server, HttpExchange exchange, Map<String, String> fields, Map<String, String> user) throws IOException {
        String asked = fields.getOrDefault("country", "");
        Matcher m = COUNTRY.matcher(data(server));
        boolean found = false;
        while (!found && m.find()) {
            found = asked.isEmpty() || m.group(1).equalsIgnoreCase(asked);
        }
        if (!found) {
            server.json(exchange, 400, "{\"result\":\"SERVER_UNAVAILABLE\",\"error\":\"no servers for " + asked + "\"}");
            return;
        }
        String code = m.group(1);
        String port = server.base().substring(server.base().lastIndexOf(':') + 1);
        StringBuilder servers = new StringBuilder();
        for (int i = 1; i <= Integer.parseInt(m.group(2)); i++) {
            servers.append(i == 1 ? "" : ",").append(String.format("{\"address\":\"127.0.0.1:%s\",\"country\":\"%s\",\"name\":\"%s-%d\"}",
                    port, code, code, i));
        }
        server.json(exchange, 200, String.format("{\"result\":\"OK\",\"servers\":[%s],\"protocol\":\"%s\",\"username\":\"%s\","
                        + "\"password\":\"%s\",\"country\":\"%s\",\"expire_time\":%d,\"ip\":\"%s\"}",
                servers, fields.getOrDefault("type", "hydra-tcp"), user.get("device_id"), fields.get("access_token").substring(0, 16),
                code, System.currentTimeMillis() + 3600_000L, exchange.getRemoteAddress().getAddress().getHostAddress()));
    }

    static String data(StubServer server) throws IOException {
        return new String(server.file(HOST + "/countries.json"), StandardCharsets.UTF_8);
    }
}
