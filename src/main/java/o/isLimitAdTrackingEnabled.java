package o;

import android.content.Intent;
import android.view.View;

/** "Password analysis / check strength" card of the passwords list: opens the password audit results. */
final class isLimitAdTrackingEnabled implements View.OnClickListener {
    private final GooglePlayServicesIncorrectManifestValueException fragment;

    isLimitAdTrackingEnabled(GooglePlayServicesIncorrectManifestValueException fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), DashboardDetailsActivity.class));
    }
}
