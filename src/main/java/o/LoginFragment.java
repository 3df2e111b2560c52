package o;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.BaseFragment;

/**
 * The onboarding login step that follows the EULA. It shows its own screen only; the licence
 * activation it leads to (app/AvenueActivationFragment.kt) is not in the build yet.
 */
public class LoginFragment extends BaseFragment {

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_login, container, false);
    }

    @Override
    public String tagFor(Context context) {
        return "Login";
    }
}
