/*
 * Holds the URL and size of a high-resolution profile picture; Gson fills the fields and nothing
 * here reads them back.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class HdProfilePicInfo implements Serializable {
    @SerializedName("url")
    private String url;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
}
