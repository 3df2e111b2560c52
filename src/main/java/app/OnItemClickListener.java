/*
 * Java callback with the tapped row's view and its position.
 */
package app;

import android.view.View;

/** Click on a list row: the row's view and its adapter position. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
