package app;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals the master password kept for "remember me" (preference "master_password") with a random
 * device key stored in the preferences; "" when it cannot be sealed.
 */
public final class MasterPasswordStore {

    private static final String KEY_PREF = "master_password_key";
    private static final SecureRandom RANDOM = new SecureRandom();

    private MasterPasswordStore() {
    }

    public static String encrypt(String password) {
        if (password == null) {
            return "";
        }
        try {
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, deviceKey(), new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + body.length).put(iv).put(body).array(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    private static SecretKeySpec deviceKey() {
        String stored = AppPreferences.getString(KEY_PREF);
        byte[] raw;
        if (stored.isEmpty()) {
            raw = new byte[32];
            RANDOM.nextBytes(raw);
            AppPreferences.putString(KEY_PREF, Base64.encodeToString(raw, Base64.NO_WRAP));
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(raw, "AES");
    }
}
