package app.gallery;

import com.norvovex.proxyfreevpn.videodownloader.InstagramActivity;
import com.google.gson.reflect.TypeToken;

import app.gallery.model.GraphqlResponse;

/**
 * Subclassing lets Gson read GraphqlResponse as the type. The constructor argument is not stored.
 */
public class StoryListTypeToken extends TypeToken<GraphqlResponse> {
    public StoryListTypeToken(InstagramActivity.StoryListTypeHolder storyListTypeHolder) {
    }
}
