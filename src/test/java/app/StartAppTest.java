/*
 * Drives the app end to end under Robolectric with native graphics. Before each test it starts
 * local servers at the URLs and ports read from the app's own string resources, so every network
 * call the app makes lands on them. After each test it closes the opened screens and those
 * servers, and resets the shared session, vault and Koin state. Tests launch through ScreenWalker,
 * and ScreenWalker.open is handed the controllers list that tearDown walks. logIn stores a
 * returning user's sealed vault through Gson and TestVaults, types the master password and returns
 * the main screen. The other tests then poll with ScreenWalker.idleUntil until the IdP server or
 * the preferences reach a state before asserting.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telteno.billing.IabManager;
import com.telteno.key.R;

import core.SessionStore;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import o.BillingState;
import o.BreachAlertActivity;
import o.PasswordsListFragment;
import o.IdpApp;
import o.LicenseNoFeatureFragment;
import o.LicenseNoFeatureViewModel;
import o.LoginActivity;
import o.NetworkErrorBanner;
import o.generatePassword;
import stubs.AlertFeedStandIn;
import stubs.AndroidKeyStoreStandIn;
import stubs.BackendStandIn;
import stubs.DoormanStandIn;
import stubs.EventCollectorStandIn;
import stubs.IapsStandIn;
import stubs.IdpStandIn;

/**
 * The start command (README): with every server the app talks to standing in at the address of the
 * app's own setting, launches the app as a device does, follows the screens it starts, prints each
 * with its texts and saves a picture of the last one as target/start.png. A fresh install reaches
 * the login screen and billing connects; a returning user gets to the news feed, the ID-protection
 * set-up and a breach's details.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = IdpApp.class)
public class StartAppTest {
   /**
    * Every server started in startStandIns, plus any IdP server a test starts again. tearDown
    * closes them in the order they were added.
    */
   private final List<AutoCloseable> standIns = new ArrayList<>();
   /**
    * Controllers of the screens opened through ScreenWalker.open. tearDown pauses, stops and
    * destroys each one.
    */
   private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
   /**
    * The current IdP server, on which tests set features, limits and monitored items. One test
    * closes it and starts another, and this field then points to the newer one.
    */
   private IdpStandIn idp;

   /** The keystore stand-in is in place before the application class starts. */
   @BeforeClass
   public static void installKeyStore() {
      // This is static and class-wide: it is installed once for the whole class, and tearDown
      // never removes it.
      AndroidKeyStoreStandIn.install();
   }

   /** The backend, Doorman, IdP, news feed, IAP server and event collector, all at once. */
   @Before
   public void startStandIns() throws Exception {
      // Addresses come from the app's resources, so each server sits exactly where the app will
      // connect. Where a server class takes only a port, the port is cut from the URL: a
      // backend_url on port 8443 would give new BackendStandIn(8443).
      Application app = RuntimeEnvironment.getApplication();
      String idpUrl = app.getString(R.string.idp_base_url);
      standIns.add(new BackendStandIn(URI.create(app.getString(R.string.backend_url)).getPort()));
      // The Doorman server grants the "idprot" service at the IdP URL, so the app's lookup of that
      // service resolves to the IdpStandIn started next. grant returns the server itself, so it
      // can still be added for closing.
      standIns.add(new DoormanStandIn(app.getString(R.string.DOORMAN_URL)).grant("idprot", idpUrl));
      // "client-1" is the client id this IdP server knows. logIn stores the same id as
      // user_client_uuid, and every idp.feature, idp.limit and idp.add call is keyed on it.
      standIns.add(idp = new IdpStandIn(idpUrl, "client-1"));
      standIns.add(new AlertFeedStandIn(URI.create(app.getString(R.string.alert_feed_url)).getPort()));
      IapsStandIn iaps = new IapsStandIn(URI.create(app.getString(R.string.IAPS_URL)).getPort());
      // HttpsURLConnection objects created after this use the IAP server's client socket factory.
      // The setting is process-wide, not tied to the IAP server.
      HttpsURLConnection.setDefaultSSLSocketFactory(iaps.clientSocketFactory());
      standIns.add(iaps);
      standIns.add(new EventCollectorStandIn(app.getString(R.string.analytics_upload_url)));
   }

   @After
   public void tearDown() throws Exception {
      // Screens left open would stay on the shared bus.
      for (ActivityController<? extends Activity> controller : controllers) {
         controller.pause().stop().destroy();
      }
      for (AutoCloseable standIn : standIns) {
         standIn.close();
      }
      // The session token, vault contents, the vault's saved context and the Koin container all
      // live in static state and outlive the test instance. Each is reset so the next test's
      // IdpApp starts as a fresh install.
      SessionStore.get().setToken(null);
      VaultManager.getInstance().clear();
      TestVaults.forgetApplication();
      // Koin refuses a second start while a container is running, so stopping it lets the next
      // test's application start its own.
      org.koin.core.context.GlobalContext.INSTANCE.stopKoin();
   }

   @Test
   public void aFreshInstallStartsAtTheLoginScreenAndBillingConnects() throws Exception {
      // This checks that the Config annotation took effect. The rest of the test depends on
      // IdpApp's start-up code having run.
      assertEquals(IdpApp.class, RuntimeEnvironment.getApplication().getClass());
      // With no vault stored, the walk from the launcher ends on LoginActivity, as the assertion
      // below checks.
      Activity last = new ScreenWalker().launch(4);
      System.out.println("== picture: " + ScreenWalker.savePicture(last, new File("target/start.png")));
      assertEquals(LoginActivity.class, last.getClass());

      // The process lifecycle started the billing connection; the Play Store stand-in has no billing.
      IabManager billing = KoinJavaComponent.get(IabManager.class);
      // The wait ends on any BillingState.Error, not only the expected one. The printed class name
      // and the next assertion then show which error came.
      ScreenWalker.idleUntil(() -> billing.getConnectionState().getValue() instanceof BillingState.Error);
      System.out.println("== billing: " + billing.getConnectionState().getValue().getClass().getSimpleName());
      assertEquals(BillingState.Error.Unavailable.INSTANCE, billing.getConnectionState().getValue());

      // The application's start-up task: a fresh install has no referral, so "retail" is stored;
      // its main-thread part marks the first-time unseen-breach call.
      for (int i = 0; i < 100 && !AppPreferences.preferences.getBoolean("idp_unseen_first_time_call", false); i++) {
         Thread.sleep(50);
         shadowOf(Looper.getMainLooper()).idle();
      }
      assertEquals("retail", AppPreferences.getString("referral_stored"));
      assertTrue(AppPreferences.preferences.getBoolean("idp_unseen_first_time_call", false));
   }

   /** A returning user from the launcher: the vault (with its tickets) and IdP login earlier sessions left, the master password, the main screen. */
   private generatePassword logIn(String tickets) throws Exception {
      // The blob is sealed with the key derived from "correct horse" and "salt-start", and its
      // single entry gets the id ID-1. "records" is the preference key that the app later reads.
      AppPreferences.putString("records", new Gson().toJson(TestVaults.blobWithTickets("correct horse", "salt-start", tickets,
            "{\"service\":\"Mail\",\"username\":\"ann\",\"password\":\"hunter2\",\"rev\":\"1\"}")));
      AppPreferences.putString("user_guide_idp", "seen");
      // This id matches the client id the IdpStandIn was built with.
      AppPreferences.putString("user_client_uuid", "client-1");
      SessionStore.get().setToken("token-1");
      LoginActivity login = (LoginActivity) new ScreenWalker().launch(4);
      ((EditText) login.findViewById(R.id.master_password)).setText("correct horse");
      login.findViewById(R.id.login_button).performClick();
      // One second of main-looper time lets the login post the start of the next screen before
      // that intent is read.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      // The main screen is started from the application context, so its intent is taken from the
      // application's shadow. open builds the screen and is given controllers so tearDown can
      // close it.
      return (generatePassword) ScreenWalker.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), controllers);
   }

   /** A year's sync ticket, stored in the vault by an earlier sync. */
   private static String yearsTicket() {
      // time is the current Unix time in seconds and subscriptionLength is 365 days, so the ticket
      // counts as granted just now for a year. Each call builds the ticket again, so the time is
      // never stale.
      return "[{\"feature\":\"sync\",\"id\":\"T-1\",\"product\":\"key.subscription\",\"iapsAppId\":\"key.app\","
            + "\"time\":\"" + System.currentTimeMillis() / 1000 + "\",\"subscriptionLength\":\"365\",\"verificationStatus\":\"valid\"}]";
   }

   @Test
   public void aReturningUserReachesTheIdProtectionSetUpAndTheNewsFeed() throws Exception {
      // An empty ticket array means the vault holds no licence.
      generatePassword main = logIn("[]");

      // The main screen opens on its ID-protection tab, which runs the IdP user set-up.
      ScreenWalker.idleUntil(() -> idp.initialized("client-1"));
      // The status turns PASSED only once the app has handled the IdP's answer. That comes after
      // the server has seen the initialization the previous wait checked.
      ScreenWalker.idleUntil(() -> "PASSED".equals(AppPreferences.getString("IDP_USER_INIT_STATUS")));

      main.findViewById(R.id.drawer_breach_alerts).performClick();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      // The feed screen is started by the main activity, so its intent comes from main's shadow,
      // not the application's.
      BreachAlertActivity feed = (BreachAlertActivity) ScreenWalker.open(shadowOf(main).getNextStartedActivity(), controllers);
      ScreenWalker.idleUntil(() -> feed.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
      // The stand-in's posts of three days, each day under its header.
      assertEquals(7, ((RecyclerView) feed.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
   }

   @Test
   public void aLicenceWithoutTheFeatureShowsItsScreenWithTheConnectionBannerOnlyWhenTheIdpIsUnreachable() throws Exception {
      // ID protection is turned off for client-1 before login, so the IdP's answer agrees with the
      // stored LICENSE_NO_FEATURE status.
      idp.feature("client-1", false);
      // An earlier set-up found the licence without ID protection.
      AppPreferences.putString("IDP_USER_INIT_STATUS", "LICENSE_NO_FEATURE");
      generatePassword main = logIn("[]");
      ScreenWalker.idleUntil(() -> shown(main) instanceof LicenseNoFeatureFragment);
      LicenseNoFeatureFragment screen = (LicenseNoFeatureFragment) shown(main);
      LicenseNoFeatureViewModel model = new ViewModelProvider(screen).get(LicenseNoFeatureViewModel.class);
      NetworkErrorBanner banner = screen.requireView().findViewById(R.id.network_error_banner);

      // The IdP answers 403 license_no_feature: the screen stays, with no connection banner.
      ScreenWalker.idleUntil(() -> model.getState().getValue() != null);
      assertEquals(LicenseNoFeatureViewModel.State.NoFeature, model.getState().getValue());
      assertEquals(View.GONE, banner.getVisibility());

      // Unreachable, the next check on coming back to the screen shows the banner.
      idp.close();
      // controllers.get(0) is the main screen, the first controller added by logIn. Pausing and
      // resuming it makes the fragment check the IdP again.
      controllers.get(0).pause().resume();
      ScreenWalker.idleUntil(() -> banner.getVisibility() == View.VISIBLE);
      assertEquals(LicenseNoFeatureViewModel.State.Unavailable, model.getState().getValue());

      // TRY AGAIN while still unreachable keeps the banner; once the IdP answers, the banner goes.
      AtomicInteger answers = new AtomicInteger();
      // LiveData hands an observer the current value as soon as it is added. So the count is 1 at
      // once, and it reaches 2 when the retry's answer is published.
      model.getState().observeForever(state -> answers.incrementAndGet());
      ScreenWalker.tap(banner.getRetryButton());
      ScreenWalker.idleUntil(() -> answers.get() == 2);
      assertEquals(View.VISIBLE, banner.getVisibility());
      // The new server on the same URL is added to standIns so tearDown closes it, and idp now
      // refers to it. It holds none of the old server's settings, so the feature is turned off
      // again on the next line.
      standIns.add(idp = new IdpStandIn(RuntimeEnvironment.getApplication().getString(R.string.idp_base_url), "client-1"));
      idp.feature("client-1", false);
      ScreenWalker.tap(banner.getRetryButton());
      ScreenWalker.idleUntil(() -> model.getState().getValue() == LicenseNoFeatureViewModel.State.NoFeature);
      assertEquals(View.GONE, banner.getVisibility());
   }

   @Test
   public void theSetUpsAnswerBringsBackTheActionBarAndTabsWhosePasswordsShowsTheList() throws Exception {
      // The IdP grants no e-mail allowance: the set-up's failure screen.
      idp.limit("client-1", "emails", 0);
      generatePassword main = logIn(yearsTicket());
      View tabs = main.findViewById(R.id.bottom_navigation);
      ScreenWalker.idleUntil(() -> shown(main) instanceof UserInitFailedFragment);
      // Even on the failure screen, the action bar and the bottom tabs must stay visible.
      assertTrue(main.getSupportActionBar().isShowing());
      assertEquals(View.VISIBLE, tabs.getVisibility());

      // Try again, now with an allowance: the breach list.
      idp.limit("client-1", "emails", 5);
      // idp_message_action is the failure screen's button that runs the set-up again, now with an
      // allowance of 5.
      ScreenWalker.tap(shown(main).requireView().findViewById(R.id.idp_message_action));
      ScreenWalker.idleUntil(() -> shown(main) instanceof BreachListFragment);
      assertTrue(main.getSupportActionBar().isShowing());
      assertEquals(View.VISIBLE, tabs.getVisibility());

      // The sync's notice ("could not be synchronised") covers the tabs until it goes.
      ViewGroup content = main.findViewById(android.R.id.content);
      // Polls in 100 ms steps of main-looper time until android.R.id.content has one child again.
      // While the sync notice shows, it is an extra child laid over the tabs.
      ScreenWalker.idleUntil(() -> {
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
         return content.getChildCount() == 1;
      });
      ScreenWalker.tap(tabs.findViewById(R.id.nav_passwords));
      ScreenWalker.idleUntil(() -> shown(main) instanceof PasswordsListFragment);
   }

   /**
    * Returns the fragment now in the main screen's R.id.fragment container, or null before one is
    * attached.
    */
   private static androidx.fragment.app.Fragment shown(generatePassword main) {
      return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
   }

   @Test
   public void aBreachOfAMonitoredAddressOpensItsDetails() throws Exception {
      idp.add("client-1", "email", "ann@example.com");
      generatePassword main = logIn(yearsTicket());

      ScreenWalker.idleUntil(() -> shown(main) instanceof BreachListFragment);
      BreachListFragment list = (BreachListFragment) shown(main);
      ScreenWalker.idleUntil(() -> list.requireView().findViewById(R.id.breach_list).getVisibility() == View.VISIBLE);
      // The IdP backend's breaches name no other involved item.
      list.onItemClick(list.requireView(), 0);
      // The details screen is started from the application context, so its intent is taken from
      // the application's shadow.
      BreachDetailActivity details = (BreachDetailActivity) ScreenWalker.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), controllers);
      View screen = details.getSupportFragmentManager().findFragmentById(R.id.fragment).requireView();
      assertEquals("shop.example.org", ((TextView) screen.findViewById(R.id.breach_title)).getText().toString());
   }
}
