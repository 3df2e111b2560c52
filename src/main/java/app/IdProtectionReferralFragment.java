/*
 * Builds a screen from fragment_redem_main and hides the host's action bar and toolbar. It puts
 * the app title in the description and shows a fixed drawable. When continue is tapped, it asks
 * the host activity to load the fragment from Screens.idProtection().
 */
package app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class IdProtectionReferralFragment extends BaseFragment {

    /**
     * This static accessor lets the anonymous click listener reach the host activity through a
     * captured fragment reference.
     */
    static BaseActivity host(IdProtectionReferralFragment fragment) {
        return fragment.getHostActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_redem_main, container, false);

        // The toolbar view is hidden only when an action bar exists; without one, both are left as
        // they are.
        if (getHostActivity().getSupportActionBar() != null) {
            getHostActivity().getSupportActionBar().hide();
            getHostActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);
        }

        TextView description = mView.findViewById(R.id.description);
        getActivity();
        description.setText(AppInfo.getTitle());

        // Set the icon.
        ImageView img = mView.findViewById(R.id.referral_beforestored);
        String icon = AppPreferences.getString("referral_stored");
        Drawable d = ContextCompat.getDrawable(getActivity(), R.drawable.sym_infer_idprotect_referral_email);
        img.setImageDrawable(d);

        Button btn = mView.findViewById(R.id.btn_continue);

        final IdProtectionReferralFragment fragment = this;
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                IdProtectionReferralFragment.host(fragment).loadFragment(Screens.idProtection());
            }
        });
        return mView;
    }

    @Override
    public final String tagFor(final Context context) {
        // The tag is the same for every context.
        return "ID PROTECTION";
    }
}
