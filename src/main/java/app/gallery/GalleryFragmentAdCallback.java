/*
 * Interstitial listener for GalleryFragment: a dismissed ad opens the tapped file in the full
 * view, and a failed load does nothing. Both return false.
 */
package app.gallery;

import app.ads.AdEventListener;

public class GalleryFragmentAdCallback implements AdEventListener {

    public final GalleryFragment fragment;

    public GalleryFragmentAdCallback(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onAdDismissed() {
        fragment.openFullView();
        return false;
    }

    @Override
    public boolean onAdLoadFailed() {
        return false;
    }
}
