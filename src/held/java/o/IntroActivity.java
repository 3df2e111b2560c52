package o;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows four intro pages; the analytics event for each page index must stay in step with the order
 * pages are added in loadContentViews.
 */
public class IntroActivity extends BaseIntroActivity {
    private List<BaseIntroActivity.IntroPage> pages = new ArrayList();

    @Override // o.BaseIntroActivity
    protected final void onPageShown(int i) {
        // Indexes 0 to 3 follow the add order welcome, identity, vault, access; reordering pages
        // without updating these cases logs the wrong event.
        switch (i) {
            case 0:
                Analytics.trackEvent("intro_welcome_show", null, null, true);
                return;
            case 1:
                Analytics.trackEvent("intro_identity_show", null, null, true);
                return;
            case 2:
                Analytics.trackEvent("intro_vault_show", null, null, true);
                return;
            case 3:
                Analytics.trackEvent("intro_access_show", null, null, true);
                return;
            // Any index past 3 sends no analytics event and only reads the logger.
            default:
                DebugLog logger = this.log;
                if (!logger.muted) {
                    String str = logger.tag;
                    return;
                }
                return;
        }
    }

    @Override // o.BaseIntroActivity
    protected final List<BaseIntroActivity.IntroPage> getPages() {
        return this.pages;
    }

    @Override // o.BaseIntroActivity
    protected final void onGetStartedClicked() {
        Analytics.trackEvent("intro_get_started", null, null, true);
        startActivity(new Intent(this, PostIntroActivity.class));
        finish();
    }

    @Override // o.BaseIntroActivity
    public void loadContentViews() {
        Analytics.trackEvent("intro_show", null, null, true);
        String string = getString(2131755878, new Object[]{"ID PROTECTION"});
        BaseIntroActivity.IntroPage welcomePage = new BaseIntroActivity.IntroPage(string, 2131231060, getString(2131755460));
        String string2 = getString(2131755429);
        BaseIntroActivity.IntroPage identityPage = new BaseIntroActivity.IntroPage(string2, 2131230923, getString(2131755432));
        String string3 = getString(2131755633);
        BaseIntroActivity.IntroPage vaultPage = new BaseIntroActivity.IntroPage(string3, 2131231062, getString(2131755702));
        String string4 = getString(2131755069);
        BaseIntroActivity.IntroPage accessPage = new BaseIntroActivity.IntroPage(string4, 2131230887, getString(2131755091));
        // Add order defines page indexes reported to onPageShown.
        this.pages.add(welcomePage);
        this.pages.add(identityPage);
        this.pages.add(vaultPage);
        this.pages.add(accessPage);
        super.loadContentViews();
    }
}
