/*
 * Feeds a ViewPager with full-screen pages for a list of files. instantiateItem inflates
 * slidingimages_layout, loads the file with Glide and wires three buttons. Play opens
 * VideoPlayerActivity with the path under "PathVideo". Share calls FileUtils.shareVideo or
 * shareImage depending on the .mp4 suffix. Delete removes the file from disk and reports its
 * position to FullViewActivity.onFileDeleted.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.videodownloader.FullViewActivity;
import com.norvovex.proxyfreevpn.videodownloader.VideoPlayerActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class FullViewPagerAdapter extends PagerAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<File> files;
    public FullViewActivity activity;

    public FullViewPagerAdapter(Context context, ArrayList<File> files, FullViewActivity activity) {
        this.context = context;
        this.files = files;
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.files.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.inflater.inflate(R.layout.slidingimages_layout, container, false);
        ImageView vpPlay = view.findViewById(R.id.im_vpPlay);
        ImageView vpShare = view.findViewById(R.id.im_share);
        ImageView vpDelete = view.findViewById(R.id.im_delete);
        Glide.with(this.context)
                .load(this.files.get(position).getPath())
                .into((ImageView) view.findViewById(R.id.im_fullViewImage));
        container.addView(view, 0);
        if (this.files.get(position).getName().endsWith(".mp4")) {
            vpPlay.setVisibility(View.VISIBLE);
        } else {
            vpPlay.setVisibility(View.GONE);
        }
        vpPlay.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                Intent intent = new Intent(FullViewPagerAdapter.this.context, VideoPlayerActivity.class);
                intent.putExtra("PathVideo", FullViewPagerAdapter.this.files.get(position).getPath());
                FullViewPagerAdapter.this.context.startActivity(intent);
            }
        });
        vpDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listeners capture position when the page is built. onFileDeleted runs only
                // when File.delete returns true, so a failed delete leaves both the list and the
                // pager unchanged.
                if (FullViewPagerAdapter.this.files.get(position).delete()) {
                    FullViewPagerAdapter.this.activity.onFileDeleted(position);
                }
            }
        });
        vpShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (FullViewPagerAdapter.this.files.get(position).getName().endsWith(".mp4")) {
                    FileUtils.shareVideo(FullViewPagerAdapter.this.context, FullViewPagerAdapter.this.files.get(position).getPath());
                } else {
                    FileUtils.shareImage(FullViewPagerAdapter.this.context, FullViewPagerAdapter.this.files.get(position).getPath());
                }
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the View that instantiateItem returns, so a view belongs to an item
        // only when it is that same object.
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes notifyDataSetChanged recreate all pages,
        // which refreshes their captured positions after a deletion.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Nothing is saved or restored, so the pager keeps no adapter state when it is recreated.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
