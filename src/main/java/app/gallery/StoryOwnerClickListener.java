/*
 * Handles a tap on one story-owner row. It keeps the adapter and the bound position, and on a tap
 * passes that position and the adapter's entry at it to the adapter's callback.
 */
package app.gallery;

import android.view.View;

public class StoryOwnerClickListener implements View.OnClickListener {
    public final StoryOwnerAdapter adapter;
    public final int position;

    public StoryOwnerClickListener(StoryOwnerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Uses the position captured at bind time, not the holder's current adapter position.
     */
    @Override
    public final void onClick(View v) {
        adapter.callback.onStoryOwnerClick(position, adapter.items.get(position));
    }
}
