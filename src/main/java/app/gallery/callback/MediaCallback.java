package app.gallery.callback;

import app.gallery.model.StoryEdge;
import app.gallery.model.TrayItem;

/**
 * Each loaded item comes with an int type that this interface leaves undefined.
 */
public interface MediaCallback {
    void onTrayLoaded(int type, TrayItem trayItem);
    void onStoryLoaded(int type, StoryEdge storyEdge);
}
