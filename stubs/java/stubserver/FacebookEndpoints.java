// Stands in for the Facebook story endpoint the downloader calls: GET /api/graphql/?bucket_id=<id> answers the story
// bucket from the data file www.facebook.com/buckets/<id>.json, or {"data":{"bucket":null}} when there is none.
// Media files are plain data.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class FacebookEndpoints {
    private FacebookEndpoints() {
    }

    static void register() {
        StubServer.on("/www.facebook.com/api/graphql/", FacebookEndpoints::bucket);
    }

    static void bucket(StubServer s, HttpExchange ex) throws IOException {
        String id = s.form(ex).getOrDefault("bucket_id", "");
        byte[] body = id.matches("[\\w-]+") ? s.file("/www.facebook.com/buckets/" + id + ".json") : null;
        if (body == null) {
            s.json(ex, 200, "{\"data\":{\"bucket\":null}}");
        } else {
            s.send(ex, 200, ".json", body);
        }
    }
}
