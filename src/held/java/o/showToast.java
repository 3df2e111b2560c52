/*
 * Forwards each click on the attached view to loadFragmentWithoutBackStack.onSecondaryButtonClick,
 * passing the instance given at construction.
 */
package o;

import android.view.View;

public final class showToast implements View.OnClickListener {
    private loadFragmentWithoutBackStack fragment;

    public showToast(loadFragmentWithoutBackStack fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        loadFragmentWithoutBackStack.onSecondaryButtonClick(this.fragment);
    }
}
