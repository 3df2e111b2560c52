/*
 * The view is an empty FrameLayout built from the inflater's context. No layout is inflated and no
 * arguments are read, so newInstance does the same as the constructor.
 */
package o;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.BaseFragment;

/** The operator step opened from the operator list; the activation page it leads to (app/AvenueActivationFragment.kt) stays held. */
public class ProviderDetailsFragment extends BaseFragment {

    public static ProviderDetailsFragment newInstance() {
        return new ProviderDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing is added to container; the returned view is attached by the fragment manager.
        return new FrameLayout(inflater.getContext());
    }
}
