package app.gallery.model;

import java.io.Serializable;

/**
 * user_detail is parsed but has no getter, so only the reel is reachable.
 */
public class ReelFeedResponse implements Serializable {
    @e.g.d.w.b("reel_feed")
    private Reel reelFeed;
    @e.g.d.w.b("user_detail")
    private UserDetail userDetail;

    public Reel getReelFeed() {
        return reelFeed;
    }
}
