package app.gallery.model;

import e.g.d.m_2;

import java.io.Serializable;

/**
 * previewImage is kept as m_2, the same type fetchPost returns, not as a model class.
 */
public class VideoMedia implements Serializable {
    @e.g.d.w.b("previewImage")
    private m_2 previewImage;
    @e.g.d.w.b("playable_url_quality_hd")
    private String playableUrl;
    @e.g.d.w.b("__typename")
    private String typeName;
    @e.g.d.w.b("id")
    private String videoId;

    public String getPlayableUrl() {
        return playableUrl;
    }

    public m_2 getPreviewImage() {
        return previewImage;
    }

    public String getTypeName() {
        return typeName;
    }
}
