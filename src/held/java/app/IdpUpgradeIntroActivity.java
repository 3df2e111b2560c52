package app;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Intro guide with three fixed steps and a fourth that depends on the stored operator license
 * list.
 */
public class IdpUpgradeIntroActivity extends BaseGuideActivity {
    private static String[] actionKeys = {"key_idp_upgrade_intro_upgrade_show", "key_idp_upgrade_intro_add_email_show", "key_idp_upgrade_intro_monitoring_show", "key_idp_upgrade_intro_vault_show"};
    private List<BaseGuideActivity.Step> mSteps = new ArrayList<>();

    @Override
    public void loadContentViews() {
        // Non-breaking hyphens and spaces keep the product name on one line.
        String titleText = getString(2131755445, "ID PROTECTION".replace('-', '\u2011').replace(' ', '\u00a0'));
        AppMeasurement.logEvent("key_idp_upgrade_intro_show", null, null, true);
        BaseGuideActivity.Step upgradeStep = new BaseGuideActivity.Step(titleText, 2131231059, getString(2131755446));
        BaseGuideActivity.Step addEmailStep = new BaseGuideActivity.Step(getString(2131755442), 2131231013, getString(2131755441));
        BaseGuideActivity.Step monitoringStep = new BaseGuideActivity.Step(getString(2131755442), 2131230923, getString(2131755440));
        this.mSteps.add(upgradeStep);
        this.mSteps.add(addEmailStep);
        this.mSteps.add(monitoringStep);
        // The extra step appears only when no operator license is stored, so there are three or
        // four steps.
        if (Preferences.readList("operator_license").isEmpty()) {
            this.mSteps.add(new BaseGuideActivity.Step(getString(2131755447), 2131231062, getString(2131755443)));
        }
        // Runs after the steps are added, so anything the base class reads through getSteps
        // already sees all of them.
        super.loadContentViews();
    }

    @Override
    protected final List<BaseGuideActivity.Step> getSteps() {
        return this.mSteps;
    }

    @Override
    protected final void onStepAction(int position) {
        // Position indexes actionKeys, which has four entries, one for each possible step in the
        // order they are added.
        AppMeasurement.logEvent(actionKeys[position], null, null, true);
    }

    @Override
    public final void onGetStarted() {
        // Marks the guide as seen before moving on to PIN setup.
        Preferences.write("user_guide_idp", "seen");
        startActivity(new Intent(this, PinCodeActivity.class));
        finish();
        AppMeasurement.logEvent("key_idp_upgrade_intro_get_started", null, null, true);
    }
}
