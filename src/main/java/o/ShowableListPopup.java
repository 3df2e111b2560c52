/*
 * Contract for a popup that can be shown, dismissed and checked, and that exposes its ListView.
 */
package o;

import android.widget.ListView;

public interface ShowableListPopup {
    void dismiss();

    void show();

    ListView getListView();

    boolean isShowing();
}
