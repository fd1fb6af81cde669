/*
 * Adapter over TrayItem entries that reuses the item_user_list row layout also used by
 * StoryOwnerAdapter. onCreateViewHolder inflates that layout into a UserViewHolder, and
 * onBindViewHolder fills in the user's full name and profile picture. The picture loads through
 * Glide bound to the InstagramActivity, with a fifth-size thumbnail shown first. The list is held
 * by reference, so rows reflect the caller's ArrayList at bind time.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.videodownloader.InstagramActivity;

import java.util.ArrayList;

import app.gallery.callback.MediaCallback;
import app.gallery.model.TrayItem;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The story tray: one row per user with a picture and a name; a tap hands the entry to
 * onTrayItemClick.
 */
public class UserAdapter extends RecyclerView.Adapter {
    /**
     * Glide.with takes this activity, so image loads follow its lifecycle.
     */
    public InstagramActivity activity;
    public ArrayList<TrayItem> items;
    public MediaCallback callback;

    public UserAdapter(InstagramActivity activity, ArrayList<TrayItem> items, MediaCallback callback) {
        this.activity = activity;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty tray instead of a NullPointerException.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        UserViewHolder holder = (UserViewHolder) vh;
        final TrayItem item = items.get(position);
        holder.realName.setText(item.getUser().getFullName());
        Glide.with(activity).load(item.getUser().getProfilePicUrl()).thumbnail(0.2f).into(holder.storyImage);
        // The lambda captures position and item at bind time, so a tap reports the entry this row
        // was last bound to.
        holder.storyLayout.setOnClickListener(v -> callback.onTrayItemClick(position, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_list, parent, false));
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView storyImage;
        public RelativeLayout storyLayout;
        public TextView realName;

        public UserViewHolder(View view) {
            super(view);
            this.storyImage = view.findViewById(R.id.story_pc);
            this.realName = view.findViewById(R.id.real_name);
            this.storyLayout = view.findViewById(R.id.RLStoryLayout);
        }
    }
}
