/*
 * Handles a tap on the ID-protection row in the drawer. It switches the bottom navigation to the
 * nav_idp item and closes the drawerLayout of the generatePassword activity.
 */
package o;

import android.view.Gravity;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class IdProtectionRowClickListener implements View.OnClickListener {
    private BottomNavigationView bottomNavigation;
    private generatePassword password;

    public IdProtectionRowClickListener(generatePassword password, BottomNavigationView bottomNavigation) {
        this.password = password;
        this.bottomNavigation = bottomNavigation;
    }

    @Override
    public final void onClick(View view) {
        // Selects the ID-protection tab first, then closes the drawer from its start edge.
        generatePassword activity = password;
        // Setting the selected id fires the bottom navigation's own selection listener, as a tap
        // would.
        bottomNavigation.setSelectedItemId(R.id.nav_idp);
        activity.drawerLayout.closeDrawer(Gravity.START);
    }
}
