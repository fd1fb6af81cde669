/*
 * Holds one rendition of a media item as Gson fills it from JSON: a source URL plus width and
 * height, of which only the URL is read back.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class DisplayResource implements Serializable {
    @SerializedName("src")
    private String src;
    @SerializedName("config_width")
    private int configWidth;
    @SerializedName("config_height")
    private int configHeight;

    public String getSrc() {
        return src;
    }
}
