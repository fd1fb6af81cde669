package app.gallery.model;

import java.io.Serializable;

/**
 * Wraps one MediaNode under "node"; getNode returns null when that key is absent.
 */
public class EdgeNode implements Serializable {
    @e.g.d.w.b("node")
    private MediaNode node;

    public MediaNode getNode() {
        return node;
    }
}
