/*
 * Wraps any view as a RecyclerView holder; the video list rows use it.
 */
package ads.nativegallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GenericViewHolder<V extends View> extends RecyclerView.ViewHolder {
    public GenericViewHolder(V v) {
        super(v);
    }
}
