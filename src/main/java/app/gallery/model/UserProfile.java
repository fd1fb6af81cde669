package app.gallery.model;

import java.io.Serializable;

/**
 * Has no getters and is reached only through UserDetail, which has none either.
 */
public class UserProfile implements Serializable {
    @e.g.d.w.b("pk")
    private long userPk;

    @e.g.d.w.b("username")
    private String username;

    @e.g.d.w.b("full_name")
    private String fullName;

    @e.g.d.w.b("profile_pic_url")
    private String profilePicUrl;

    @e.g.d.w.b("profile_pic_id")
    private String profilePicId;

    @e.g.d.w.b("media_count")
    private int mediaCount;

    @e.g.d.w.b("mutual_followers_count")
    private int mutualFollowersCount;

    @e.g.d.w.b("follower_count")
    private int followerCount;

    @e.g.d.w.b("following_count")
    private int followingCount;

    /**
     * Held as a String, while the other counts are int.
     */
    @e.g.d.w.b("total_igtv_videos")
    private String totalIgtvVideos;

    @e.g.d.w.b("biography")
    private String biography;

    @e.g.d.w.b("is_verified")
    private boolean isVerified;

    @e.g.d.w.b("is_private")
    private boolean isPrivate;

    @e.g.d.w.b("hd_profile_pic_url_info")
    private HdProfilePicInfo hdProfilePicUrlInfo;

    @e.g.d.w.b("profile_context")
    private String profileContext;

}
