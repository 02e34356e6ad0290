// Small replacement for the Android support library's LinearLayoutManager: only the members this app calls.
package android.support.v7.widget;

import android.content.Context;

/** Lays a RecyclerView's items out in one horizontal or vertical line. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }
}
