/*
 * Closes the drawer from the start edge: the left in left-to-right layouts, the right in
 * right-to-left ones.
 */
package o;

import android.view.Gravity;
import android.view.View;

/** Drawer row click: closes the main screen's drawer from its start edge. */
public final class CloseDrawerClickListener implements View.OnClickListener {
    private final generatePassword host;

    public CloseDrawerClickListener(generatePassword activity) {
        this.host = activity;
    }

    @Override
    public final void onClick(View view) {
        host.drawerLayout.closeDrawer(Gravity.START);
    }
}
