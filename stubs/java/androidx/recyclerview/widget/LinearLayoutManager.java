// Stand-in for androidx LinearLayoutManager (AAR, not served here): one item per row (VERTICAL) or column (HORIZONTAL) in the stand-in RecyclerView.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        // Only the orientation is stored here, while the library also requests a new layout when
        // the orientation changes.
        this.orientation = orientation;
    }
}
