/*
 * Tests VaultManager.login and the static unlock path by watching the events the app posts on the
 * shared Otto bus. setUp empties the preferences store and the reused manager, fixes the user id
 * and registers an anonymous listener that records password and open events in arrival order.
 * tearDown unregisters the listener and closes any BackendStandIn a test started. Tests that need
 * a remote vault first PUT a blob to a local BackendStandIn and then call login. They pump the
 * main looper until the expected number of events has arrived, then check the event order, the
 * session and the vault.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.http.HttpClient;
import com.telteno.key.common.internal.http.PutRequest;
import com.telteno.key.common.internal.pojo.Blob;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import o.AppContextHolder;
import o.CorrectPasswordEvent;
import stubs.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class VaultLoginTest {

    /**
     * Assertions read this list by position, so the listener adds only the three event types and
     * nothing else.
     */
    private final List<Object> events = new ArrayList<>();
    private final Object listener = new Object() {
        @Subscribe
        public void on(CorrectPasswordEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(FaultyPasswordEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(EntryServiceOpenedEvent event) {
            events.add(event);
        }
    };
    private VaultManager vm;
    private BackendStandIn server;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The store is emptied on every run, so each test starts with no vault stored on the
        // device.
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE);
        AppPreferences.preferences.edit().clear().commit();
        AppContextHolder.setContext(context);
        // The manager instance is reused across tests, so clear() drops the previous test's
        // session and entries.
        vm = VaultManager.getInstance(context);
        vm.clear();
        AppInfo.userUuid = "user-1";
        // Unregistered in tearDown; a listener left registered would also record into a later
        // test's list.
        BusProvider.getInstance().register(listener);
    }

    @After
    public void tearDown() {
        BusProvider.getInstance().unregister(listener);
        if (server != null) {
            server.close();
        }
    }

    /**
     * Every vault holds one entry sealed for the given master password under a fixed salt; the
     * first test expects to find it as ID-1.
     */
    private static Blob vaultBlob(String master) {
        return TestVaults.blob(master, "salt-remote", "{\"service\":\"Mail\",\"password\":\"hunter2\",\"rev\":\"1\"}");
    }

    /** The backend stand-in keeps the account's vault at revision 1. */
    private void serveVault(Blob blob) throws Exception {
        // Port 0 lets the system choose a free port, and the server's URL becomes the client's
        // base URL for the whole test.
        server = new BackendStandIn(0);
        HttpClient.setBaseUrl(server.url());
        PutRequest put = new PutRequest();
        put.setUser("user-1");
        put.setDev("dev-web");
        put.setData(new Gson().toJson(blob));
        // execute() runs the call synchronously, so the vault is on the server before the test
        // calls login.
        HttpClient.getBackendApi().put(put).execute();
    }

    private void waitForEvents(int count) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart (about five seconds), idling the main looper each
        // round so posted callbacks run. On timeout it returns quietly and leaves the size
        // assertion to fail.
        for (int i = 0; i < 500 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void loginWithoutStoredVaultFetchesItFromTheBackendAndOpensIt() throws Exception {
        serveVault(vaultBlob("correct horse"));
        vm.login("correct horse");
        waitForEvents(2);
        assertEquals(2, events.size());
        assertEquals("correct horse", ((CorrectPasswordEvent) events.get(0)).password);
        assertTrue(events.get(1) instanceof EntryServiceOpenedEvent);
        assertEquals(1, vm.session.revision);
        // One more idle runs any work posted after the open event, before the entry is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hunter2", vm.vault.findEntry("ID-1").getPassword());
    }

    @Test
    public void wrongPasswordForFetchedVaultIsFaulty() throws Exception {
        serveVault(vaultBlob("correct horse"));
        vm.login("wrong horse");
        waitForEvents(1);
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof FaultyPasswordEvent);
        // A refused password must leave no session at all.
        assertEquals(null, vm.session);
    }

    @Test
    public void unlockingInPlaceKeepsTheOpenVaultKeyAfterAWrongPassword() {
        Blob blob = vaultBlob("correct horse");
        // Puts the manager into the open-vault state by hand, with no network: the session key and
        // the account blob are set directly.
        vm.sessionKey = "correct horse";
        vm.accountInfo.blob = blob;
        vm.accountInfo.keyData = blob.getSalt();
        // No looper is pumped here, so the faulty event must already be posted when unlock
        // returns.
        VaultManager.unlock("wrong horse", blob.getSalt(), new VaultManager.UnlockCallback(vm, blob, "wrong horse"));
        assertTrue(events.get(0) instanceof FaultyPasswordEvent);
        // The open vault's key is back in place: what it sealed still opens.
        final String[] plain = new String[1];
        // decrypt takes no key argument, so it runs under whatever key the previous unlock left in
        // CryptoHelper.
        CryptoHelper.decrypt(blob.getInfo(), new CryptoCallback() {
            @Override
            public void onResult(String result) {
                plain[0] = result;
            }
        });
        assertTrue(plain[0].contains("tickets"));
        // A retry with the right password on the same manager still succeeds. It adds exactly one
        // correct event after the faulty one.
        VaultManager.unlock("correct horse", blob.getSalt(), new VaultManager.UnlockCallback(vm, blob, "correct horse"));
        assertEquals("correct horse", ((CorrectPasswordEvent) events.get(1)).password);
        assertEquals(2, events.size());
    }
}
