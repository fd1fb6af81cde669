/*
 * Holds an inflated native ad view as a gallery row.
 */
package ads.nativegallery;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    public NativeAdViewHolder(ViewGroup root) {
        super(root);
    }
}
