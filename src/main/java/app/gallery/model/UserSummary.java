package app.gallery.model;

import java.io.Serializable;

/**
 * Only the full name, pk and profile picture URL are exposed.
 */
public class UserSummary implements Serializable {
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
    @e.g.d.w.b("is_verified")
    private boolean isVerified;
    @e.g.d.w.b("is_private")
    private boolean isPrivate;

    public String getFullName() {
        return fullName;
    }

    /**
     * Returns 0 when pk is missing, since the field is a primitive long.
     */
    public long getUserPk() {
        return userPk;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }
}
