package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import o.IdpApp;
import org.koin.core.context.DefaultContextExtKt;
import o.LoginActivity;
import stubs.AndroidKeyStoreStandIn;

/**
 * The start command (README): launches the app from its manifest's launcher as a device does,
 * follows the screens it starts, prints each with its texts and saves a picture of the last one
 * as target/start.png. A fresh install reaches the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = IdpApp.class)
public class StartAppTest {

   /** The keystore stand-in is in place before the application class starts. */
   @BeforeClass
   public static void installKeyStore() {
      AndroidKeyStoreStandIn.install();
   }

   /** The application started Koin; the next test's application starts its own. */
   @After
   public void stopKoin() {
      DefaultContextExtKt.stopKoin();
   }

   @Test
   public void aFreshInstallStartsAtTheLoginScreen() throws Exception {
      assertEquals(IdpApp.class, RuntimeEnvironment.getApplication().getClass());
      Activity last = new ScreenWalker().launch(4);
      System.out.println("== picture: " + ScreenWalker.savePicture(last, new File("target/start.png")));
      assertEquals(LoginActivity.class, last.getClass());

      // The application's start-up task: a fresh install has no referral, so "retail" is stored;
      // its main-thread part marks the first-time unseen-breach call.
      for (int i = 0; i < 100 && !AppPreferences.preferences.getBoolean("idp_unseen_first_time_call", false); i++) {
         Thread.sleep(50);
         shadowOf(Looper.getMainLooper()).idle();
      }
      assertEquals("retail", AppPreferences.getString("referral_stored"));
      assertTrue(AppPreferences.preferences.getBoolean("idp_unseen_first_time_call", false));
   }
}
