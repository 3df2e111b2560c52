/*
 * Robolectric tests for recovery codes: VaultManager creating and decrypting them, and the
 * RecoverySetupActivity screen that shows and saves one. setUp empties the "KeyStorage"
 * preferences and resets the shared VaultManager. unlock then puts a stored blob and a session key
 * in place, since code creation depends on both. Calls to the callback-based VaultManager methods
 * go through run, which turns the success and error callbacks into a two-slot array. The screen
 * tests start the activity from the intent CreateRecoveryCodeClickListener fires, then drive the
 * save button through a document-picker result.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telteno.key.common.internal.pojo.Blob;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import o.AppContextHolder;
import o.CreateRecoveryCodeClickListener;

@RunWith(RobolectricTestRunner.class)
public class RecoverySetupActivityTest {
    private static final String MASTER = "correct horse battery";
    private static final String SALT = "salt-123";

    private VaultManager vm;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // AppPreferences.preferences is static and VaultManager comes from getInstance, so both
        // carry over between tests; clearing and reset start each test from an empty, locked
        // state.
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE);
        AppPreferences.preferences.edit().clear().commit();
        AppContextHolder.setContext(context);
        vm = VaultManager.getInstance(context);
        vm.reset();
        // recoveryReady is set false on its own, so a test can see createRecoveryCode set it.
        vm.recoveryReady = false;
    }

    /** An unlocked vault whose blob is stored, as after a login. */
    private void unlock() {
        Blob blob = new Blob();
        blob.setSalt(SALT);
        // The blob goes under "records" as JSON with the same salt as the in-memory vault;
        // decryptRecoveryCode refuses a code when this entry is empty, as
        // wrongOrMalformedCodeFails shows.
        AppPreferences.putString("records", new Gson().toJson(blob));
        vm.vault.salt = SALT;
        // sessionKey holds the master password that a code must give back.
        vm.sessionKey = MASTER;
    }

    private static String[] run(java.util.function.Consumer<ResultCallback<String>> call) {
        // Slot 0 gets the success value and slot 1 the error. The array is read as soon as call
        // returns, so only callbacks made before then are seen, and a slot left null means that
        // callback did not fire.
        final String[] out = new String[2];
        call.accept(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                out[0] = result;
            }

            @Override
            public void onError(String error) {
                out[1] = error;
            }
        });
        return out;
    }

    private String create() {
        String[] made = run(cb -> vm.createRecoveryCode(cb));
        // Creation must not report an error, so every caller gets a real code.
        assertEquals(null, made[1]);
        return made[0];
    }

    private String[] open(String code) {
        return run(cb -> vm.decryptRecoveryCode(code, cb));
    }

    @Test
    public void createdCodeGivesBackTheMasterPasswordAndMarksRecoveryReady() {
        unlock();
        String code = create();

        assertTrue(vm.recoveryReady);
        assertNotNull(vm.vault.recoveryCreated);
        // The code decrypts back to the session key.
        assertEquals(MASTER, open(code)[0]);
        // Each code has its own random key part.
        assertNotEquals(code, create());
    }

    @Test
    public void wrongOrMalformedCodeFails() {
        unlock();
        String code = create();
        // A code is URL-safe Base64 over UTF-8 text made of a key part and a rest, separated by a
        // dot; parts[0] is the key part.
        String[] parts = new String(Base64.decode(code, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8).split("\\.");
        // Swaps the first character of the key part to '1' if it was '0' and to '0' otherwise (a
        // key part "0ab" becomes "1ab"), keeps the rest and re-encodes it the same way.
        String otherKeyPart = Base64.encodeToString(((parts[0].charAt(0) == '0' ? "1" : "0") + parts[0].substring(1) + "." + parts[1]).getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);

        // A wrong key part is not reported as an error: decryption succeeds with the empty string.
        assertEquals("", open(otherKeyPart)[0]);
        // On a device with no stored vault the code is refused, not read against a missing salt.
        String records = AppPreferences.getString("records");
        // With "records" emptied, the same valid code yields an error; the entry is put back right
        // after for the next case.
        AppPreferences.putString("records", "");
        assertNotNull(open(code)[1]);
        AppPreferences.putString("records", records);
        // A key part alone, with no dot, gives no success value and an error.
        String noDelimiter = Base64.encodeToString(parts[0].getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        String[] rejected = open(noDelimiter);
        assertEquals(null, rejected[0]);
        assertNotNull(rejected[1]);
    }

    @Test
    public void lockedVaultMakesNoCode() {
        // No unlock here, so the vault is locked: the error callback fires, no code is made and
        // recoveryReady stays false.
        String[] made = run(cb -> vm.createRecoveryCode(cb));
        assertEquals(null, made[0]);
        assertNotNull(made[1]);
        assertFalse(vm.recoveryReady);
    }

    @Test
    public void snackbarActionOpensSetupScreenShowingAWorkingCode() throws Exception {
        unlock();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // A null view is enough for the click; the listener starts RecoverySetupActivity from the
        // given activity.
        new CreateRecoveryCodeClickListener(main).onClick(null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RecoverySetupActivity.class.getName(), started.getComponent().getClassName());

        // The screen is built from the listener's own intent, so it runs with whatever extras the
        // listener put there.
        RecoverySetupActivity screen = Robolectric.buildActivity(RecoverySetupActivity.class, started).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.recovery_code)).getText().toString();
        assertEquals(MASTER, open(shown)[0]);
        assertEquals(screen.getString(R.string.recovery_code_storage_recommendation),
                ((TextView) screen.findViewById(R.id.recovery_status)).getText().toString());
        assertTrue(screen.findViewById(R.id.save_recovery_code).isEnabled());

        // Save: the picked file gets the code.
        screen.findViewById(R.id.save_recovery_code).performClick();
        // Save asks for a file with ACTION_CREATE_DOCUMENT and waits for the result.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        Uri file = Uri.parse("content://documents/code.txt");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The output stream is registered for the URI before the result arrives, so the screen's
        // write lands in written.
        shadowOf(screen.getContentResolver()).registerOutputStream(file, written);
        // Delivering RESULT_OK with the chosen URI makes the screen write the code and show the
        // saved toast.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(file));
        assertEquals(shown, written.toString("UTF-8"));
        assertEquals(screen.getString(R.string.saved_recovery_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setupScreenOnALockedVaultSaysGenerationFailed() {
        // Started with no unlock, so creation fails: the status names the failure and save is
        // disabled.
        RecoverySetupActivity screen = Robolectric.buildActivity(RecoverySetupActivity.class).setup().get();
        assertEquals(screen.getString(R.string.recovery_code_generation_failed),
                ((TextView) screen.findViewById(R.id.recovery_status)).getText().toString());
        assertFalse(screen.findViewById(R.id.save_recovery_code).isEnabled());
    }
}
