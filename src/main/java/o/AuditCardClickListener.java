/*
 * Casts the fragment's activity to BaseActivity and asks it to load a fresh AuditFragment. The
 * list must be hosted by a BaseActivity, or the cast fails.
 */
package o;

import android.view.View;

import app.BaseActivity;

/** "Password analysis / check strength" card of the passwords list: opens the password audit dashboard. */
final class AuditCardClickListener implements View.OnClickListener {
    private final PasswordsListFragment fragment;

    AuditCardClickListener(PasswordsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((BaseActivity) fragment.getActivity()).loadFragment(new AuditFragment());
    }
}
