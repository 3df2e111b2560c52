package app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import o.AppContextHolder;
import o.LoginActivity;
import stubs.AndroidKeyStoreStandIn;

/**
 * The start command (README): launches the app from its manifest's launcher as a device does,
 * follows the screens it starts, prints each with its texts and saves a picture of the last one
 * as target/start.png. A fresh install reaches the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

   @Test
   public void aFreshInstallStartsAtTheLoginScreen() throws Exception {
      AndroidKeyStoreStandIn.install();
      Application app = RuntimeEnvironment.getApplication();
      // What the application class sets up at start-up (o.IdpApp is not in the build yet).
      AppPreferences.preferences = app.getSharedPreferences("KeyStorage", 0);
      AppContextHolder.setContext(app);
      com.telteno.key.common.internal.http.HttpClient.init(app);

      Activity last = new ScreenWalker().launch(4);
      System.out.println("== picture: " + ScreenWalker.savePicture(last, new File("target/start.png")));
      assertEquals(LoginActivity.class, last.getClass());
   }
}
