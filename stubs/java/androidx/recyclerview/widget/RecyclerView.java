// Stand-in for androidx RecyclerView (AAR, not served here): creates, binds and lays out every item of its adapter in the rows/columns of its layout manager (none without one), scrolls by drag and hands touches to item-touch listeners.
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private OnItemTouchListener activeListener;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            bindAll();
        }
    };
    private final int touchSlop;
    private int contentLength;
    private float downPos, lastPos;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // app:layoutManager / app:spanCount / android:orientation, read as the library reads its styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerView, defStyle, 0);
        String manager = a.getString(R.styleable.RecyclerView_layoutManager);
        if (manager != null) {
            // The library loads the named layout manager class by reflection, but this stub only
            // checks whether the name contains "Grid", so any other name gives a linear manager.
            layout = manager.contains("Grid") ? new GridLayoutManager(context, a.getInt(R.styleable.RecyclerView_spanCount, 1)) : new LinearLayoutManager(context);
            ((LinearLayoutManager) layout).setOrientation(a.getInt(R.styleable.RecyclerView_android_orientation, VERTICAL));
        }
        a.recycle();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(observer);
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        bindAll();
    }

    public void setLayoutManager(LayoutManager layout) {
        // Unlike the library, which throws IllegalArgumentException when the manager is already
        // attached to another RecyclerView, this stub shares the manager without a check.
        this.layout = layout;
        bindAll();
    }

    /** Every item is measured on each layout here, so the hint changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        x += getScrollX();
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            float tx = c.getTranslationX(), ty = c.getTranslationY();
            if (x >= c.getLeft() + tx && x <= c.getRight() + tx && y >= c.getTop() + ty && y <= c.getBottom() + ty) return c;
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder h : holders) if (h.itemView == child) return h.position;
        return NO_POSITION;
    }

    /** Creates a holder per item (reusing one of the same view type at that slot) and binds it; as the library, none without a layout manager. */
    private void bindAll() {
        int count = adapter == null || layout == null ? 0 : adapter.getItemCount();
        // Every adapter item gets a child view and a bind here, whereas the library creates and
        // binds only the items in or near the viewport and recycles the rest.
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder h = i < holders.size() ? holders.get(i) : null;
            if (h == null || h.itemViewType != type) {
                ViewHolder created = adapter.onCreateViewHolder(this, type);
                created.itemViewType = type;
                if (h != null) {
                    removeViewAt(i);
                    holders.set(i, created);
                } else {
                    holders.add(created);
                }
                addView(created.itemView, i);
                h = created;
            }
            h.position = i;
            adapter.onBindViewHolder(h, i);
        }
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
            removeViewAt(holders.size());
        }
        requestLayout();
        invalidate();
    }

    private boolean vertical() {
        return layout == null || layout.orientation == VERTICAL;
    }

    private int span() {
        return layout == null ? 1 : Math.max(1, layout.spanCount());
    }

    /** Spec along the scrolling axis: as RecyclerView's own rule, wrap_content children are unbounded. */
    private static int scrollSpec(int parentSpec, int padding, int childDimension) {
        if (childDimension >= 0) return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        int mode = MeasureSpec.getMode(parentSpec);
        if (childDimension == LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - padding), mode);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean v = vertical();
        int span = span();
        int crossSpec = v ? widthSpec : heightSpec, mainSpec = v ? heightSpec : widthSpec;
        int padCross = v ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int padMain = v ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - padCross) / span;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, crossMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
        int main = 0, cross = 0, line = 0, lineCross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int mCross = v ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int mMain = v ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
            int cs = getChildMeasureSpec(cellSpec, mCross, v ? lp.width : lp.height);
            int ms = scrollSpec(mainSpec, padMain + mMain, v ? lp.height : lp.width);
            if (v) c.measure(cs, ms); else c.measure(ms, cs);
            line = Math.max(line, (v ? c.getMeasuredHeight() : c.getMeasuredWidth()) + mMain);
            lineCross += (v ? c.getMeasuredWidth() : c.getMeasuredHeight()) + mCross;
            if (i % span == span - 1 || i == getChildCount() - 1) {
                main += line;
                cross = Math.max(cross, lineCross);
                line = 0;
                lineCross = 0;
            }
        }
        contentLength = main + padMain;
        int crossSize = resolveSize(cross + padCross, crossSpec), mainSize = resolveSize(contentLength, mainSpec);
        if (v) setMeasuredDimension(crossSize, mainSize); else setMeasuredDimension(mainSize, crossSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean v = vertical();
        int span = span();
        int cell = ((v ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom())) / span;
        int pos = v ? getPaddingTop() : getPaddingLeft();
        int line = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int col = i % span;
            int w = c.getMeasuredWidth(), h = c.getMeasuredHeight();
            if (v) {
                int x = getPaddingLeft() + col * cell + lp.leftMargin, y = pos + lp.topMargin;
                c.layout(x, y, x + w, y + h);
                line = Math.max(line, h + lp.topMargin + lp.bottomMargin);
            } else {
                int x = pos + lp.leftMargin, y = getPaddingTop() + col * cell + lp.topMargin;
                c.layout(x, y, x + w, y + h);
                line = Math.max(line, w + lp.leftMargin + lp.rightMargin);
            }
            if (col == span - 1) {
                pos += line;
                line = 0;
            }
        }
        scrollToClamped(v ? getScrollY() : getScrollX());
    }

    private void scrollToClamped(int p) {
        int max = Math.max(0, contentLength - (vertical() ? getHeight() : getWidth()));
        p = Math.max(0, Math.min(p, max));
        // The library ignores scrollTo and scrolls by offsetting its children, so its getScrollX
        // and getScrollY stay zero; here the view itself scrolls and they carry the offset.
        if (vertical()) scrollTo(0, p); else scrollTo(p, 0);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? contentLength : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? super.computeHorizontalScrollRange() : contentLength;
    }

    /** Gives the event to the listener that claimed the gesture, or asks each listener to claim it. */
    private boolean dispatchToListeners(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) activeListener = null;
        if (activeListener != null) {
            activeListener.onTouchEvent(this, e);
            if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) activeListener = null;
            return true;
        }
        for (OnItemTouchListener l : new ArrayList<>(touchListeners)) {
            if (l.onInterceptTouchEvent(this, e)) {
                activeListener = l;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (dispatchToListeners(e)) return true;
        float p = vertical() ? e.getY() : e.getX();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downPos = lastPos = p;
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(p - downPos) > touchSlop) {
            dragging = true;
            lastPos = p;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (dispatchToListeners(e)) return true;
        float p = vertical() ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = lastPos = p;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(p - downPos) > touchSlop) dragging = true;
                if (dragging) {
                    scrollToClamped((vertical() ? getScrollY() : getScrollX()) + (int) (lastPos - p));
                    lastPos = p;
                }
                break;
            default:
                // Lifting the finger ends the drag with no fling here, unlike the library, which
                // keeps scrolling with the release velocity.
                dragging = false;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener l : touchListeners) l.onRequestDisallowInterceptTouchEvent(disallow);
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(observers)) o.onChanged();
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // The library's observable throws on a null or already registered observer, but this
            // stub adds null and duplicates without a check.
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            // The library throws IllegalStateException for an observer that was never registered,
            // but this stub ignores it.
            observers.remove(observer);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    /** Orientation and span count of the item grid; LinearLayoutManager and GridLayoutManager set them. */
    public abstract static class LayoutManager {
        int orientation = VERTICAL;

        int spanCount() {
            return 1;
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
