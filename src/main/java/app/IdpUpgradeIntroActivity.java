/*
 * Intro pager that builds three or four pages and hands them to the PagerActivity base through
 * getPages. It logs an analytics event when shown, on each page change and on get started. Get
 * started marks the guide as seen, opens PinCodeActivity and closes this screen.
 */
package app;

import android.content.Intent;

import o.AppMeasurement;
import o.PagerActivity;

import java.util.ArrayList;
import java.util.List;

public class IdpUpgradeIntroActivity extends PagerActivity {
    /**
     * Indexed by page position, with one event key per possible page, so four keys cover the
     * longest page list.
     */
    private static String[] actionKeys = {"key_idp_upgrade_intro_upgrade_show", "key_idp_upgrade_intro_add_email_show", "key_idp_upgrade_intro_monitoring_show", "key_idp_upgrade_intro_vault_show"};
    private List<PagerActivity.PageInfo> mSteps = new ArrayList<>();

    @Override
    public void loadContentViews() {
        // Non-breaking hyphens and spaces keep the product name on one line.
        String titleText = getString(R.string.intro_upgrade, "ID PROTECTION".replace('-', '\u2011').replace(' ', '\u00a0'));
        AppMeasurement.logEvent("key_idp_upgrade_intro_show", null, null, true);
        PagerActivity.PageInfo upgradeStep = new PagerActivity.PageInfo(titleText, R.drawable.intro_upgrade_image, getString(R.string.intro_upgrade_extra));
        PagerActivity.PageInfo addEmailStep = new PagerActivity.PageInfo(getString(R.string.intro_monitoring), R.drawable.intro_email_image, getString(R.string.intro_email));
        PagerActivity.PageInfo monitoringStep = new PagerActivity.PageInfo(getString(R.string.intro_monitoring), R.drawable.intro_identity, getString(R.string.intro_breach));
        this.mSteps.add(upgradeStep);
        this.mSteps.add(addEmailStep);
        this.mSteps.add(monitoringStep);
        // The fourth, vault page is added only when the stored operator license string is empty.
        if (AppPreferences.getString("operator_license").isEmpty()) {
            this.mSteps.add(new PagerActivity.PageInfo(getString(R.string.intro_vault), R.drawable.intro_vault, getString(R.string.intro_password)));
        }
        // Runs after the steps are added, so anything the base class reads through getPages
        // already sees all of them.
        super.loadContentViews();
    }

    @Override
    protected final List<PagerActivity.PageInfo> getPages() {
        return this.mSteps;
    }

    @Override
    protected final void onPageChanged(int position) {
        // position must be 0 to 3 to stay inside actionKeys.
        AppMeasurement.logEvent(actionKeys[position], null, null, true);
    }

    @Override
    public final void onGetStarted() {
        // Stores seen under user_guide_idp, then starts the PIN screen and finishes, which removes
        // this intro from the back stack.
        AppPreferences.putString("user_guide_idp", "seen");
        startActivity(new Intent(this, PinCodeActivity.class));
        finish();
        AppMeasurement.logEvent("key_idp_upgrade_intro_get_started", null, null, true);
    }
}
