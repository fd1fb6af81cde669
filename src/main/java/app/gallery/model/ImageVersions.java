/*
 * Holds the candidate thumbnails of one story item, parsed from the "candidates" array; the list
 * is null when that key is missing.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class ImageVersions implements Serializable {
    @SerializedName("candidates")
    private ArrayList<Thumbnail> candidates;

    public ArrayList<Thumbnail> getCandidates() {
        return candidates;
    }
}
