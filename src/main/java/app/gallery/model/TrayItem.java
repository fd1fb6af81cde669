/*
 * Describes one entry of the story tray: its id, a summary of the owning user, its media items and
 * their count. Only the user is exposed.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class TrayItem implements Serializable {
    @SerializedName("id")
    private String trayId;
    @SerializedName("user")
    private UserSummary user;
    @SerializedName("items")
    private ArrayList<ReelMedia> items;
    @SerializedName("media_count")
    private int mediaCount;

    public UserSummary getUser() {
        return user;
    }

}
