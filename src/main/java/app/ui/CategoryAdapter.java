/*
 * RecyclerView adapter that lists category names as rows. The row count and titles come from the
 * categories list, in its order. categoryMap holds each category's media items under the same name
 * and is read only when a row is tapped, by CategoryItemClickListener, which reads this adapter's
 * public fields directly.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovex.proxyfreevpn.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Category names in display order; a row's position indexes this list, and the name at that
     * index is the key used in categoryMap.
     */
    public ArrayList<String> categories;
    public Context context;
    /**
     * The initializer is replaced by the constructor argument.
     */
    public HashMap<String, ArrayList<MediaItem>> categoryMap = new HashMap<>();

    public CategoryAdapter(Context context, HashMap<String, ArrayList<MediaItem>> categoryMap, ArrayList<String> categories) {
        this.context = context;
        this.categoryMap = categoryMap;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        categoryHolder.titleView.setText(categories.get(position));
        // A new listener is bound each time a holder is reused, capturing the position of this
        // bind rather than reading it at click time.
        categoryHolder.itemView.setOnClickListener(new CategoryItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new CategoryViewHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.custom_category_item, parent, false));
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_category);
            RelativeLayout cardView = itemView.findViewById(R.id.cardView);

        }
    }
}
