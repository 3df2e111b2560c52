/*
 * Drives the keyboard service as the system would, with a bare activity that holds a plain field
 * and a password field. setUp clears the preferences, puts an opened vault with two entries into
 * the VaultManager singleton, registers the credential service's binder with the shadow
 * application, and creates the keyboard and its InputMethod interface. focus() replays the
 * start-input steps, so each test can read the service keys' labels, press keys through onKey, and
 * check three things: the text typed into the fields, the key codes caught by the wrapped
 * connection, and any unlock activity the shadow application recorded. tearDown drops the opened
 * vault so the next test starts without it.
 */
package com.telteno.key.autofill.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telteno.key.common.internal.pojo.Entry;
import com.telteno.key.mainscreens.ActivityMain;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppPreferences;
import app.VaultData;
import app.VaultManager;

/** The soft keyboard on an editor: lists the opened vault's services and types the chosen one's credentials; locked, it sends the user to unlock. */
@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
    private Application app;
    private SoftKeyboard keyboard;
    private InputMethod input;
    /**
     * Made on the first focus only and kept, so focusing the password field later reuses the same
     * view and keyboard.
     */
    private KeyboardView view;
    private EditText userField;
    private EditText passwordField;
    /** The key codes the keyboard sent to the editor. */
    private final List<Integer> sentKeys = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Points the static preferences at the "KeyStorage" file and empties it, so a "locked"
        // value set by another test does not carry over.
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE);
        AppPreferences.preferences.edit().clear().commit();
        // The opened vault, as a login leaves it.
        VaultData vault = new VaultData();
        // Mail is added before Bank, so Bank on the first key shows sorting by service name, not
        // insertion order.
        vault.entries.add(entry("id-2", "Mail", "bob", "hunter2"));
        vault.entries.add(entry("id-1", "Bank", "alice", "s3cret"));
        // Later calls use getInstance() without a context, so this call with the application comes
        // first in each test.
        VaultManager.getInstance(app).entryService = vault;

        // Robolectric does not bind services itself: hand it the credential service's binder.
        ServiceAuthentication service = Robolectric.setupService(ServiceAuthentication.class);
        // The ComponentName must equal the one the keyboard binds to, or its bindService gets no
        // binder back.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ServiceAuthentication.class), service.onBind(new Intent()));

        // A set-up activity gives the fields a real window, so onCreateInputConnection returns a
        // connection that edits their text.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout form = new LinearLayout(activity);
        userField = new EditText(activity);
        passwordField = new EditText(activity);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(userField);
        form.addView(passwordField);
        activity.setContentView(form);

        keyboard = Robolectric.setupService(SoftKeyboard.class);
        // startInput goes through this interface, not the service's own methods, as it does when
        // the system starts input.
        input = (InputMethod) keyboard.onCreateInputMethodInterface();
    }

    @After
    public void tearDown() {
        // Leaves the singleton with no opened vault, the same state
        // noOpenedVaultListsNothingAndOffersUnlock sets up on purpose.
        VaultManager.getInstance().entryService = null;
    }

    private static Entry entry(String id, String service, String username, String password) {
        Entry e = new Entry();
        e.id = id;
        e.service = service;
        e.username = username;
        e.password = password;
        return e;
    }

    /** Starts input on the field the way the system does, then shows the keyboard on it. */
    private void focus(EditText field) {
        EditorInfo info = new EditorInfo();
        // Wraps the field's own connection so each key event the keyboard sends is logged in
        // sentKeys before it reaches the field; false means the target cannot be swapped later.
        InputConnection ic = new InputConnectionWrapper(field.onCreateInputConnection(info), false) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                sentKeys.add(event.getKeyCode());
                return super.sendKeyEvent(event);
            }
        };
        // Keeps the system's order: connection first, then the view, then onStartInputView. The
        // tests read the keys only after this and idle().
        input.startInput(ic, info);
        if (view == null) {
            // The system makes the keyboard's view once, when it first shows it.
            view = (KeyboardView) keyboard.onCreateInputView();
        }
        keyboard.onStartInputView(info, false);
        idle();
    }

    private static void idle() {
        // Runs the main looper five times, so tasks posted while earlier tasks run also finish
        // before the test checks anything.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<Keyboard.Key> keys() {
        return view.getKeyboard().getKeys();
    }

    private static String shown(Keyboard.Key key) {
        // A service label is drawn as a LabelDrawable icon. Any other icon, or none, gives null,
        // which the tests treat as a blank key.
        return key.icon instanceof SoftKeyboard.LabelDrawable ? ((SoftKeyboard.LabelDrawable) key.icon).text : null;
    }

    @Test
    public void listsServicesAndTypesUsernameThenPassword() {
        focus(userField);
        List<Keyboard.Key> keys = keys();
        // Sorted by service name on the first two service keys; the rest stay blank.
        assertEquals("Bank", shown(keys.get(0)));
        assertEquals("Mail", shown(keys.get(1)));
        assertNull(shown(keys.get(2)));

        // A service key is pressed with its own codes; once the looper has run, that entry's
        // username is in the focused field.
        keyboard.onKey(keys.get(0).codes[0], keys.get(0).codes);
        idle();
        assertEquals("alice", userField.getText().toString());
        // A digit key types its digit.
        keyboard.onKey('7', new int[] {'7'});
        // sentKeys holds KeyEvent codes, so the character '7' is logged as KEYCODE_7.
        assertEquals(Integer.valueOf(KeyEvent.KEYCODE_7), sentKeys.get(sentKeys.size() - 1));

        // The password waits for the next field's input view.
        focus(passwordField);
        // Starting input on the password field types the chosen entry's password. The user field
        // keeps alice, and no unlock screen was opened.
        assertEquals("s3cret", passwordField.getText().toString());
        assertEquals("alice", userField.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEntryWithoutAServiceNameIsLeftOutAndTheListedOnesTypeTheirOwnCredentials() {
        // Sorted by name, an empty service name would come before Bank. Bank on the first key,
        // typing alice, shows the entry is dropped and the keys are not shifted by one.
        VaultManager.getInstance().entryService.entries.add(entry("id-0", "", "eve", "other"));
        focus(userField);
        List<Keyboard.Key> keys = keys();
        assertEquals("Bank", shown(keys.get(0)));

        keyboard.onKey(keys.get(0).codes[0], keys.get(0).codes);
        idle();
        assertEquals("alice", userField.getText().toString());
    }

    @Test
    public void theKeysHideOnTheLockScreenAndShowAgainOnceTheDeviceIsUnlocked() {
        focus(userField);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // Each onWindowShown reads the keyguard's restricted-input mode again, so the view
        // switches between INVISIBLE and VISIBLE as the mode changes.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        keyboard.onWindowShown();
        assertEquals(View.INVISIBLE, view.getVisibility());

        shadowOf(keyguard).setinRestrictedInputMode(false);
        keyboard.onWindowShown();
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void lockedOffersUnlockAndListsNothing() {
        // With "locked" set to "1", focus starts ActivityMain with the package-prefixed Keyboard
        // extra, labels no key and types nothing.
        AppPreferences.putString("locked", "1");
        focus(userField);
        for (Keyboard.Key key : keys()) {
            assertNull(shown(key));
        }
        Intent unlock = shadowOf(app).getNextStartedActivity();
        assertNotNull(unlock);
        assertEquals(ActivityMain.class.getName(), unlock.getComponent().getClassName());
        assertTrue(unlock.getBooleanExtra(app.getPackageName() + ".Keyboard", false));
        assertEquals("", userField.getText().toString());

        // Its lock key offers the unlock again.
        keyboard.onKey('\n', new int[] {'\n'});
        assertEquals(ActivityMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noOpenedVaultListsNothingAndOffersUnlock() {
        // Here the "locked" preference is unset, yet having no opened vault still blanks the keys
        // and opens ActivityMain.
        VaultManager.getInstance().entryService = null;
        focus(userField);
        assertNull(shown(keys().get(0)));
        assertEquals(ActivityMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextPageShowsTheServicesPastTheFirstEight() {
        // Adds S3 to S9, seven entries, for nine in all. Sorted by name, Bank, Mail, S3…S8 fill
        // the first page of eight and S9 is left for the second.
        for (int i = 3; i <= 9; i++) {
            VaultManager.getInstance().entryService.entries.add(entry("id-" + i, "S" + i, "u" + i, "p" + i));
        }
        focus(userField);
        List<Keyboard.Key> keys = keys();
        assertEquals("Bank", shown(keys.get(0)));
        // Code 74 turns to the next page and 70 turns back. The Key objects fetched before are
        // relabelled in place, so keys.get(0) now reads S9.
        keyboard.onKey(74, new int[] {74});
        // Eight per page: the ninth service by name heads the second page, alone.
        assertEquals("S9", shown(keys.get(0)));
        assertNull(shown(keys.get(1)));
        keyboard.onKey(70, new int[] {70});
        assertEquals("Bank", shown(keys.get(0)));
    }

    @Test
    public void manifestOffersTheKeyboardToTheSystem() {
        // Looks for input-method services in the app's own package. Exactly one must match: it is
        // guarded by BIND_INPUT_METHOD and has a nonzero resource id under the android.view.im
        // meta-data.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("android.view.InputMethod").setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        ServiceInfo ime = found.get(0).serviceInfo;
        assertEquals(SoftKeyboard.class.getName(), ime.name);
        assertEquals("android.permission.BIND_INPUT_METHOD", ime.permission);
        assertTrue(ime.metaData.getInt("android.view.im") != 0);
    }
}
