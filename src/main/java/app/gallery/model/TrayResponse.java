/*
 * Top level of a tray response: the tray entries plus a status string that is parsed but not
 * exposed.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class TrayResponse implements Serializable {

    @SerializedName("tray")
    private ArrayList<TrayItem> tray;

    @SerializedName("status")
    private String status;

    public ArrayList<TrayItem> getTray() {
        return tray;
    }
}
