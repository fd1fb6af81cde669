package app.gallery.callback;

import java.io.File;

/**
 * Each saved file comes with an int type that this interface leaves undefined.
 */
public interface FileCallback {
    void saveFile(int type, File file);
}
