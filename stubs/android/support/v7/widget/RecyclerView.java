// Small replacement for the Android support library's RecyclerView: only the members this app calls.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Creates and binds one item view per adapter position (no recycling, no scrolling) and lays them
 * out in lines as its layout manager says: spanCount items across each line, lines going down
 * (vertical) or across (horizontal).
 */
public class RecyclerView extends ViewGroup {
    private LayoutManager layout;
    private final ArrayList<OnItemTouchListener> touchListeners = new ArrayList<>();
    private OnItemTouchListener activeListener;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter<?> adapter) {
        // The adapter is not kept, so items added to it later never appear; the support library
        // holds it and rebinds on its notify calls.
        removeAllViews();
        addItemViews(adapter);
    }

    private <VH extends ViewHolder> void addItemViews(Adapter<VH> adapter) {
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // viewType is always 0; the support library passes getItemViewType(position), which
            // this Adapter lacks.
            VH holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // Ignores translationX/Y, which the support library adds to each child's bounds.
            if (x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /** Item views are children in adapter order, so a child's index is its position (-1 if not a child). */
    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        boolean vertical = layout.orientation == LinearLayoutManager.VERTICAL;
        int spans = layout.spanCount;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int cell = (MeasureSpec.getSize(crossSpec) - crossPadding) / spans;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, spans > 1 ? MeasureSpec.EXACTLY : MeasureSpec.getMode(crossSpec));
        int mainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int total = 0;
        int line = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            if (vertical) {
                child.measure(getChildMeasureSpec(cellSpec, 0, lp.width), getChildMeasureSpec(mainSpec, 0, lp.height));
            } else {
                child.measure(getChildMeasureSpec(mainSpec, 0, lp.width), getChildMeasureSpec(cellSpec, 0, lp.height));
            }
            line = Math.max(line, vertical ? child.getMeasuredHeight() : child.getMeasuredWidth());
            widest = Math.max(widest, vertical ? child.getMeasuredWidth() : child.getMeasuredHeight());
            if (i % spans == spans - 1 || i == getChildCount() - 1) {
                total += line;
                line = 0;
            }
        }
        int crossSize = (spans > 1 ? cell * spans : widest) + crossPadding;
        int mainSize = total + mainPadding;
        if (vertical) {
            setMeasuredDimension(resolveSize(crossSize, widthSpec), resolveSize(mainSize, heightSpec));
        } else {
            setMeasuredDimension(resolveSize(mainSize, widthSpec), resolveSize(crossSize, heightSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) {
            return;
        }
        boolean vertical = layout.orientation == LinearLayoutManager.VERTICAL;
        int spans = layout.spanCount;
        int cell = (vertical ? r - l - getPaddingLeft() - getPaddingRight()
                : b - t - getPaddingTop() - getPaddingBottom()) / spans;
        int main = vertical ? getPaddingTop() : getPaddingLeft();
        int line = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int cross = (vertical ? getPaddingLeft() : getPaddingTop()) + (i % spans) * cell;
            if (vertical) {
                child.layout(cross, main, cross + width, main + height);
            } else {
                child.layout(main, cross, main + width, cross + height);
            }
            line = Math.max(line, vertical ? height : width);
            if (i % spans == spans - 1) {
                main += line;
                line = 0;
            }
        }
    }

    /**
     * Offers the event to the item touch listeners. The first whose onInterceptTouchEvent returns
     * true gets the rest of the gesture through onTouchEvent. Returns whether a listener has it.
     */
    private boolean dispatchToListeners(MotionEvent e) {
        int action = e.getActionMasked();
        if (activeListener != null) {
            activeListener.onTouchEvent(this, e);
        } else {
            for (OnItemTouchListener listener : touchListeners) {
                if (listener.onInterceptTouchEvent(this, e)) {
                    activeListener = listener;
                    break;
                }
            }
        }
        boolean handled = activeListener != null;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            activeListener = null;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activeListener = null;
        }
        return dispatchToListeners(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // onInterceptTouchEvent has offered a down to the listeners; only one that took it sees it again.
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN || activeListener != null) {
            dispatchToListeners(e);
        }
        // Keep the gesture, so its later events come here.
        return true;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Set by the layout managers: which way the lines go and how many items each line holds. */
    public abstract static class LayoutManager {
        int orientation;
        int spanCount = 1;
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e);

        void onTouchEvent(RecyclerView recyclerView, MotionEvent e);

        /**
         * Never called by this stub; the support library forwards
         * requestDisallowInterceptTouchEvent to every listener through it.
         */
        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
