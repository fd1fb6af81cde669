package app.gallery.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only items is exposed, and it is null when absent. seen, id, the counts and the type are parsed
 * but unread.
 */
public class Reel implements Serializable {
    @e.g.d.w.b("items")
    private ArrayList<ReelMedia> items;
    @e.g.d.w.b("seen")
    private long seen;
    @e.g.d.w.b("id")
    private long reelId;
    @e.g.d.w.b("expiring_atexpiring_at")
    private long expiringAt;
    @e.g.d.w.b("latest_reel_media")
    private long latestReelMedia;
    @e.g.d.w.b("media_count")
    private int mediaCount;
    @e.g.d.w.b("reel_type")
    private String reelType;

    public ArrayList<ReelMedia> getItems() {
        return items;
    }
}
