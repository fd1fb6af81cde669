/*
 * Describes the user who owns a tray entry as Gson fills it from the "user" key: pk, user name,
 * full name, picture URL and id, and verified and private flags.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Only the full name, user name, pk and profile picture URL are exposed.
 */
public class UserSummary implements Serializable {
    /**
     * Held as a long; getUserPk returns 0 when the key is absent.
     */
    @SerializedName("pk")
    private long userPk;
    @SerializedName("username")
    private String username;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("profile_pic_url")
    private String profilePicUrl;
    @SerializedName("profile_pic_id")
    private String profilePicId;
    @SerializedName("is_verified")
    private boolean isVerified;
    @SerializedName("is_private")
    private boolean isPrivate;

    public String getFullName() {
        return fullName;
    }

    public long getUserPk() {
        return userPk;
    }

    /**
     * Returns null when profile_pic_url is missing.
     */
    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getUsername() {
        return username;
    }
}
