/*
 * Robolectric tests of device joining against a local BackendStandIn, with HttpClient pointed at
 * it and with preferences, the vault and AppInfo reset around each test. Device A stores its vault
 * with a put, opens setCustomTabView and reads the six-character join code and its one-minute
 * countdown from the screen. Device B is reached by rewriting the static AppInfo ids; it passes
 * codes to DeviceJoin.join and learns the outcome from an Outcome callback or from
 * AppInfo.userUuid. Replies come back through the main looper, so waitFor idles the looper while
 * it polls. The last check logs in with A's master password and reads A's entry.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.telteno.key.common.internal.http.HttpClient;
import com.telteno.key.common.internal.http.PutRequest;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppInfo;
import app.AppPreferences;
import app.ResultCallback;
import app.TestVaults;
import app.VaultManager;
import stubs.BackendStandIn;

/** Connect devices: device A shows a join code with its countdown, device B scans it and gets the account's vault from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectDevicesTest {

    private BackendStandIn backend;

    /**
     * Clearing preferences and the VaultManager singleton keeps one test's account and vault from
     * leaking into the next.
     */
    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE);
        AppPreferences.preferences.edit().clear().commit();
        AppContextHolder.setContext(context);
        VaultManager.getInstance(context).clear();
        backend = new BackendStandIn(0);
        // Every HttpClient request in these tests goes to the local backend, including requests
        // made by the activities.
        HttpClient.setBaseUrl(backend.url());
    }

    /**
     * AppInfo ids are static and each test writes them, so they are reset to empty here after the
     * backend is closed.
     */
    @After
    public void tearDown() {
        backend.close();
        AppInfo.userUuid = "";
        AppInfo.deviceId = "";
    }

    /** Device A's vault as the backend stores it. */
    private static String vaultBlob(String master) {
        // The entry JSON holds one Mail entry with password hunter2 and rev 1. The first test
        // reads it back after B logs in with the same master password.
        return new Gson().toJson(TestVaults.blob(master, "salt-a", "{\"service\":\"Mail\",\"password\":\"hunter2\",\"rev\":\"1\"}"));
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 s, idling the main looper each round so
     * callbacks posted from network threads can run. It returns quietly on timeout and leaves the
     * failure to the assertion that follows.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean shows(View view, String text) {
        // Searches the view tree depth-first. contentEquals compares characters only, so styled
        // text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(setCustomTabView screen, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** What a join reports to its listener: "" while waiting, the error code on refusal. */
    private static final class Outcome implements ResultCallback<String> {
        /**
         * Stays "" until onError runs. Success is not recorded here, so the tests check
         * AppInfo.userUuid instead.
         */
        String error = "";

        @Override
        public void onSuccess(String result) {
        }

        @Override
        public void onError(String error) {
            this.error = error;
        }
    }

    @Test
    public void joinCodeCountsDownRenewsAndLetsASecondDeviceFetchTheVault() throws Exception {
        // Device A
        AppInfo.userUuid = "user-a";
        AppInfo.deviceId = "dev-a";
        // A's vault must be on the backend before the screen starts, because B fetches it later.
        PutRequest put = new PutRequest();
        put.setUser("user-a");
        put.setDev("dev-a");
        put.setData(vaultBlob("correct horse"));
        HttpClient.getBackendApi().put(put).execute();
        ActivityController<setCustomTabView> shown = Robolectric.buildActivity(setCustomTabView.class).setup();
        setCustomTabView screen = shown.get();
        // One second lets the screen request its code and post its first tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !text(screen, R.id.connect_status_text).isEmpty());
        String first = text(screen, R.id.connect_status_text);
        assertEquals(6, first.length());
        // The countdown starts at 01:00 and reads 00:59 one second later.
        assertEquals("01:00", text(screen, R.id.connect_timer_text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.connect_code_panel).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:59", text(screen, R.id.connect_timer_text));
        // The countdown runs out and a new code replaces the old one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // 61 s carries the clock past the 60 s countdown. The screen then fetches and shows a new
        // code, and the timer goes back to 01:00.
        waitFor(() -> !text(screen, R.id.connect_status_text).equals(first));
        String second = text(screen, R.id.connect_status_text);
        assertNotEquals(first, second);
        assertEquals("01:00", text(screen, R.id.connect_timer_text));
        // Leaving the screen stops its countdown.
        shown.pause().stop().destroy();
        // Two more seconds after destroy leave the timer unchanged, which shows that no tick runs
        // once the screen is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("01:00", text(screen, R.id.connect_timer_text));

        // Device B: a fresh install with its own device id.
        AppInfo.userUuid = "";
        AppInfo.deviceId = "dev-b";
        // The first code has been replaced, so joining with it is refused with "1" and B gets no
        // account user.
        Outcome expired = new Outcome();
        DeviceJoin.join(first, expired);
        waitFor(() -> !expired.error.isEmpty());
        assertEquals("1", expired.error);
        assertEquals("", AppInfo.userUuid);

        // B scans the code A shows; the scanner hands back the decoded text.
        ValidationException scanner = Robolectric.buildActivity(ValidationException.class).setup().get();
        // handleResult with a QR result finishes the scanner with RESULT_OK. Its result intent's
        // data carries the scanned text, and that text is what B joins with.
        scanner.handleResult(new Result(second, null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        DeviceJoin.join(shadowOf(scanner).getResultIntent().getData().toString(), new Outcome());
        // A successful join sets B's user to A's user, which is the only sign of success the
        // Outcome callback gives.
        waitFor(() -> "user-a".equals(AppInfo.userUuid));
        assertEquals("user-a", AppInfo.userUuid);
        VaultManager vm = VaultManager.getInstance();
        // Login derives the session in the background. After the session appears, one more idle
        // lets the vault load before the lookup, where A's entry is found as ID-1.
        vm.login("correct horse");
        waitFor(() -> vm.session != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hunter2", vm.vault.findEntry("ID-1").getPassword());
    }

    @Test
    public void aWrongCodeIsRefusedAndAnUnreachableBackendReportsNoConnection() throws Exception {
        AppInfo.deviceId = "dev-b";
        Outcome wrong = new Outcome();
        // A code the backend does not know gets "1", and AppInfo.userUuid stays empty.
        DeviceJoin.join("NOT-A-CODE", wrong);
        waitFor(() -> !wrong.error.isEmpty());
        assertEquals("1", wrong.error);
        assertEquals("", AppInfo.userUuid);

        // With the backend closed, the request cannot connect, and the join reports "2" instead of
        // "1".
        backend.close();
        Outcome offline = new Outcome();
        DeviceJoin.join("123456", offline);
        waitFor(() -> !offline.error.isEmpty());
        assertEquals("2", offline.error);
    }

    @Test
    public void aRefusedJoinPutShowsTheErrorAndStopsTheCountdown() throws Exception {
        // A device with no account user is refused a join code.
        AppInfo.userUuid = "";
        // With an empty user, the screen's join put is refused.
        setCustomTabView screen = Robolectric.buildActivity(setCustomTabView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String refused = screen.getString(R.string.sync_fail);
        // A refused join put ("1") shows its localized message in the error snackbar.
        waitFor(() -> shows(screen.getWindow().getDecorView(), refused));
        assertTrue(shows(screen.getWindow().getDecorView(), refused));
        // After the refusal, the timer reads 00:-1, no code is shown and the progress view stays
        // visible; these asserts pin that state.
        assertEquals("00:-1", text(screen, R.id.connect_timer_text));
        assertEquals("", text(screen, R.id.connect_status_text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.connect_progress).getVisibility());
    }
}
