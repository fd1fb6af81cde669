/*
 * Feeds a RecyclerView from a list of StoryEdge entries. onCreateViewHolder inflates
 * item_user_list into an OwnerViewHolder, and onBindViewHolder fills it with the owner's name and
 * a Glide-loaded picture, both read from the edge's JSON. The context, list and callback are
 * public fields set once by the constructor. The list is held by reference, not copied, so rows
 * show whatever the caller's ArrayList holds at bind time. A tap goes through
 * StoryOwnerClickListener, which reads the same list and callback back from this adapter.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovex.proxyfreevpn.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.gallery.callback.MediaCallback;
import app.gallery.model.StoryEdge;

/**
 * Lists story owners, each shown with a name and a profile picture.
 */
public class StoryOwnerAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Shared with StoryOwnerClickListener, which looks up the tapped entry in this same list by
     * the position captured at bind time.
     */
    public ArrayList<StoryEdge> items;
    /**
     * Receives onStoryOwnerClick from the click listener; this class never calls it itself.
     */
    public MediaCallback callback;

    public StoryOwnerAdapter(Context context, ArrayList<StoryEdge> items, MediaCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The cast holds because onCreateViewHolder only ever creates OwnerViewHolder.
        OwnerViewHolder holder = (OwnerViewHolder) vh;
        StoryEdge storyEdge = this.items.get(position);
        // Each node must carry an owner with a "name" string.
        holder.realName.setText(storyEdge.getNode().getOwner().get("name").getAsString());
        // Glide ties the request to this context, so the load follows that context's lifecycle.
        RequestManager profilePic = Glide.with(context);
        // profile_picture must be a JSON object with a "uri" string, or the cast and lookup below
        // throw.
        JsonElement profilePicture = storyEdge.getNode().getStoryBucketOwner().get("profile_picture");
        // thumbnail(0.2f) shows a fifth-size load first. A 200 px target gets a 40 px preview.
        profilePic.load(((JsonObject) profilePicture).get("uri").getAsString()).thumbnail(0.2f).into(holder.storyImage);
        // A new listener is made on every bind so it carries this position.
        holder.storyLayout.setOnClickListener(new StoryOwnerClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new OwnerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_list, parent, false));
    }

    public class OwnerViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView storyImage;
        public RelativeLayout storyLayout;
        public View itemView;
        public TextView realName;

        public OwnerViewHolder(View view) {
            super(view);
            this.itemView = view;
            // All three ids must exist in item_user_list, or findViewById returns null and the
            // first bind that uses the view throws.
            this.storyImage = this.itemView.findViewById(R.id.story_pc);
            this.realName = this.itemView.findViewById(R.id.real_name);
            this.storyLayout = this.itemView.findViewById(R.id.RLStoryLayout);
        }
    }
}
