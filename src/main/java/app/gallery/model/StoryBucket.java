package app.gallery.model;

import e.g.d.m_2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * owner and story_bucket_owner are both kept as m_2. attachments is null when its key is absent.
 */
public class StoryBucket implements Serializable {
    @e.g.d.w.b("id")
    private String storyId;

    @e.g.d.w.b("owner")
    private m_2 owner;

    @e.g.d.w.b("story_bucket_owner")
    private m_2 storyBucketOwner;

    @e.g.d.w.b("attachments")
    private ArrayList<MediaWrapper> attachments;

    public ArrayList<MediaWrapper> getAttachments() {
        return attachments;
    }

    public String getStoryId() {
        return storyId;
    }

    public m_2 getOwner() {
        return owner;
    }

    public m_2 getStoryBucketOwner() {
        return storyBucketOwner;
    }
}
