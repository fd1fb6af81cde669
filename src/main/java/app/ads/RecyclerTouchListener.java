/*
 * Turns single taps on RecyclerView rows into ItemTapListener callbacks that carry the tapped view
 * and its adapter position. It watches events in onInterceptTouchEvent and feeds them to a
 * GestureDetector that reports only completed single taps. It always returns false, so scrolling
 * and child clicks keep working.
 */
package app.ads;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    public GestureDetector gestureDetector;
    public RecyclerTouchListener.ItemTapListener listener;

    public RecyclerTouchListener(Context context, RecyclerTouchListener.ItemTapListener
            listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector
                .SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rView, MotionEvent e) {

        float x = e.getX();
        float y = e.getY();

        // Topmost child whose bounds (with translation) contain the touch point
        View clickedView = rView.findChildViewUnder(x, y);

        if (clickedView != null && listener != null) {
            // The detector returns true only through onSingleTapUp, on the up event that ends a
            // tap; down, move and scroll events return false, so dragging over a row does not
            // fire.
            if (gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(clickedView, rView.getChildAdapterPosition(clickedView));
            }
        }

        // Returning false never claims the gesture, so the RecyclerView keeps scrolling and
        // onTouchEvent here is not called for it.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }


    /**
     * sub-interface to implemnt onclick
     */

    public interface ItemTapListener {
        /**
         * The position comes from getChildAdapterPosition and can be RecyclerView.NO_POSITION (-1)
         * when the tapped row's holder has no adapter position, for example while it is being
         * removed.
         */
        void onItemClick(View view, int position);
    }

}
