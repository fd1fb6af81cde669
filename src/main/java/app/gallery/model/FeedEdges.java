/*
 * Holds story edges parsed from an "edges" array; the list stays null when that key is absent.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class FeedEdges implements Serializable {
    @SerializedName("edges")
    private ArrayList<StoryEdge> edges;

    public ArrayList<StoryEdge> getEdges() {
        return edges;
    }
}
