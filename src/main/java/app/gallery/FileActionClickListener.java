/*
 * Relays a tap on a file row to the adapter's FileCallback, passing the row position and File that
 * were captured when FileAdapter bound the row.
 */
package app.gallery;

import android.view.View;

import java.io.File;

public class FileActionClickListener implements View.OnClickListener {
    public final FileAdapter adapter;
    public final int position;
    public final File file;

    public FileActionClickListener(FileAdapter adapter, int position, File file) {
        this.adapter = adapter;
        this.position = position;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onFileClick(position, file);
    }
}
