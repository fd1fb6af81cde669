// Stands in for the public address-echo service (https://api.ipify.org): answers the caller's address as plain text
// and counts the requests. The auto-connect rule files it sits beside are plain data files under
// stubs/data/internal.storage.example/storage/project/<carrier>/files/<type>/<hash>.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public final class NetworkEndpoints {
    /** How many address lookups were answered. */
    public static final AtomicInteger lookups = new AtomicInteger();

    private NetworkEndpoints() {
    }

    static void register() {
        StubServer.on("/api.ipify.org", (server, exchange) -> {
            lookups.incrementAndGet();
            // Always plain text with the query ignored; api.ipify.org answers JSON for
            // format=json.
            server.send(exchange, 200, ".txt", exchange.getRemoteAddress().getAddress().getHostAddress()
                    .getBytes(StandardCharsets.UTF_8));
        });
    }
}
