package app.gallery.model;

import java.io.Serializable;

/**
 * Only src is exposed; the config sizes are 0 when their keys are missing.
 */
public class DisplayResource implements Serializable {
    @e.g.d.w.b("src")
    private String src;
    @e.g.d.w.b("config_width")
    private int configWidth;
    @e.g.d.w.b("config_height")
    private int configHeight;

    public String getSrc() {
        return src;
    }
}
