/*
 * Four-page intro screen. loadContentViews builds the welcome, identity, vault and access pages
 * into the list that getPages gives the pager base class, then hands off to it. Each page change
 * reports an analytics event for its index. The get-started action logs an event, opens
 * OnboardingActivity and closes the intro.
 */
package o;

import android.content.Intent;

import app.ActivityLog;
import app.OnboardingActivity;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends PagerActivity {
    /**
     * Filled only by loadContentViews; getPages returns this same list, not a copy.
     */
    private List<PagerActivity.PageInfo> pages = new ArrayList();

    @Override // o.PagerActivity
    protected final void onPageChanged(int i) {
        // Indexes 0–3 follow the add order in loadContentViews; for example, index 2 is the vault
        // page.
        switch (i) {
            case 0:
                AppMeasurement.logAction("intro_welcome_show", null, null, true);
                return;
            case 1:
                AppMeasurement.logAction("intro_identity_show", null, null, true);
                return;
            case 2:
                AppMeasurement.logAction("intro_vault_show", null, null, true);
                return;
            case 3:
                AppMeasurement.logAction("intro_access_show", null, null, true);
                return;
            // Any other index logs no analytics event.
            default:
                ActivityLog logger = this.getLog();
                if (!logger.disabled) {
                    String str = logger.tag;
                    return;
                }
                return;
        }
    }

    @Override // o.PagerActivity
    protected final List<PagerActivity.PageInfo> getPages() {
        return this.pages;
    }

    @Override // o.PagerActivity
    protected final void onGetStarted() {
        AppMeasurement.logAction("intro_get_started", null, null, true);
        startActivity(new Intent(this, OnboardingActivity.class));
        // finish removes the intro, so pressing back from onboarding does not return to it.
        finish();
    }

    @Override // o.PagerActivity
    public void loadContentViews() {
        AppMeasurement.logAction("intro_show", null, null, true);
        // The fixed product name fills the placeholder in the welcome title.
        String string = getString(R.string.welcome_to_app, new Object[]{"ID PROTECTION"});
        PagerActivity.PageInfo welcomePage = new PagerActivity.PageInfo(string, R.drawable.intro_welcome, getString(R.string.its_password_manager));
        String string2 = getString(R.string.identity_monitoring);
        PagerActivity.PageInfo identityPage = new PagerActivity.PageInfo(string2, R.drawable.intro_identity, getString(R.string.if_account_is_hacked));
        String string3 = getString(R.string.my_data);
        PagerActivity.PageInfo vaultPage = new PagerActivity.PageInfo(string3, R.drawable.intro_vault, getString(R.string.protect_your_identity));
        String string4 = getString(R.string.access_anywhere);
        PagerActivity.PageInfo accessPage = new PagerActivity.PageInfo(string4, R.drawable.intro_access, getString(R.string.after_creating_account));
        // Add order defines page indexes reported to onPageChanged.
        this.pages.add(welcomePage);
        this.pages.add(identityPage);
        this.pages.add(vaultPage);
        this.pages.add(accessPage);
        // Runs last so the list is already full when the base class takes over; each call appends
        // four more pages.
        super.loadContentViews();
    }
}
