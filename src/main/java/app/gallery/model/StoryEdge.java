package app.gallery.model;

import java.io.Serializable;

/**
 * One StoryBucket under "node", as listed in FeedEdges.
 */
public class StoryEdge implements Serializable {
    @e.g.d.w.b("node")
    private StoryBucket node;

    public StoryBucket getNode() {
        return node;
    }
}
