/*
 * Checks where ActivityMain routes on launch and what handleReferral stores. routeFromLauncher
 * builds the activity, lets ScreenWalker settle, and returns the activity it started. The route
 * follows stored preferences: a remembered login with a master password and operator licence, the
 * locked flag, or, for a Play Store install, the onboarding stop. handleReferral parses a referrer
 * string into a stored source and an activation value.
 */
package com.telteno.key.mainscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppPreferences;
import app.OnboardingActivity;
import app.ScreenState;
import app.ScreenWalker;
import o.AppContextHolder;
import o.Identifiers;
import o.LoginActivity;
import o.generatePassword;
import stubs.AndroidKeyStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
   private Application app;

   @Before
   public void setUp() {
      // Installed first, before the activity or the preferences are touched.
      AndroidKeyStoreStandIn.install();
      app = RuntimeEnvironment.getApplication();
      AppPreferences.preferences = app.getSharedPreferences("KeyStorage", 0);
      AppContextHolder.setContext(app);
   }

   private Intent routeFromLauncher() throws Exception {
      Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
      ScreenWalker.settle();
      // settle runs the work ActivityMain posted, so the activity it starts is recorded by then.
      return shadowOf(app).getNextStartedActivity();
   }

   private void installedFromPlayStore() {
      // Records com.android.vending, the Play Store, as installer and initiator of this package.
      shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
   }

   @Test
   public void aRememberedLoginWithAStoredMasterPasswordOpensTheMainScreen() throws Exception {
      AppPreferences.putBoolean("rememberMe", true);
      // The password is stored encoded; the started screen gets it back decoded in the
      // masterpassword extra.
      AppPreferences.putString("master_password", Identifiers.encode("correct horse"));
      AppPreferences.putString("operator_license", "op");

      Intent next = routeFromLauncher();
      assertEquals(generatePassword.class.getName(), next.getComponent().getClassName());
      assertEquals("correct horse", next.getStringExtra("masterpassword"));
   }

   @Test
   public void aLockedAppGoesToLogin() throws Exception {
      AppPreferences.putBoolean("rememberMe", true);
      AppPreferences.putString("master_password", Identifiers.encode("correct horse"));
      // The locked flag wins over a remembered login.
      AppPreferences.putString("locked", "1");

      assertEquals(LoginActivity.class.getName(), routeFromLauncher().getComponent().getClassName());
   }

   @Test
   public void thePlayStorePathRoutesByTheOnboardingStop() throws Exception {
      installedFromPlayStore();
      // A stop at the tutorial moves on to the EULA; a stop at the EULA stays there.
      AppPreferences.put("on_boarding_stop", ScreenState.TUTORIAL_VIEW.code);
      assertEquals(OnboardingActivity.class.getName(), routeFromLauncher().getComponent().getClassName());
      assertEquals(ScreenState.EULA_VIEW.code, AppPreferences.getInt("on_boarding_stop"));

      AppPreferences.put("on_boarding_stop", ScreenState.EULA_VIEW.code);
      assertEquals(OnboardingActivity.class.getName(), routeFromLauncher().getComponent().getClassName());
      assertEquals(ScreenState.EULA_VIEW.code, AppPreferences.getInt("on_boarding_stop"));

      // No stored licence references: onboarding restarts at the login step.
      AppPreferences.put("on_boarding_stop", ScreenState.CREATE_OR_CONNECT_MASTER_PASSWORD_VIEW.code);
      assertEquals(OnboardingActivity.class.getName(), routeFromLauncher().getComponent().getClassName());
      assertEquals(ScreenState.LOGIN_VIEW.code, AppPreferences.getInt("on_boarding_stop"));
   }

   @Test
   public void aReferralStoresAKnownSourceAndTheActivationOfAMatchingTenant() {
      // The referrer is URL-encoded; decoded, it reads
      // utm_source=security_z&utm_content=pid-77730+aid-ACT_1. The known source is stored, and the
      // activation is stored without its underscore.
      ActivityMain.handleReferral("utm_source%3Dsecurity_z%26utm_content%3Dpid-77730%2Baid-ACT_1");
      assertEquals("security_z", AppPreferences.getString("referral_stored"));
      assertEquals("ACT1", AppPreferences.getString("referral_activate"));

      AppPreferences.putString("referral_stored", "");
      // An unknown source is not stored, while the aid value is stored as it stands.
      ActivityMain.handleReferral("utm_source=nobody&utm_content=pid-none+aid-X2");
      assertEquals("", AppPreferences.getString("referral_stored"));
      assertEquals("X2", AppPreferences.getString("referral_activate"));

      // Without an aid part, the earlier activation stays.
      ActivityMain.handleReferral("utm_content=pid-77730");
      assertEquals("X2", AppPreferences.getString("referral_activate"));
   }

   @Test
   public void aReferralWithSpaceSeparatedIdsStoresTheKnownSourceAndTheActivation() {
      ActivityMain.handleReferral("utm_source=tokai_safe&utm_content=pid-t1 aid-c2");
      // t1 is no operator's tenant id, so the known source stays stored; c2 is the activation.
      assertEquals("tokai_safe", AppPreferences.getString("referral_stored"));
      assertEquals("c2", AppPreferences.getString("referral_activate"));
   }
}
