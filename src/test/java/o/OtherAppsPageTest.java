/*
 * Builds the generatePassword screen directly, with no launcher or login, after setUp has readied
 * preferences, the context holder, the HTTP client, an empty vault session and Koin with
 * IabManagerSetupKt's modules. The drawer's apps row must start setCustomTabColorizer, which loads
 * the bundled cross_sell page with JavaScript enabled. The test also reads that asset to check its
 * title. tearDown stops Koin and drops the session, so the next test starts without either.
 */
package o;

import kotlin.Unit;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.context.DefaultContextExtKt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.telteno.key.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.AppPreferences;
import app.VaultData;
import app.VaultManager;

/** The other-apps page, opened from the main screen's drawer, shows the bundled page. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsPageTest {

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // AppPreferences is given the "KeyStorage" preferences file directly, since no application
        // code sets it for this test.
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE);
        AppContextHolder.setContext(context);
        com.telteno.key.common.internal.http.HttpClient.init(context);
        VaultManager.getInstance(context).reset();
        // A non-null, empty VaultData session is set before the main screen is built.
        VaultManager.getInstance().session = new VaultData();
        // startKoin takes a Kotlin lambda, so from Java it must return Unit.INSTANCE.
        DefaultContextExtKt.startKoin(koin -> {
            KoinExtKt.androidContext(koin, context);
            koin.modules(IabManagerSetupKt.getConfigs());
            return Unit.INSTANCE;
        });
    }

    @After
    public void tearDown() {
        DefaultContextExtKt.stopKoin();
        VaultManager.getInstance().session = null;
    }

    @Test
    public void drawerAppsRowOpensTheBundledPage() throws Exception {
        generatePassword hub = Robolectric.buildActivity(generatePassword.class).setup().get();
        // The row is hidden on this main screen, but its listener is set.
        hub.findViewById(R.id.drawer_apps).performClick();
        // The activity start is expected within 200 ms of main-looper time after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(setCustomTabColorizer.class.getName(), intent.getComponent().getClassName());

        setCustomTabColorizer page = Robolectric.buildActivity(setCustomTabColorizer.class, intent).setup().get();
        WebView web = page.findViewById(R.id.other_apps_web);
        assertEquals("file:///android_asset/cross_sell/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // try-with-resources closes the asset stream even when the assertion fails.
        try (InputStream in = page.getAssets().open("cross_sell/index.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>Our other apps</title>"));
        }
    }
}
