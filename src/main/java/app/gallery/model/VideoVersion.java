/*
 * Holds one video rendition of a story item: a type code, size, URL and id. Only the URL is read
 * back, and it is null when its key is absent.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class VideoVersion implements Serializable {
    @SerializedName("type")
    private int type;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("url")
    private String url;
    @SerializedName("id")
    private String videoId;

    public String getUrl() {
        return url;
    }
}
