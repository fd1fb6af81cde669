// Stand-in for androidx ViewPager (AAR, not served here): keeps the pages around the current one instantiated from its PagerAdapter, lays them side by side, scrolls to the current page and pages by horizontal swipe.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    private PagerAdapter adapter;
    private int current;
    private int offscreenLimit = 1;
    private final List<Object[]> items = new ArrayList<>(); // {object, Integer position}
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            for (Object[] ii : items) this.adapter.destroyItem(this, (Integer) ii[1], ii[0]);
            items.clear();
        }
        this.adapter = adapter;
        current = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        // The stub always jumps straight to the page, whereas the library animates the move once
        // the pager has been laid out.
        scrollTo(current * pageWidth(), 0);
        // Only onPageSelected is ever called, while the library also reports onPageScrolled and
        // onPageScrollStateChanged as the pages move.
        if (changed) for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageSelected(item);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        populate();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** Destroys pages that left the window around the current page and instantiates the missing ones. */
    private void populate() {
        if (adapter == null) return;
        int start = Math.max(0, current - offscreenLimit), end = Math.min(adapter.getCount() - 1, current + offscreenLimit);
        for (int i = items.size() - 1; i >= 0; i--) {
            int p = (Integer) items.get(i)[1];
            if (p < start || p > end) adapter.destroyItem(this, p, items.remove(i)[0]);
        }
        for (int p = start; p <= end; p++) {
            boolean present = false;
            for (Object[] ii : items) present |= (Integer) ii[1] == p;
            if (!present) items.add(new Object[]{adapter.instantiateItem(this, p), p});
        }
        requestLayout();
    }

    private void dataSetChanged() {
        for (int i = items.size() - 1; i >= 0; i--) {
            Object[] ii = items.get(i);
            int np = adapter.getItemPosition(ii[0]);
            if (np == PagerAdapter.POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, (Integer) ii[1], ii[0]);
            } else if (np != PagerAdapter.POSITION_UNCHANGED) {
                ii[1] = np;
            }
        }
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        populate();
        scrollTo(current * pageWidth(), 0);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private Integer positionOf(View child) {
        for (Object[] ii : items) if (adapter.isViewFromObject(child, ii[0])) return (Integer) ii[1];
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            Integer p = positionOf(c);
            int left = getPaddingLeft() + (p == null ? 0 : p) * w;
            c.layout(left, getPaddingTop(), left + c.getMeasuredWidth(), getPaddingTop() + c.getMeasuredHeight());
        }
        if (!dragging) scrollTo(current * w, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // The drag is not clamped, so the first or last page can be pulled past its edge,
                // whereas the library stops the drag at those pages.
                scrollTo(current * pageWidth() - (int) dx, 0);
                break;
            default:
                dragging = false;
                // Only the drag distance counts here, and a third of a page width turns the page,
                // while the library also weighs the fling velocity.
                if (dx < -pageWidth() / 3f) setCurrentItem(current + 1);
                else if (dx > pageWidth() / 3f) setCurrentItem(current - 1);
                else scrollTo(current * pageWidth(), 0);
        }
        return true;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
