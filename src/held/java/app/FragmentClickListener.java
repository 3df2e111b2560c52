/*
 * Click handler that passes its fragment to the hosting HostActivity's onFragmentAction and
 * ignores the clicked view.
 */
package app;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class FragmentClickListener implements View.OnClickListener {
    private BaseFragment targetFragment;

    @Override
    public final void onClick(View view) {
        // The fragment's activity must be a HostActivity, or the cast throws.
        Fragment fragment = this.targetFragment;
        ((HostActivity) fragment.getActivity()).onFragmentAction(fragment);
    }

    public FragmentClickListener(BaseFragment baseFragment) {
        this.targetFragment = baseFragment;
    }
}
