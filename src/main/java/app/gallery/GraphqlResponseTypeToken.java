/*
 * A stateless type marker: every instance describes the same GraphqlResponse type, whatever
 * observer is passed to the constructor.
 */
package app.gallery;

import com.norvovex.proxyfreevpn.videodownloader.InstagramActivity;
import com.google.gson.reflect.TypeToken;

import app.gallery.model.GraphqlResponse;

/**
 * Subclassing lets Gson read GraphqlResponse as the type. The constructor argument is not stored.
 */
public class GraphqlResponseTypeToken extends TypeToken<GraphqlResponse> {
    public GraphqlResponseTypeToken(InstagramActivity.PostInfoObserver postInfoObserver) {
    }
}
