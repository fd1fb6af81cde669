package app.gallery;

import android.view.View;

public class StoryItemClickListener implements View.OnClickListener {
    public final StoryAdapter2 adapter;
    public final int position;

    public StoryItemClickListener(StoryAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Uses the position captured at bind time, not the holder's current adapter position.
     */
    @Override
    public final void onClick(View v) {
        StoryAdapter2 storyAdapter = adapter;
        int pos = position;
        storyAdapter.callback.onStoryLoaded(pos, storyAdapter.items.get(pos));
    }
}
