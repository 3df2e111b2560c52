/*
 * Activity built on BaseActivity's hooks: it uses the onboarding layout, reports no upstream view
 * name, and loads the service provider list fragment without a back stack entry.
 */
package o;

import app.BaseActivity;

/**
 * The login that the IdP-upgrade fallback screen (o.TokenAdoptionRequest) starts for a result
 * (request 112): the operator list, whose operator's activation page logs the user in and ends
 * this screen with RESULT_OK. Left without a login, it ends without RESULT_OK.
 */
public class getGooglePlayServicesAvailabilityRecoveryIntent extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_onboarding;
    }

    @Override
    public String getUpstreamViewName() {
        return null;
    }

    @Override
    public void loadContentViews() {
        loadFragmentWithoutBackStack(ServiceProviderListFragment.newInstance());
    }
}
