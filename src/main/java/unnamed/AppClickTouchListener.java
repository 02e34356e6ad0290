/*
 * Detects single taps on RecyclerView rows and reports the tapped row's view and adapter position
 * to an OnAppClickListener. The gesture detector decides what counts as a tap, and the intercept
 * hook finds the row under the touch.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Turns a tap on a RecyclerView item into onItemClick(item view, adapter position). */
public class AppClickTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnAppClickListener {
        void onItemClick(View view, int position);
    }

    private final OnAppClickListener listener;
    private final GestureDetector gestureDetector;

    public AppClickTouchListener(Context context, OnAppClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true marks the up event of a single tap, which is what lets
                // onInterceptTouchEvent report a click.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Touches over empty space under no row are ignored; the short-circuit also keeps those
        // events from reaching the gesture detector.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
