/*
 * Holds the child edges of a multi-item post, with each EdgeNode leading to one child MediaNode.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class SidecarEdges implements Serializable {
    @SerializedName("edges")
    private List<EdgeNode> edges;

    public List<EdgeNode> getEdges() {
        return edges;
    }
}
