/*
 * Static helpers around HttpURLConnection: open a connection with optional certificate pinning,
 * read a response body as UTF-8 text, and disconnect without failing on null.
 */
package sdk.net.http.util;

import app.pinning.PinningHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Set;

/**
 * Plain HttpURLConnection helpers of the telemetry client.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /** Opens a connection to the URL; with a pin set given, connects and checks the server's certificate against it. */
    public static HttpURLConnection openConnection(String url, Set<String> pins) throws IOException, GeneralSecurityException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The server's certificates exist only after connect, so pinning connects here first; with
        // a null or empty set nothing is connected and the caller connects later.
        if (pins != null && !pins.isEmpty()) {
            connection.connect();
            PinningHelper.verifyPin(connection, pins);
        }
        return connection;
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readStream(InputStream in) throws IOException {
        // Try-with-resources closes the caller's stream even when a read throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a multi-byte character split across two 4096-byte
            // reads intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
