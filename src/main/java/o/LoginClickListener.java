package o;

import android.view.View;

/** Login button of the IdP-upgrade fallback login screen: opens the login screen as a dialogue. */
public final class LoginClickListener implements View.OnClickListener {
    private final TokenAdoptionRequest fragment;

    public LoginClickListener(TokenAdoptionRequest fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TokenAdoptionRequest.Companion.launchLoginDialog(this.fragment);
    }
}
