/*
 * Click listener created for each list position. It forwards the clicked view to the adapter's
 * callback and does nothing while that callback is null.
 */
package o;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private ColorAdapter adapter;
    private int position;

    ItemClickListener(ColorAdapter colorAdapter, int i) {
        this.adapter = colorAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.callback != null) {
            this.adapter.callback.onPrimary(view);
        }
    }
}
