/*
 * Describes one story bucket as Gson fills it: a string id, the owner and the bucket owner as raw
 * JSON trees, and attachments that MediaWrapper each unwraps to a VideoMedia.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * owner and story_bucket_owner are both kept as JsonObject. attachments is null when its key is absent.
 */
public class StoryBucket implements Serializable {
    @SerializedName("id")
    private String storyId;

    /**
     * The getters return these trees themselves, so changes made through them show on this object.
     */
    @SerializedName("owner")
    private JsonObject owner;

    @SerializedName("story_bucket_owner")
    private JsonObject storyBucketOwner;

    @SerializedName("attachments")
    private ArrayList<MediaWrapper> attachments;

    public ArrayList<MediaWrapper> getAttachments() {
        return attachments;
    }

    public String getStoryId() {
        return storyId;
    }

    public JsonObject getOwner() {
        return owner;
    }

    public JsonObject getStoryBucketOwner() {
        return storyBucketOwner;
    }
}
