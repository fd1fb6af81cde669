package app.gallery.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * status is parsed but unread; tray is null when its key is absent.
 */
public class TrayResponse implements Serializable {

    @e.g.d.w.b("tray")
    private ArrayList<TrayItem> tray;

    @e.g.d.w.b("status")
    private String status;

    public ArrayList<TrayItem> getTray() {
        return tray;
    }
}
