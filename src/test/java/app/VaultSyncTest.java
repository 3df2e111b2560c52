/*
 * Tests syncing one account's vault between several installs that share one BackendStandIn.
 * freshInstall waits until the previous install has no audit or sync running, then resets the
 * shared VaultManager, the preferences and the favorites, and sets the account and device id.
 * restart does the same and then writes back a saved preferences snapshot, so the install keeps
 * its stored vault. One bus listener records statuses and events and counts running audits;
 * waitUntil pumps the main looper until a condition holds. The tests use the UI only to create the
 * vault. They edit through vm.vault.addEntry and check stored data by decrypting it with
 * CryptoHelper.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.telteno.key.R;
import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.http.HttpClient;
import com.telteno.key.common.internal.http.UpdateRequest;
import com.telteno.key.common.internal.pojo.Blob;
import com.telteno.key.common.internal.pojo.Entry;
import com.telteno.key.common.internal.pojo.Ticket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import o.AppContextHolder;
import o.FavoritesStore;
import stubs.BackendStandIn;

/**
 * Two installs of the app on one account, kept in step through the backend stand-in. The process
 * holds one install at a time: switching installs resets VaultManager and the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class VaultSyncTest {
    private static final String ACCOUNT = "account-1";
    private static final String MASTER = "Tr0ub4dour&3-correct-horse-battery-staple";
    private static final String NEW_MASTER = "N3w-stapler&Battery-horse-correct-99";

    /**
     * Holds status strings, event objects and the EntryServiceOpenedEvent class itself.
     * Copy-on-write lets waitUntil's conditions iterate it while events keep arriving.
     */
    private final List<Object> events = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Audits started and not yet reported; an install is left only when none runs. */
    private final java.util.concurrent.atomic.AtomicInteger audits = new java.util.concurrent.atomic.AtomicInteger();
    private final Object listener = new Object() {
        @Subscribe
        public void on(SyncStatusEvent event) {
            events.add(event.status);
            // Only these two statuses close an audit opened by SyncStartedEvent; any other status
            // leaves the counter unchanged.
            if ("syncnoerror".equals(event.status) || "syncupdateerror".equals(event.status)) {
                audits.decrementAndGet();
            }
        }

        @Subscribe
        public void on(SyncStartedEvent event) {
            audits.incrementAndGet();
        }

        @Subscribe
        public void on(FaultyPasswordEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(EntryServiceOpenedEvent event) {
            // The class object is stored rather than the event, so login's condition can find its
            // position with indexOf.
            events.add(EntryServiceOpenedEvent.class);
        }
    };
    private BackendStandIn backend;
    private VaultManager vm;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE);
        // Unlike the other test classes, setUp does not clear the preferences; each test's first
        // freshInstall does.
        AppContextHolder.setContext(context);
        // One backend per test: the account's vault and revision survive every install switch
        // within the test.
        backend = new BackendStandIn(0);
        HttpClient.setBaseUrl(backend.url());
        vm = VaultManager.getInstance(context);
        BusProvider.getInstance().register(listener);
    }

    @After
    public void tearDown() throws Exception {
        BusProvider.getInstance().unregister(listener);
        vm.clear();
        backend.close();
        // The vault keeps the first context it is given; the next test brings a new application.
        java.lang.reflect.Field context = VaultManager.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(vm, null);
    }

    /** A new install (fresh app data) joined to the account. */
    private void freshInstall(String device) throws InterruptedException {
        // Both must hold: the audit counter at or below zero, and sync state 3. The counter starts
        // at 0, before any sync has begun.
        waitUntil("the last install is idle", () -> audits.get() <= 0 && vm.syncState.state == 3);
        // Only process and app state are reset; the backend keeps the account's vault for the next
        // install.
        vm.clear();
        AppPreferences.preferences.edit().clear().commit();
        // FavoritesStore.favorites is a static list, so a new list is assigned to keep the
        // previous install's favorites out.
        FavoritesStore.favorites = new ArrayList<>();
        AppInfo.userUuid = ACCOUNT;
        AppInfo.deviceId = device;
        // Dropping earlier events keeps an old syncnoerror or refusal from satisfying the next
        // wait.
        events.clear();
    }

    private void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms (about ten seconds). The failure message then gives the
        // server revision, the install revision, the sync state and the events.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(what + ": server " + serverRevision() + ", install " + vm.vault.revision + ", state "
                + vm.syncState.state + ", " + events, condition.getAsBoolean());
        // A final idle runs callbacks posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int serverRevision() {
        BackendStandIn.Vault stored = backend.vault(ACCOUNT);
        // An account with no stored vault counts as revision 0, so uploaded(1) waits for the very
        // first upload.
        return stored == null ? 0 : stored.revision;
    }

    /** Waits until this install's upload of the given revision is through. */
    private void uploaded(int revision) throws InterruptedException {
        // The server and the install must agree on the revision, and the install's sync state must
        // be 3.
        waitUntil("revision " + revision + " uploaded", () -> serverRevision() == revision
                && vm.vault.revision == revision && vm.syncState.state == 3);
    }

    /** The first install creates its vault on the create-master-password screen; it is put to the backend. */
    private void createVault() throws InterruptedException {
        freshInstall("dev-A");
        // The real activity is built and the same master password typed into both boxes before the
        // create button is clicked. uploaded(1) then waits for revision 1 on both sides.
        PinCodeActivity create = Robolectric.buildActivity(PinCodeActivity.class).setup().get();
        create.passwordMeter.passwordBox.setText(MASTER);
        create.confirmMeter.passwordBox.setText(MASTER);
        create.findViewById(R.id.create_master_password_button).performClick();
        uploaded(1);
        // Behind the licence check: what a granted voucher leaves in the vault (the stand-in grants none).
        vm.vault.tickets.add(new Ticket("VOUCHER-1", 365f, 0));
    }

    private static Entry entry(String service, String username, String password) {
        Entry entry = new Entry();
        entry.setService(service);
        entry.setUsername(username);
        entry.setPassword(password);
        return entry;
    }

    private Entry byService(String service) {
        for (Entry e : vm.vault.entries) {
            if (service.equals(e.getService())) {
                return e;
            }
        }
        return null;
    }

    /** Saves an edited entry as the entry screen does. */
    private void edit(String service, String password, boolean save) {
        // Changes the entry object already in the vault and hands that same object to addEntry.
        // The tests pass save true only on the last edit of a batch.
        Entry e = byService(service);
        e.setPassword(password);
        vm.vault.addEntry(e, save, false);
    }

    private void login(String password) throws InterruptedException {
        events.clear();
        vm.login(password);
        // Opened, then audited; or refused.
        waitUntil("login ends", () -> events.stream().anyMatch(e -> e instanceof FaultyPasswordEvent)
                || events.indexOf(EntryServiceOpenedEvent.class) >= 0 && events.lastIndexOf("syncnoerror") > events.indexOf(EntryServiceOpenedEvent.class));
    }

    private Blob storedBlob() {
        // Parses the backend's stored JSON into a Blob to reach its salt, info and sealed entries.
        return new Gson().fromJson(backend.vault(ACCOUNT).data, Blob.class);
    }

    private static CryptoCallback to(java.util.function.Consumer<String> sink) {
        return new CryptoCallback() {
            @Override
            public void onResult(String result) {
                sink.accept(result);
            }
        };
    }

    private static String open(String password, String salt, String sealed) {
        final String[] out = new String[1];
        // deriveKey leaves its key inside CryptoHelper and its callback result is ignored. decrypt
        // then uses that key, and the result is read back through the array.
        CryptoHelper.deriveKey(password, salt, to(r -> { }));
        CryptoHelper.decrypt(sealed, to(r -> out[0] = r));
        return out[0];
    }

    private Map<String, ?> snapshot() {
        // A copy, because the live map would change when the next install clears the store.
        return new HashMap<>(AppPreferences.preferences.getAll());
    }

    /** The same install started again: its stored app data is back, the process state is new. */
    private void restart(Map<String, ?> data, String device) throws InterruptedException {
        freshInstall(device);
        SharedPreferences.Editor editor = AppPreferences.preferences.edit();
        // Integers, booleans and longs go back through their own typed put; every other value is
        // written as a string.
        for (Map.Entry<String, ?> e : data.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
            else editor.putString(e.getKey(), String.valueOf(v));
        }
        editor.commit();
    }

    @Test
    public void entriesSavedOnOneInstallReachTheOtherEncryptedAndOpenOnlyWithTheMasterPassword() throws Exception {
        createVault();
        // save false on the first add and true on the second, so revision 2 carries both entries.
        vm.vault.addEntry(entry("Mail", "ann", "hunter2"), false, false);
        vm.vault.addEntry(entry("Bank", "bob", "bank-secret"), true, false);
        uploaded(2);

        // The backend holds the entries sealed: no plain text, and each opens with the master password.
        String stored = backend.vault(ACCOUNT).data;
        // Checks the raw stored JSON, so no entry field may appear there in plain text.
        assertFalse(stored.contains("hunter2") || stored.contains("ann") || stored.contains("Mail"));
        Blob blob = storedBlob();
        assertEquals(2, blob.getData().size());
        for (String sealed : blob.getData().values()) {
            assertTrue(open(MASTER, blob.getSalt(), sealed).contains("\"rev\":\"1\""));
            assertEquals("", open("wrong password", blob.getSalt(), sealed));
        }

        // A second install on the same account: the login fetches the vault and decrypts it.
        freshInstall("dev-B");
        // This install has no stored vault, so login must fetch the account's vault and open it
        // with MASTER.
        login(MASTER);
        assertNotNull(vm.session);
        assertEquals(2, vm.vault.entries.size());
        assertEquals("hunter2", byService("Mail").getPassword());
        assertEquals("ann", byService("Mail").getUsername());
        assertEquals("bank-secret", byService("Bank").getPassword());

        // A third install with a wrong master password opens nothing.
        freshInstall("dev-C");
        login("Wrong-horse-battery-staple-1");
        // The last event must be the refusal, and no session or entries may follow it.
        assertTrue(events.get(events.size() - 1) instanceof FaultyPasswordEvent);
        assertNull(vm.session);
        assertTrue(vm.vault.entries.isEmpty());
    }

    @Test
    public void conflictingEditsFromTwoInstallsMergeByRevision() throws Exception {
        createVault();
        vm.vault.addEntry(entry("Mail", "ann", "one"), false, false);
        vm.vault.addEntry(entry("Shop", "ann", "shop-one"), true, false);
        uploaded(2);
        // Saved at revision 2, so install A can return later with its stored vault still at that
        // revision.
        Map<String, ?> installA = snapshot();

        // Install B edits both entries once and uploads first.
        freshInstall("dev-B");
        login(MASTER);
        edit("Mail", "mail-by-B", false);
        edit("Shop", "shop-by-B", true);
        // B saves on top of revision 2, which makes the server's revision 3.
        uploaded(3);

        // Install A, still at revision 2, edits Mail once and Shop twice; its update names
        // revision 2 and is refused, and the install goes idle with its edits kept.
        restart(installA, "dev-A");
        login(MASTER);
        // A opens its own stored copy, still at revision 2, rather than B's.
        assertEquals(2, vm.vault.revision);
        edit("Shop", "shop-by-A", false);
        edit("Shop", "shop-by-A-again", false);
        edit("Mail", "mail-by-A", true);
        waitUntil("update refused", () -> events.contains("syncupdateerror") && vm.syncState.state == 3);
        // The refused update leaves the server's revision at 3.
        assertEquals(3, serverRevision());
        // Its next sync (the main screen syncs on resume) fetches B's vault, merges and uploads.
        vm.syncFromServer();
        // The merge of B's revision 3 with A's edits goes up as revision 4.
        uploaded(4);

        // Same revision on both sides: B's copy stands and A's is kept beside it as a new entry.
        // A newer local revision wins over the server's.
        freshInstall("dev-D");
        login(MASTER);
        // Both sides edited Mail once from revision 2, so it appears twice; A edited Shop twice
        // and B once, so Shop appears once. That makes three entries.
        assertEquals(3, vm.vault.entries.size());
        List<String> mail = new ArrayList<>();
        for (Entry e : vm.vault.entries) {
            if ("Mail".equals(e.getService())) {
                mail.add(e.getPassword());
            }
        }
        assertTrue(mail.toString(), mail.contains("mail-by-B") && mail.contains("mail-by-A"));
        assertEquals("shop-by-A-again", byService("Shop").getPassword());
    }

    @Test
    public void aChangedMasterPasswordReEncryptsTheVaultForTheNewPasswordOnly() throws Exception {
        createVault();
        vm.vault.addEntry(entry("Mail", "ann", "hunter2"), false, false);
        vm.vault.addEntry(entry("Bank", "bob", "bank-secret"), true, false);
        uploaded(2);
        Map<String, ?> installA = snapshot();

        // Another client of the account changes the master password: it seals the info and every
        // entry again under the new one and updates the backend.
        Blob blob = storedBlob();
        String info = open(MASTER, blob.getSalt(), blob.getInfo());
        HashMap<String, String> plain = new HashMap<>();
        for (Map.Entry<String, String> e : blob.getData().entrySet()) {
            plain.put(e.getKey(), open(MASTER, blob.getSalt(), e.getValue()));
        }
        // The salt is unchanged, so only the new password changes the key CryptoHelper now holds;
        // every encrypt below seals under it.
        CryptoHelper.deriveKey(NEW_MASTER, blob.getSalt(), to(r -> { }));
        CryptoHelper.encrypt(info, to(blob::setInfo));
        HashMap<String, String> resealed = new HashMap<>();
        for (Map.Entry<String, String> e : plain.entrySet()) {
            // The data map keeps its keys; only the sealed values change.
            CryptoHelper.encrypt(e.getValue(), to(r -> resealed.put(e.getKey(), r)));
        }
        blob.setData(resealed);
        UpdateRequest update = new UpdateRequest();
        update.setUser(ACCOUNT);
        update.setDev("dev-web");
        // oldrev 2 matches the stored revision, so the update is accepted and the backend answers
        // with revision 3.
        update.setOldrev(2);
        update.setData(new Gson().toJson(blob));
        assertEquals(3, HttpClient.getBackendApi().update(update).execute().body().getRevision());

        // Install A opens its stored vault with the old password; its sync finds a blob it cannot
        // open and asks for the master password, as the main screen's dialog does.
        restart(installA, "dev-A");
        // A's stored vault is still sealed under MASTER, so the old password opens it locally.
        login(MASTER);
        Object prompt = new Object() {
            @Subscribe
            public void on(BlobErrorEvent event) {
                // Answers the BlobErrorEvent at once with NEW_MASTER, reusing the event's blob and
                // vault, and passes true where the initial loads pass false.
                vm.loadBlob(NEW_MASTER, event.blob, event.vault, true);
            }
        };
        BusProvider.getInstance().register(prompt);
        try {
            events.clear();
            vm.syncFromServer();
            // Requires a syncnoerror after the clear and the install at the backend's revision 3.
            waitUntil("vault re-encrypted", () -> events.contains("syncnoerror") && vm.vault.revision == 3);
        } finally {
            BusProvider.getInstance().unregister(prompt);
        }
        assertEquals(NEW_MASTER, vm.sessionKey);

        // Every entry this install stores is sealed for the new password only.
        Blob local = new Gson().fromJson(AppPreferences.getString("records"), Blob.class);
        assertEquals(2, local.getData().size());
        for (String sealed : local.getData().values()) {
            assertTrue(open(NEW_MASTER, local.getSalt(), sealed).contains("\"service\""));
            assertEquals("", open(MASTER, local.getSalt(), sealed));
        }
        Map<String, ?> reEncrypted = snapshot();
        // The same snapshot is restored twice: the first time MASTER must be refused, the second
        // time NEW_MASTER must open both entries.
        restart(reEncrypted, "dev-A");
        login(MASTER);
        assertTrue(events.get(events.size() - 1) instanceof FaultyPasswordEvent);
        restart(reEncrypted, "dev-A");
        login(NEW_MASTER);
        assertEquals("hunter2", byService("Mail").getPassword());
        assertEquals("bank-secret", byService("Bank").getPassword());

        // A new install reads the backend's vault with the new password, not the old.
        freshInstall("dev-E");
        login(MASTER);
        assertNull(vm.session);
        // A second freshInstall discards the refused attempt before NEW_MASTER is tried.
        freshInstall("dev-E");
        login(NEW_MASTER);
        assertEquals("hunter2", byService("Mail").getPassword());
    }
}
