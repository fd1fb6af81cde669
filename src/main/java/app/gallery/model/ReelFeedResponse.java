/*
 * Top level of a reel feed response; both the reel and the user detail are parsed, but only the
 * reel is exposed.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ReelFeedResponse implements Serializable {
    @SerializedName("reel_feed")
    private Reel reelFeed;
    @SerializedName("user_detail")
    private UserDetail userDetail;

    public Reel getReelFeed() {
        return reelFeed;
    }
}
