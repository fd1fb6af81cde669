/*
 * Holds one image candidate's URL, size and scans profile string; only the URL is read back, and
 * it stays null when its key is missing.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Thumbnail implements Serializable {
    @SerializedName("url")
    private String url;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    @SerializedName("scans_profile")
    private String scansProfile;

    public String getUrl() {
        return url;
    }
}
