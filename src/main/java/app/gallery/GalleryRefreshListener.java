/*
 * Handles a pull-to-refresh on the gallery by reloading its files.
 */
package app.gallery;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * loadFiles runs synchronously, so the spinner can be stopped as soon as it returns.
 */
public class GalleryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final GalleryFragment fragment;

    public GalleryRefreshListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loadFiles();
        // SwipeRefreshLayout keeps spinning until told otherwise, so this call is what ends each
        // refresh.
        fragment.swipeRefresh.setRefreshing(false);
    }
}
