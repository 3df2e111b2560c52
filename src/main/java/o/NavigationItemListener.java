package o;

import android.view.MenuItem;

import app.AppPreferences;
import app.BaseActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    private generatePassword host;

    public NavigationItemListener(generatePassword activity) {
        this.host = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        BaseActivity activity = this.host;
        // Returning true, including for unknown ids, marks the tapped item as selected.
        switch (menuItem.getItemId()) {
            case R.id.nav_idp:
                // While the shown user set-up waits for its answer (it stores FAILED before its fetch),
                // a new negotiator would read that FAILED and drop the answer: the tab stays as it is.
                if (activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof UserInitFragment
                        && "FAILED".equals(AppPreferences.getString("IDP_USER_INIT_STATUS"))) {
                    return true;
                }
                // Home is loaded without a back-stack entry, so Back does not return to it. The
                // other tabs are added with one.
                activity.loadFragmentWithoutBackStack(app.BreachMonitorViewNegotiator.newInstance());
                return true;
            case R.id.nav_passwords:
                activity.loadFragment(PasswordsListFragment.newInstance());
                return true;
            case R.id.nav_settings:
                activity.loadFragment(new app.IdProtectionReferralFragment());
                return true;
            default:
                return true;
        }
    }
}
