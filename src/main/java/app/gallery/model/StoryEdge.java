/*
 * Wraps one feed edge by unwrapping the JSON "node" key to its StoryBucket.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class StoryEdge implements Serializable {
    @SerializedName("node")
    private StoryBucket node;

    public StoryBucket getNode() {
        return node;
    }
}
