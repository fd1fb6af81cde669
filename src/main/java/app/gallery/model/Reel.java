/*
 * Holds one user's reel as parsed from a reel feed: its media items plus id, seen and expiry
 * values and counts. Only the item list is read back, and the long fields keep 0 when their keys
 * are absent.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class Reel implements Serializable {
    @SerializedName("items")
    private ArrayList<ReelMedia> items;
    @SerializedName("seen")
    private long seen;
    @SerializedName("id")
    private long reelId;
    @SerializedName("expiring_at")
    private long expiringAt;
    @SerializedName("latest_reel_media")
    private long latestReelMedia;
    @SerializedName("media_count")
    private int mediaCount;
    @SerializedName("reel_type")
    private String reelType;

    public ArrayList<ReelMedia> getItems() {
        return items;
    }
}
