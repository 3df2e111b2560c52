/*
 * Boots the launcher activity with stored licence references and an installer package recorded,
 * then lets the ticket check run against LicenseServerStandIn, which refuses. The test then checks
 * four outcomes: the verify path was called, onboarding restarts at the login step, and TicketApp
 * received a ticket whose verificationStatus is invalid. TicketApp is the Robolectric application,
 * so the vault's onTicketUpdated callback lands in a field the test can read. Before starting the
 * activity, the test rewires process-wide singletons: preferences, the vault's context and
 * session, the Otto bus and the HTTP base URL. The finally block restores the bus and stops the
 * server.
 */
package com.telteno.key.mainscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.http.HttpClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.AppPreferences;
import app.OnboardingActivity;
import app.ScreenState;
import app.ScreenWalker;
import o.Identifiers;
import app.VaultApplication;
import app.VaultManager;
import o.AppContextHolder;
import stubs.AndroidKeyStoreStandIn;
import stubs.LicenseServerStandIn;

/** The launcher's ticket activation against the licence server stand-in, which refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TicketActivationTest.TicketApp.class)
public class TicketActivationTest {

   /** Keeps the ticket the vault reports, as the real application does. */
   public static class TicketApp extends Application implements VaultApplication {
      /**
       * Last ticket JSON handed over by the vault, or null until onTicketUpdated runs, so the
       * final JSONObject parse depends on that callback having fired.
       */
      String ticketJson;

      @Override
      public void onTicketUpdated(String ticketJson) {
         this.ticketJson = ticketJson;
      }

      @Override
      public void setIdpEnabled(boolean enabled) {
      }
   }

   /**
    * Runs once for the class, before any activity or vault code touches keys.
    */
   @BeforeClass
   public static void installKeyStore() {
      AndroidKeyStoreStandIn.install();
   }

   @Test
   public void aRefusedTicketActivationReopensOnboardingAtTheLoginStep() throws Exception {
      Application app = RuntimeEnvironment.getApplication();
      // The same "KeyStorage" store must be in place before any AppPreferences.put below writes to
      // it.
      AppPreferences.preferences = app.getSharedPreferences("KeyStorage", 0);
      AppContextHolder.setContext(app);
      // The vault reports tickets to its application; earlier tests may have given it another.
      java.lang.reflect.Field context = VaultManager.class.getDeclaredField("context");
      context.setAccessible(true);
      context.set(VaultManager.getInstance(), app);
      // Cleared so a session left by an earlier test does not carry into this run.
      VaultManager.getInstance().session = null;
      // A fresh bus: screens left open by earlier tests in this process must not hear the ticket.
      java.lang.reflect.Field bus = BusProvider.class.getDeclaredField("bus");
      bus.setAccessible(true);
      // The current bus is kept so finally can restore it, and the vault is registered on the new
      // bus so it still receives what is posted there during the test.
      Bus shared = BusProvider.getInstance();
      bus.set(BusProvider.INSTANCE, new Bus(ThreadEnforcer.ANY));
      BusProvider.getInstance().register(VaultManager.getInstance());
      LicenseServerStandIn server = LicenseServerStandIn.start();
      try {
         HttpClient.setBaseUrl(server.baseUrl());
         // Recorded on the package manager before ActivityMain is built, so it is already in place
         // when setup() runs.
         shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
         // The stop starts at CREATE_OR_CONNECT_MASTER_PASSWORD_VIEW, so finding LOGIN_VIEW
         // afterwards proves the refusal rewrote it.
         AppPreferences.put("on_boarding_stop", ScreenState.CREATE_OR_CONNECT_MASTER_PASSWORD_VIEW.code);
         AppPreferences.putString("license_reference", Identifiers.encode("lic-1"));
         AppPreferences.putString("domain_reference", Identifiers.encode("dom-1"));
         AppPreferences.putString("license_end", Identifiers.encode("2030-01-01"));

         Robolectric.buildActivity(ActivityMain.class).setup();
         Intent next = null;
         // The work is asynchronous, so the loop runs up to 100 rounds of ScreenWalker.settle()
         // until an activity start is recorded; if none comes, next stays null and
         // next.getComponent() below throws.
         for (int i = 0; i < 100 && next == null; i++) {
            ScreenWalker.settle();
            next = shadowOf(app).getNextStartedActivity();
         }
         // The stored references were sent for verification, the server refused them, and the
         // refused ticket sends the user back to onboarding stopping at the login view.
         assertTrue(server.paths.contains("/api/1/license/verify"));
         assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
         assertEquals(ScreenState.LOGIN_VIEW.code, AppPreferences.getInt("on_boarding_stop"));
         assertEquals("invalid", new org.json.JSONObject(((TicketApp) app).ticketJson).getString("verificationStatus"));
      } finally {
         // Runs even when an assertion fails, so neither the server nor the replaced bus leaks
         // into later tests.
         server.stop();
         bus.set(BusProvider.INSTANCE, shared);
      }
   }
}
