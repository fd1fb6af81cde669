package app.gallery.callback;

import java.io.File;

/**
 * Each tapped file comes with its position in the list.
 */
public interface FileCallback {
    void onFileClick(int position, File file);
}
