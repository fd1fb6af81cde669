package app.gallery.callback;

import app.gallery.model.StoryEdge;
import app.gallery.model.TrayItem;

/**
 * Each tapped item comes with its position in the list.
 */
public interface MediaCallback {
    void onTrayItemClick(int position, TrayItem trayItem);
    void onStoryOwnerClick(int position, StoryEdge storyEdge);
}
