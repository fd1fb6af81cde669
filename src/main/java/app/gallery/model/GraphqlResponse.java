package app.gallery.model;

import java.io.Serializable;

/**
 * Top of a chain: graphql first, then shortcode_media, each reached through a getter.
 */
public class GraphqlResponse implements Serializable {
    @e.g.d.w.b("graphql")
    private ShortcodeWrapper graphql;

    public ShortcodeWrapper getGraphql() {
        return graphql;
    }
}
