package app;

import com.telteno.key.R;

import o.EulaFragment;
import o.LoginFragment;

/** Onboarding host: opens the stored onboarding step (EULA, else login/activation) in its fragment container. */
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
        if (AppPreferences.getInt("on_boarding_stop") == ScreenState.LOGIN_VIEW.code) {
            loadFragmentWithoutBackStack(LoginFragment.newInstance());
        } else {
            loadFragmentWithoutBackStack(EulaFragment.newInstance());
        }
    }
}
