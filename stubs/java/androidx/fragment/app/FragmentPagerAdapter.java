// Stand-in for androidx FragmentPagerAdapter (AAR, not served here): each page is the view of the Fragment from getItem, added to the pager through the stand-in FragmentManager and kept while the adapter lives.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    public static final int BEHAVIOR_SET_USER_VISIBLE_HINT = 0;
    public static final int BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT = 1;

    private final FragmentManager manager;

    /** Every page here follows the activity's state, so behavior changes nothing. */
    public FragmentPagerAdapter(FragmentManager fm, int behavior) {
        this.manager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getItem runs for every instantiation here, whereas androidx first looks up an existing
        // fragment by its pager tag.
        Fragment f = getItem(position);
        if (!manager.isAdded(f)) {
            f.container = container;
            f.containerId = container.getId();
            manager.add(f);
        } else if (f.getView() != null && f.getView().getParent() == null) {
            container.addView(f.getView());
        }
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed here; the fragment stays started with its view, whereas
        // androidx detaches it.
        View v = ((Fragment) object).getView();
        if (v != null) container.removeView(v);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
