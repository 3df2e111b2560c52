/*
 * Builds vault blobs in the form the app stores them. blobWithTickets first has CryptoHelper
 * derive the key from the master password and salt. seal then encrypts the info JSON and each
 * entry under that key. seal reads the result the callback stored, so it returns null if encrypt
 * has not called back before returning. forgetApplication clears VaultManager's private context by
 * reflection.
 */
package app;

import com.telteno.key.common.internal.pojo.Blob;

import java.util.HashMap;

/** Vault blobs as the app stores and sends them, sealed under a master password. */
public final class TestVaults {

    private TestVaults() {
    }

    /**
     * A test's application ends with the test: the vault forgets it, so the next test's application
     * hands the vault its own context as the app's start does.
     */
    public static void forgetApplication() throws ReflectiveOperationException {
        // The field is private, so reflection opens it. INSTANCE is shared, so the cleared value
        // holds for every later test.
        java.lang.reflect.Field context = VaultManager.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(VaultManager.INSTANCE, null);
    }

    /** Seals text with the key CryptoHelper derived last. */
    public static String seal(String plain) {
        final String[] out = new String[1];
        CryptoHelper.encrypt(plain, new CryptoCallback() {
            @Override
            public void onResult(String result) {
                out[0] = result;
            }
        });
        return out[0];
    }

    /** A vault with no tickets under master and salt; the entries (JSON) get the ids ID-1, ID-2, ... */
    public static Blob blob(String master, String salt, String... entries) {
        return blobWithTickets(master, salt, "[]", entries);
    }

    /** As blob, with the licence tickets (a JSON array) an earlier sync stored in the vault's info. */
    public static Blob blobWithTickets(String master, String salt, String tickets, String... entries) {
        // The derived key is not handed back. CryptoHelper keeps it, and seal uses it, so
        // derivation must come before any sealing.
        CryptoHelper.deriveKey(master, salt, new CryptoCallback() {
            @Override
            public void onResult(String result) {
            }
        });
        Blob blob = new Blob();
        blob.setSalt(salt);
        blob.setInfo(seal("{\"v\":\"0\",\"tickets\":" + tickets + "}"));
        HashMap<String, String> data = new HashMap<>();
        for (int i = 0; i < entries.length; i++) {
            // Ids count from 1, so three entries get ID-1, ID-2 and ID-3.
            data.put("ID-" + (i + 1), seal(entries[i]));
        }
        blob.setData(data);
        return blob;
    }
}
