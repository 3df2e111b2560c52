/*
 * Forwards each click on the attached view to loadFragmentWithoutBackStack.onButtonClick, passing
 * the instance given at construction.
 */
package o;

import android.view.View;

public final class showSnackbar implements View.OnClickListener {
    private loadFragmentWithoutBackStack fragment;

    public showSnackbar(loadFragmentWithoutBackStack fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        loadFragmentWithoutBackStack.onButtonClick(this.fragment);
    }
}
