/*
 * Receives the JSON reply of a stories request for the Facebook screen and hides the activity's
 * progress bar whether the request succeeds or fails. On success it reads
 * data.bucket.unified_stories and maps it to FeedEdges with Gson. It then hands the edge list both
 * to a new MediaAdapter on the story list and to a StoryOwnerAdapter on the owner list.
 */
package app.gallery;

import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.FacebookActivity;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import app.gallery.model.FeedEdges;
import app.gallery.model.StoryBucket;

public class FacebookStoriesCallback implements JSONObjectRequestListener {
    public final FacebookActivity activity;

    public FacebookStoriesCallback(FacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError anError) {
        // A failed request only hides the spinner, and the lists keep whatever adapters they
        // already had.
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(JSONObject response) {
        System.out.println("JsonResp- " + response);
        this.activity.progressBar.setVisibility(View.GONE);
        if (response != null) {
            try {
                // getJSONObject throws JSONException if any of the three nested keys is missing;
                // the catch below only logs it, so no adapter is replaced.
                JSONObject unifiedStories = response.getJSONObject("data").getJSONObject("bucket").getJSONObject("unified_stories");
                FeedEdges feedEdges = new Gson().fromJson(String.valueOf(unifiedStories), new TypeToken<FeedEdges>() {
                }.getType());
                if (feedEdges.getEdges().size() > 0) {
                    StoryBucket node = feedEdges.getEdges().get(0).getNode();
                    node.getStoryId();
                }
                activity.storyAdapter = new MediaAdapter(activity.context, feedEdges.getEdges());
                activity.storyRecyclerView.setAdapter(activity.storyAdapter);
                activity.storyAdapter.notifyDataSetChanged();
                // The story owners are listed above the media; a tap shows that owner's media.
                activity.ownerRecyclerView.setAdapter(new StoryOwnerAdapter(activity.context, feedEdges.getEdges(), activity));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
