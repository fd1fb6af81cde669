// Stands in for the outside servers the app talks to (the app-detail service, the house-ad document, the media hosts
// and, as they are added, the other hosts): one HTTP server on loopback. A request to
// http://127.0.0.1:<port>/<host>/<path> answers for https://<host>/<path>, from an endpoint registered in code or
// else from the data file stubs/data/<host>/<path>.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** A dynamic answer, registered with {@link #on} for one path, or for every path under a key ending in '*'. */
    public interface Endpoint {
        void serve(StubServer server, HttpExchange exchange) throws IOException;
    }

    static final Map<String, Endpoint> ENDPOINTS = new ConcurrentHashMap<>();
    static final Map<String, String> TYPES = Map.of("json", "application/json; charset=utf-8",
            "txt", "text/plain; charset=utf-8", "html", "text/html; charset=utf-8",
            "png", "image/png", "jpg", "image/jpeg", "mp4", "video/mp4");

    static {
        on("/api.example/projects/ad_king/api/app_detail.php", StubServer::appDetail);
        InstagramEndpoints.register();
        FacebookEndpoints.register();
        TelemetryEndpoints.register();
        VpnEndpoints.register();
        NetworkEndpoints.register();
    }

    /** Registers an endpoint; the path is the full server path, e.g. "/vpn.example/user/login" or "/host/api/*". */
    public static void on(String path, Endpoint endpoint) {
        ENDPOINTS.put(path, endpoint);
    }

    public final Path data;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final List<String> properties = new ArrayList<>();

    private StubServer(HttpServer http, Path data) {
        this.http = http;
        this.data = data;
    }

    /** Starts the server on the port (0 = a free one) and points each stub.<host> property at it. */
    public static StubServer start(int port) {
        Path data = Paths.get(System.getProperty("stub.data", "stubs/data")).toAbsolutePath().normalize();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubServer server = new StubServer(http, data);
            http.createContext("/", server::handle);
            http.setExecutor(server.pool);
            http.start();
            try (DirectoryStream<Path> hosts = Files.newDirectoryStream(data, p -> Files.isDirectory(p)
                    && p.getFileName().toString().contains("."))) {
                for (Path host : hosts) {
                    String name = "stub." + host.getFileName();
                    System.setProperty(name, server.base() + "/" + host.getFileName());
                    server.properties.add(name);
                }
            }
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String base() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        for (String name : properties) {
            System.clearProperty(name);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stub server at " + server.base() + " serving " + server.data);
        Thread.currentThread().join();
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = find(path);
            if (endpoint != null) {
                endpoint.serve(this, exchange);
                return;
            }
            byte[] body = file(path);
            if (body == null) {
                json(exchange, 404, "{\"error\":\"not found\"}");
            } else {
                send(exchange, 200, path, body);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            json(exchange, 500, "{\"error\":\"stub server error\"}");
        } finally {
            exchange.close();
        }
    }

    static Endpoint find(String path) {
        Endpoint found = ENDPOINTS.get(path);
        if (found != null) {
            return found;
        }
        int best = 0;
        for (Map.Entry<String, Endpoint> e : ENDPOINTS.entrySet()) {
            String key = e.getKey();
            if (key.endsWith("*") && key.length() > best && path.startsWith(key.substring(0, key.length() - 1))) {
                best = key.length();
                found = e.getValue();
            }
        }
        return found;
    }

    /** The bytes of the data file at this server path ("/<host>/<path>"), or null when there is none. */
    public byte[] file(String path) throws IOException {
        Path file = data.resolve(path.replaceFirst("^/+", "")).normalize();
        return file.startsWith(data) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    /** The query and url-encoded form fields of the request (reads the body). */
    public Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    public void json(HttpExchange exchange, int code, String text) throws IOException {
        send(exchange, code, ".json", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the body with the content type of the name's extension; text answers get ${base} replaced. */
    public void send(HttpExchange exchange, int code, String name, byte[] body) throws IOException {
        String type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream");
        if (type.startsWith("text/") || type.startsWith("application/json")) {
            body = new String(body, StandardCharsets.UTF_8).replace("${base}", base()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            exchange.getResponseBody().write(body);
        }
    }

    /** POST pname=<package>: the app's remote configuration, from api.example/app_detail/<package>.json. */
    static void appDetail(StubServer server, HttpExchange exchange) throws IOException {
        String pname = server.form(exchange).getOrDefault("pname", "");
        byte[] body = pname.isEmpty() ? null : server.file("/api.example/app_detail/" + pname + ".json");
        if (body == null) {
            server.json(exchange, 404, "{\"Success\":\"False\",\"error\":\"unknown package\"}");
        } else {
            server.send(exchange, 200, ".json", body);
        }
    }
}
