/*
 * Describes one story item as Gson fills it from a reel's items array: ids, timing, a type code,
 * image candidates, video versions, size, caption position and many flags. Only the string id, the
 * media type, the image versions and the video versions are read back, and every other field is
 * parsed without a getter. Absent keys leave numbers at 0, flags false and objects null.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class ReelMedia implements Serializable {
    @SerializedName("taken_at")
    private long takenAt;
    /**
     * The numeric key, kept apart from the string id in mediaId; both come from the same JSON
     * object.
     */
    @SerializedName("pk")
    private long pk;
    @SerializedName("id")
    private String mediaId;
    @SerializedName("device_timestamp")
    private long deviceTimestamp;
    /**
     * The numeric type code is passed through unchanged; nothing here maps it to image or video.
     */
    @SerializedName("media_type")
    private int mediaType;
    @SerializedName("code")
    private String code;
    @SerializedName("image_versions2")
    private ImageVersions imageVersions;
    /**
     * Null, not empty, when the item has no video_versions key.
     */
    @SerializedName("video_versions")
    private ArrayList<VideoVersion> videoVersions;
    @SerializedName("original_width")
    private int originalWidth;
    @SerializedName("original_height")
    private int originalHeight;
    @SerializedName("client_cache_key")
    private String clientCacheKey;
    @SerializedName("filter_type")
    private int filterType;
    @SerializedName("video_duration")
    private double videoDuration;
    @SerializedName("organic_tracking_token")
    private String organicTrackingToken;
    @SerializedName("is_reel_media")
    private boolean isReelMedia;
    @SerializedName("caption_is_edited")
    private boolean captionIsEdited;
    @SerializedName("photo_of_you")
    private boolean photoOfYou;
    @SerializedName("can_reshare")
    private boolean canReshare;
    @SerializedName("has_audio")
    private boolean hasAudio;
    @SerializedName("can_reply")
    private boolean canReply;
    @SerializedName("caption_position")
    private int captionPosition;
    @SerializedName("expiring_at")
    private long expiringAt;

    public String getMediaId() {
        return mediaId;
    }

    public ImageVersions getImageVersions() {
        return imageVersions;
    }

    public int getMediaType() {
        return mediaType;
    }

    public ArrayList<VideoVersion> getVideoVersions() {
        return videoVersions;
    }
}
