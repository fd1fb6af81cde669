/*
 * Interstitial listener for HistoryFragment: a dismissed ad opens the tapped file in the full
 * view, and a failed load does nothing. Both return false.
 */
package app.gallery;

import app.ads.AdEventListener;

public class HistoryFragmentAdCallback implements AdEventListener {

    public final HistoryFragment fragment;

    public HistoryFragmentAdCallback(HistoryFragment fragment) {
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
