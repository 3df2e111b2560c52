/*
 * Tests how VaultManager loads an encrypted blob and how syncFromServer behaves, observed through
 * the SyncStatusEvent strings a bus listener collects. setUp empties the preferences store and
 * calls reset on the shared manager, so each test starts with no vault and no sync history. The
 * load tests build blobs with TestVaults and check the decrypted entries and the PasswordAudit
 * counters. The sync tests start a JDK HttpServer with one route and point HttpClient at it. They
 * then wait for a given status before checking the sync state and the recorded sync time.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.squareup.otto.Subscribe;
import com.sun.net.httpserver.HttpServer;
import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.http.HttpClient;
import com.telteno.key.common.internal.pojo.Blob;
import com.telteno.key.common.internal.pojo.Entry;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import o.AppContextHolder;
import o.PasswordAudit;

@RunWith(RobolectricTestRunner.class)
public class VaultManagerTest {

    /**
     * Statuses in arrival order; waitFor looks for a value in it rather than counting entries.
     */
    private final List<String> statuses = new ArrayList<>();
    private final Object listener = new Object() {
        @Subscribe
        public void on(SyncStatusEvent event) {
            statuses.add(event.status);
        }
    };
    private VaultManager vm;
    private HttpServer server;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE);
        AppPreferences.preferences.edit().clear().commit();
        AppContextHolder.setContext(context);
        vm = VaultManager.getInstance(context);
        vm.reset();
        BusProvider.getInstance().register(listener);
    }

    @After
    public void tearDown() {
        BusProvider.getInstance().unregister(listener);
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Pumps the main looper up to 500 times, 10 ms apart, until the status appears. On timeout it
     * fails and prints every status seen so far.
     */
    private void waitFor(String status) throws InterruptedException {
        for (int i = 0; i < 500 && !statuses.contains(status); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no " + status + " in " + statuses, statuses.contains(status));
    }

    @Test
    public void loadsLocallyEncryptedBlobAndAuditsItsEntries() throws Exception {
        String master = "correct horse battery";
        String salt = "salt-123";
        // Mail and Bank share one password and Shop has a long mixed one. The audit counts below
        // are therefore 2 reused, 2 weak and 1 strong.
        Blob blob = TestVaults.blob(master, salt,
                "{\"service\":\"Mail\",\"username\":\"ann\",\"password\":\"hunter2\",\"rev\":\"1\"}",
                "{\"service\":\"Bank\",\"password\":\"hunter2\",\"rev\":\"1\"}",
                "{\"service\":\"Shop\",\"password\":\"vX7#qLm2!pZ9@wK4$tR\",\"rev\":\"1\"}");
        AppInfo.userUuid = "user-1";
        vm.sessionKey = master;

        // Loading finishes asynchronously, so the vault is read only after syncnoerror arrives.
        vm.loadBlob(master, blob, new VaultData(), false);
        waitFor("syncnoerror");

        assertEquals(3, vm.vault.entries.size());
        Entry mail = vm.vault.findEntry("ID-1");
        assertEquals("ann", mail.getUsername());
        assertEquals("hunter2", mail.getPassword());
        // The entry JSON gives no color, so the loaded entry is expected to carry this assigned
        // one.
        assertEquals("#0099FF", mail.getColor());
        assertEquals(2, PasswordAudit.reusedEntryCount);
        assertEquals(2, PasswordAudit.weakCount);
        assertEquals(1, PasswordAudit.strongCount);
    }

    @Test
    public void wrongMasterKeyLeavesBlobUndecrypted() {
        String salt = "salt-123";
        // Leaves CryptoHelper holding a key derived from a different password before
        // TestVaults.seal builds the blob's info.
        CryptoHelper.deriveKey("right key", salt, new CryptoCallback() {
            @Override
            public void onResult(String result) {
            }
        });
        Blob blob = new Blob();
        blob.setSalt(salt);
        blob.setInfo(TestVaults.seal("{\"v\":\"0\"}"));
        final List<Object> events = new ArrayList<>();
        Object errors = new Object() {
            @Subscribe
            public void on(RemoteVaultEvent event) {
                events.add(event);
            }
        };
        // The extra listener is registered only around the call, and the count is read without
        // pumping the looper. The error event must therefore be posted during loadBlob itself.
        BusProvider.getInstance().register(errors);
        try {
            vm.loadBlob("wrong key", blob, new VaultData(), false);
        } finally {
            BusProvider.getInstance().unregister(errors);
        }
        assertEquals(1, events.size());
        // A failed decrypt must leave the vault with no entries.
        assertEquals(0, vm.vault.entries.size());
    }

    private void serve(int code, String body) throws Exception {
        // A loopback address with port 0 picks a free port. The single /api/1/get handler answers
        // every request with the given code and JSON body.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/1/get", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        HttpClient.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Test
    public void syncWithSameRevisionOnlyRecordsTheSyncTime() throws Exception {
        // The reply's revision 0 is expected to match the reset manager, so the sync only records
        // its time.
        serve(200, "{\"result\":\"ok\",\"revision\":0}");
        vm.syncFromServer();
        waitFor("");
        assertTrue(!AppPreferences.getString("lastsynctime").isEmpty());
        assertEquals(3, vm.syncState.state);
    }

    @Test
    public void failedFetchReportsErrorAndGoesIdle() throws Exception {
        // After a 500 reply the sync must report syncgeterror and end in the same state 3 as the
        // other test, with no sync time stored.
        serve(500, "{}");
        vm.syncFromServer();
        waitFor("syncgeterror");
        assertEquals(3, vm.syncState.state);
        assertTrue(AppPreferences.getString("lastsynctime").isEmpty());
    }
}
