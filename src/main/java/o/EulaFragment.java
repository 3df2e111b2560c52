/*
 * Shows the licence agreement and a statistics checkbox, plus two explicit consent checkboxes in
 * one mode. Creating the view logs eula_show, hides the host's action bar and banner, and fills
 * the legal texts with clickable links. The string resource
 * explicit_eula_and_privacy_policy_consent picks the mode. "true" shows the two checkbox rows and
 * gates the accept button on them. Any other value shows the plain description and privacy texts
 * and never calls updateAcceptButton, so the button keeps its layout state.
 */
package o;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.AppInfo;
import app.AppPreferences;
import app.BaseFragment;
import app.ScreenState;

/**
 * Consent screen. Accepting stores the consent, sets onboarding to the login step and replaces
 * itself with the login step, the operator list (ServiceProviderListFragment).
 */
public class EulaFragment extends BaseFragment {
   private Button acceptButton;
   private CheckBox privacyCheckBox;
   private CheckBox termsCheckBox;

   /**
    * Static bridge so that the anonymous listener can reach the private updateAcceptButton.
    */
   static void refreshAcceptButton(EulaFragment fragment) {
      fragment.updateAcceptButton();
   }

   /**
    * Arguments start as an empty Bundle, so getArguments() is non-null in onCreateView, though
    * "operatorname" reads as null unless a caller adds it.
    */
   public static EulaFragment newInstance() {
      EulaFragment fragment = new EulaFragment();
      fragment.setArguments(new Bundle());
      return fragment;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_eula, container, false);
      AppMeasurement.logAction("eula_show", null, null, true);
      // The banner is hidden only when an action bar exists.
      if (this.getHostActivity().getSupportActionBar() != null) {
         this.getHostActivity().getSupportActionBar().hide();
         this.getHostActivity().findViewById(R.id.hub_banner).setVisibility(View.GONE);
      }

      TextView titleView = view.findViewById(R.id.eula_title);
      String operatorName = this.getArguments().getString("operatorname");
      this.getActivity();
      titleView.setText(AppInfo.getTitle());
      final CheckBox statsCheckBox = view.findViewById(R.id.eula_send_stats);
      // Held in a final local so that the anonymous listeners can capture it.
      final EulaFragment fragment = this;
      this.acceptButton = view.findViewById(R.id.eula_accept);
      this.privacyCheckBox = view.findViewById(R.id.explicit_privacy_check);
      this.termsCheckBox = view.findViewById(R.id.explicit_terms_check);
      this.acceptButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clickedView) {
            // The box's choice is stored and applied either way; statistics start only when it is
            // checked.
            AppPreferences.putBoolean("sendStats", statsCheckBox.isChecked());
            AppMeasurement.setCollectionEnabled(statsCheckBox.isChecked());
            if (statsCheckBox.isChecked()) {
               StatsTracker.Companion.start(StatsConfig.create());
               StatsTracker.Companion.trackEvent(fragment.getHostActivity(), "eula_accepted");
            }

            AppMeasurement.logAction("eula_accepted", null, null, true);
            // Stores which terms version was accepted and the LOGIN_VIEW code as the onboarding
            // stop, before the next screen is loaded.
            AppPreferences.putString("license_term_version", "6.8.149");
            AppPreferences.putValue("on_boarding_stop", ScreenState.LOGIN_VIEW.code);
            fragment.getHostActivity().loadFragment(ServiceProviderListFragment.newInstance());
         }
      });
      // equalsIgnoreCase means that "TRUE" or "True" also selects explicit mode.
      if (this.getString(R.string.explicit_eula_and_privacy_policy_consent).equalsIgnoreCase("true")) {
         view.findViewById(R.id.eula_description).setVisibility(View.GONE);
         view.findViewById(R.id.eula_privacy).setVisibility(View.GONE);
         TextView textView = view.findViewById(R.id.explicit_privacy_text);
         // Each text is an HTML resource with a URL substituted, parsed by Html.fromHtml and
         // passed through LegalLinks.format. LinkMovementMethod makes the links inside respond to
         // taps.
         textView.setText(LegalLinks.format((Spannable)Html.fromHtml(this.getResources().getString(R.string.explicit_eula_agreement, LegalLinks.getTermsUrl()))));
         textView.setMovementMethod(LinkMovementMethod.getInstance());
         textView = view.findViewById(R.id.explicit_terms_text);
         textView.setText(LegalLinks.format((Spannable)Html.fromHtml(this.getResources().getString(R.string.explicit_privacy_policy_agreement, LegalLinks.getPrivacyUrl()))));
         textView.setMovementMethod(LinkMovementMethod.getInstance());
         // One listener is shared by both boxes, so a change to either one recomputes the button
         // state.
         CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
               EulaFragment.refreshAcceptButton(fragment);
            }
         };
         this.termsCheckBox.setOnCheckedChangeListener(checkedListener);
         this.privacyCheckBox.setOnCheckedChangeListener(checkedListener);
         // Sets the initial state before the user touches a box, because the listener fires only
         // on changes.
         this.updateAcceptButton();
         view.findViewById(R.id.explicit_terms_layout).setVisibility(View.VISIBLE);
         view.findViewById(R.id.explicit_privacy_layout).setVisibility(View.VISIBLE);
      } else {
         TextView textView = view.findViewById(R.id.eula_description);
         textView.setText(LegalLinks.format((Spannable)Html.fromHtml(this.getResources().getString(R.string.master_password_terms, LegalLinks.getTermsUrl()))));
         textView.setMovementMethod(LinkMovementMethod.getInstance());
         textView = view.findViewById(R.id.eula_privacy);
         textView.setText(LegalLinks.format((Spannable)Html.fromHtml(this.getResources().getString(R.string.privacy_link, LegalLinks.getPrivacyUrl()))));
         textView.setMovementMethod(LinkMovementMethod.getInstance());
      }

      return view;
   }

   // Accepting requires both boxes to be checked
   private void updateAcceptButton() {
      this.acceptButton.setEnabled(this.termsCheckBox.isChecked() && this.privacyCheckBox.isChecked());
   }

   /**
    * Returns a fixed tag and ignores the context.
    */
   @Override
   public final String tagFor(Context context) {
      return "Accept Eula";
   }
}
