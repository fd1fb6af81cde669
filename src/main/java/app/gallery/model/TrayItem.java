package app.gallery.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only user is exposed; id, items and media_count are parsed but unread.
 */
public class TrayItem implements Serializable {
    @e.g.d.w.b("id")
    private String trayId;
    @e.g.d.w.b("user")
    private UserSummary user;
    @e.g.d.w.b("items")
    private ArrayList<ReelMedia> items;
    @e.g.d.w.b("media_count")
    private int mediaCount;

    public UserSummary getUser() {
        return user;
    }

}
