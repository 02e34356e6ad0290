// Small replacement for the Android support library's GridLayoutManager: only the members this app calls.
package android.support.v7.widget;

import android.content.Context;

/** Lays a RecyclerView's items out in rows of spanCount equal columns. */
public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        this.spanCount = spanCount;
    }
}
