/*
 * Sets its grid's column count itself. setMarginAndCount stores the item count and minimum item
 * size, installs a one-column GridLayoutManager if none is set, and asks for layout. Each later
 * measure sets the span count from the measured width.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Grid list: as many columns of at least the given item size as the width holds, at most one per item. */
public class setHandler extends RecyclerView {
    private int itemCount;
    private int minItemSize;

    public setHandler(Context context) {
        super(context);
    }

    public setHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarginAndCount(int itemCount, int minItemSize) {
        this.itemCount = itemCount;
        this.minItemSize = minItemSize;
        if (!(getLayoutManager() instanceof GridLayoutManager)) {
            setLayoutManager(new GridLayoutManager(getContext(), 1));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Until a positive size is given, measuring leaves the span count alone.
        if (minItemSize > 0 && getLayoutManager() instanceof GridLayoutManager) {
            // For example, width 1000 with size 300 gives 3 columns; with 2 items the span becomes
            // 2, and with 0 items it stays 1.
            int columns = Math.max(1, getMeasuredWidth() / minItemSize);
            ((GridLayoutManager) getLayoutManager()).setSpanCount(Math.max(1, Math.min(columns, Math.max(1, itemCount))));
        }
    }
}
