package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * previewImage is kept as JsonObject, the same type fetchPost returns, not as a model class.
 */
public class VideoMedia implements Serializable {
    @SerializedName("previewImage")
    private JsonObject previewImage;
    @SerializedName("playable_url_quality_hd")
    private String playableUrl;
    @SerializedName("__typename")
    private String typeName;
    @SerializedName("id")
    private String videoId;

    public String getPlayableUrl() {
        return playableUrl;
    }

    public JsonObject getPreviewImage() {
        return previewImage;
    }

    public String getTypeName() {
        return typeName;
    }
}
