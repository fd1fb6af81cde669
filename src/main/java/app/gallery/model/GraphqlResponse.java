/*
 * Top level of a post response: unwraps the "graphql" key to the object that holds the post's
 * shortcode media.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class GraphqlResponse implements Serializable {
    @SerializedName("graphql")
    private ShortcodeWrapper graphql;

    public ShortcodeWrapper getGraphql() {
        return graphql;
    }
}
