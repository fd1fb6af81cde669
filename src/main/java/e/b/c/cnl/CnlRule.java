/*
 * Gson-mapped rule from a cnl file. ssids and bssids start as empty lists, so a rule whose JSON
 * lacks those keys keeps an empty list, not null; open is kept as text.
 */
package e.b.c.cnl;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One auto-connect rule of a carrier's cnl file: on which network ("wifi", "wwan", "lan"; for
 * Wi-Fi optionally by SSID, BSSID and whether it is open) the VPN goes to which state.
 */
public class CnlRule {
    @SerializedName("type")
    public String type;
    @SerializedName("state")
    public String state;
    @SerializedName("ssids")
    public List<String> ssids = new ArrayList<>();
    @SerializedName("bssids")
    public List<String> bssids = new ArrayList<>();
    @SerializedName("open")
    public String open;
}
