package app;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The vault's crypto: a PBKDF2 key from the master key and the blob salt, then AES-GCM over
 * strings with that key. Every result goes to a CryptoCallback, and an empty string means failure.
 */
public final class CryptoHelper {

    private static final int ITERATIONS = 10000;
    private static final int KEY_BITS = 256;
    private static final int IV_BYTES = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The key derived last; encrypt and decrypt use it. */
    private static SecretKeySpec key;

    private CryptoHelper() {
    }

    /** Derives the vault key from password and salt and keeps it; the callback gets it in Base64. */
    public static void deriveKey(String password, String salt, CryptoCallback callback) {
        if (password == null || password.isEmpty() || salt == null || salt.isEmpty()) {
            callback.onResult("");
            return;
        }
        byte[] raw;
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), ITERATIONS, KEY_BITS);
            raw = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            callback.onResult("");
            return;
        }
        key = new SecretKeySpec(raw, "AES");
        callback.onResult(Base64.encodeToString(raw, Base64.NO_WRAP));
    }

    /** Seals plain text with the current key: Base64 of IV followed by the ciphertext. */
    public static void encrypt(String plain, CryptoCallback callback) {
        SecretKeySpec current = key;
        if (current == null || plain == null) {
            callback.onResult("");
            return;
        }
        String sealed;
        try {
            byte[] iv = new byte[IV_BYTES];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, current, new GCMParameterSpec(TAG_BITS, iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            sealed = Base64.encodeToString(ByteBuffer.allocate(iv.length + body.length).put(iv).put(body).array(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            sealed = "";
        }
        callback.onResult(sealed);
    }

    /** Opens what encrypt sealed; a wrong key, bad input or no key gives "". */
    public static void decrypt(String sealed, CryptoCallback callback) {
        SecretKeySpec current = key;
        if (current == null || sealed == null || sealed.isEmpty()) {
            callback.onResult("");
            return;
        }
        String plain;
        try {
            byte[] all = Base64.decode(sealed, Base64.NO_WRAP);
            if (all.length <= IV_BYTES) {
                callback.onResult("");
                return;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, current, new GCMParameterSpec(TAG_BITS, all, 0, IV_BYTES));
            plain = new String(cipher.doFinal(all, IV_BYTES, all.length - IV_BYTES), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            plain = "";
        }
        callback.onResult(plain);
    }

    /** A new random 256-bit value in hex, used for the user and device ids. */
    public static void generateKey(CryptoCallback callback) {
        byte[] raw = new byte[32];
        RANDOM.nextBytes(raw);
        StringBuilder hex = new StringBuilder();
        for (byte b : raw) {
            hex.append(String.format("%02x", b));
        }
        callback.onResult(hex.toString());
    }

    /** A new entry id. */
    public static void createId(CryptoCallback callback) {
        callback.onResult(UUID.randomUUID().toString().toUpperCase());
    }
}
