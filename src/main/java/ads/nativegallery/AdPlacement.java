/*
 * Decides where ads go in the combined list: a slot starts every interval+1 positions from the
 * first offset, and the number of slots is capped by maxAds and by how many ads have loaded.
 */
package ads.nativegallery;

public class AdPlacement {


    public int firstAdOffset = 0;
    public int interval;
    public int maxAds;

    public boolean shouldShowAdAt(int position, int adsLoaded) {
        // A slot needs a nonzero loaded count, a position at or after the offset, and a slot index
        // below both maxAds and the loaded count; with offset 0 and interval 10, positions 0, 11
        // and 22 are slots 0 to 2, and with only 2 ads loaded position 22 is refused.
        boolean atIntervalPosition = (position - getFirstAdOffset()) %
                (interval + 1) == 0;
        if (atIntervalPosition) {
            boolean adAvailable = adsLoaded != 0;
            if (adAvailable) {
                int adIndex = adIndexAt(position);
                boolean afterOffset = position >= getFirstAdOffset();
                boolean adsWithinLimit = adIndex >= 0 && adIndex < maxAds;
                boolean adExists = adIndex < adsLoaded;
                if (afterOffset && adsWithinLimit && adExists) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * For a non-slot position this gives the index of the slot before it, e.g. position 5 with
     * interval 10 gives 5/11 = 0, which the adapter uses to count the ads ahead of a row.
     */
    public int adIndexAt(int position) {
        if (position < getFirstAdOffset())
            return -1;
        else
            return (position - getFirstAdOffset()) /
                    (interval + 1);
    }


    public int countAds(int adsLoaded, int wrapperItemCount) {
        if (adsLoaded <= 0 || interval <= 0) {
            return 0;
        }
        int count = 0;
        if (wrapperItemCount > 0 && wrapperItemCount >= (getFirstAdOffset() + 1)) {
            // With offset 0, interval 10, 25 wrapped items and 5 ads loaded: 25/10+1 is 3, the
            // minimum with 5 is 3, and maxAds 3 keeps 3.
            count = (wrapperItemCount - getFirstAdOffset()) /
                    interval + 1;
            count = Math.min(count, adsLoaded);
            if (count < 0) {
                count = 0;
            }
        }
        return Math.min(count, maxAds);
    }


    public int getFirstAdOffset() {
        // A negative offset counts as 0.
        return firstAdOffset <= 0 ? 0 : firstAdOffset;
    }
}
