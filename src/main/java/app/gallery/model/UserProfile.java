/*
 * Holds a user's full profile as Gson fills it: pk, names, picture URL and id, counts of media,
 * mutual followers, followers and following, a biography, verified and private flags, HD picture
 * info and a profile context string. No getters are declared, so none of these values is read back
 * through this class.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class UserProfile implements Serializable {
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

    @SerializedName("media_count")
    private int mediaCount;

    @SerializedName("mutual_followers_count")
    private int mutualFollowersCount;

    @SerializedName("follower_count")
    private int followerCount;

    @SerializedName("following_count")
    private int followingCount;

    /**
     * Read as a String, while the other counts here are ints.
     */
    @SerializedName("total_igtv_videos")
    private String totalIgtvVideos;

    @SerializedName("biography")
    private String biography;

    @SerializedName("is_verified")
    private boolean isVerified;

    @SerializedName("is_private")
    private boolean isPrivate;

    @SerializedName("hd_profile_pic_url_info")
    private HdProfilePicInfo hdProfilePicUrlInfo;

    @SerializedName("profile_context")
    private String profileContext;

}
