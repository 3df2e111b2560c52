/*
 * Click handler that switches the host's bottom navigation to its settings item and then closes
 * the host's drawer.
 */
package o;

import android.view.Gravity;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavClickListener implements View.OnClickListener {
    private BottomNavigationView bottomNavigationView;
    private generatePassword host;

    public BottomNavClickListener(generatePassword activity, BottomNavigationView bottomNavigationView) {
        this.host = activity;
        this.bottomNavigationView = bottomNavigationView;
    }

    @Override
    public final void onClick(View view) {
        generatePassword activity = this.host;
        this.bottomNavigationView.setSelectedItemId(R.id.nav_settings);
        // Gravity.START targets the drawer on the layout-direction start edge, so it still closes
        // the right drawer in right-to-left layouts.
        activity.drawerLayout.closeDrawer(Gravity.START);
    }
}
