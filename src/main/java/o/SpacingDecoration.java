/*
 * Pads every cell by half the margin on each side, so neighbours end one margin apart, and sets
 * each cell's minimum width and height to minSize.
 */
package o;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for the icon editor's grids: each cell gets half the margin on every side, and
 * cells are never laid out narrower than the minimum icon size.
 */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int minSize;
    private final int margin;

    public SpacingDecoration(int minSize, int margin) {
        this.minSize = minSize;
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division means an odd margin of 5 gives 2 per side, leaving neighbours 4 apart.
        int half = margin / 2;
        outRect.set(half, half, half, half);
        view.setMinimumWidth(minSize);
        view.setMinimumHeight(minSize);
    }
}
