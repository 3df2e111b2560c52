package o;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    private MainActivity host;

    public NavigationItemListener(MainActivity activity) {
        this.host = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        FragmentHostActivity activity = this.host;
        // Returning true, including for unknown ids, marks the tapped item as selected.
        switch (menuItem.getItemId()) {
            case 2131296454:
                // Home is loaded without a back-stack entry, so Back does not return to it. The
                // other tabs are added with one.
                activity.loadFragmentWithoutBackStack(HomeFragment.newInstance());
                return true;
            case 2131296455:
                activity.loadFragment(MessageFragment.newInstance());
                return true;
            case 2131296456:
                activity.loadFragment(SettingsFragment.newInstance());
                return true;
            default:
                return true;
        }
    }
}
