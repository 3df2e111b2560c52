/*
 * RecyclerView item decoration that gives every item the same spacing: no left or top offset, plus
 * the stored right and bottom offsets, whatever the item's view, position or list state.
 */
package o;

import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public final class JsEvaluator$$ExternalSyntheticLambda0 extends RecyclerView.ItemDecoration {
    private int rightOffset;
    private int bottomOffset;

    public JsEvaluator$$ExternalSyntheticLambda0(int rightOffset, int bottomOffset) {
        this.rightOffset = rightOffset;
        this.bottomOffset = bottomOffset;
    }

    @Override // o.ScrollingList.CustomActionResultReceiver
    public final void getItemOffsets(Rect rect, View view, RecyclerView list, RecyclerView.State state) {
        rect.set(0, 0, this.rightOffset, this.bottomOffset);
    }
}
