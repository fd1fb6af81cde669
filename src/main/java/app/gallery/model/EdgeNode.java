/*
 * Wraps one child edge of a sidecar list by unwrapping the JSON "node" key to a MediaNode.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class EdgeNode implements Serializable {
    @SerializedName("node")
    private MediaNode node;

    public MediaNode getNode() {
        return node;
    }
}
