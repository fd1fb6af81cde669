/*
 * On a category tap, serializes that category's media list to JSON with Gson. It stores the JSON
 * and the title on AllVideoActivity, marks "list" as the next screen and hands off to
 * showAdThenOpen.
 */
package app.ui;

import android.view.View;

import com.norvovex.proxyfreevpn.video.AllVideoActivity;
import com.google.gson.Gson;

public class CategoryItemClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final int position;

    public CategoryItemClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Gson gson = new Gson();
        String json = gson.toJson(adapter.categoryMap.get(adapter.categories.get(position)));

        // The adapter's context must be the AllVideoActivity itself, or this cast throws.
        AllVideoActivity activity = (AllVideoActivity) adapter.context;
        activity.listTitle = adapter.categories.get(position);
        activity.listJson = json;
        activity.nextScreen = "list";
        activity.showAdThenOpen();
    }
}
