// Stands in for the telemetry report collector: https://<domain>/api/report/<report_name> takes the posted events
// (a JSON array) and keeps each body it received. The configuration itself is the data file
// stubs/data/config.example/hydra_kit.DEFAULT.1.conf.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TelemetryEndpoints {
    /** The bodies the collector received, oldest first. */
    public static final List<String> received = new CopyOnWriteArrayList<>();

    private TelemetryEndpoints() {
    }

    static void register() {
        StubServer.on("/config.example/api/report/*", (server, exchange) -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                server.json(exchange, 405, "{\"result\":\"ERROR\"}");
                return;
            }
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            server.json(exchange, 200, "{\"result\":\"OK\"}");
        });
    }
}
