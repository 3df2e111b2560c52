/*
 * BaseActivity subclass that supplies the onboarding layout and view name and, in
 * loadContentViews, routes by the stored onboarding stop code. The create-or-connect stop leaves
 * for PinCodeActivity and finishes this activity, the login stop resumes at the provider list, and
 * any other code starts at the EULA.
 */
package app;

import android.content.Intent;

import com.telteno.key.R;

import o.EulaFragment;
import o.ServiceProviderListFragment;

/**
 * Onboarding host: opens the stored onboarding step (EULA, else the login step's operator list) in
 * its fragment container, or the create-master-password screen once the licence is activated.
 */
public class OnboardingActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_onboarding;
    }

    @Override
    public String getUpstreamViewName() {
        return "Onboarding view";
    }

    @Override
    public void loadContentViews() {
        // A stop at the login view (EULA already accepted) resumes there; any other state starts
        // with the EULA. The first step is not put on the back stack, so Back leaves onboarding.
        // With the licence activated (create-or-connect stop) the master password is created next.
        if (AppPreferences.getInt("on_boarding_stop") == ScreenState.CREATE_OR_CONNECT_MASTER_PASSWORD_VIEW.code) {
            // Finishing after the start means Back from the PIN screen does not return to an empty
            // onboarding host.
            startActivity(new Intent(this, PinCodeActivity.class));
            finish();
        } else if (AppPreferences.getInt("on_boarding_stop") == ScreenState.LOGIN_VIEW.code) {
            loadFragmentWithoutBackStack(ServiceProviderListFragment.newInstance());
        } else {
            loadFragmentWithoutBackStack(EulaFragment.newInstance());
        }
    }
}
