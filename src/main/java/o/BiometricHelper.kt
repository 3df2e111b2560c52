/*
 * Keeps the master password in AppPreferences as AES-GCM ciphertext, under a 256-bit
 * AndroidKeyStore key that only a biometric authentication unlocks. Callers take a cipher from
 * createCipher, have the prompt authenticate it, then pass it to savePassword or readPassword. The
 * IV saved with the ciphertext is what createCipher needs to decrypt later.
 */
package o

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.AppPreferences
import java.security.GeneralSecurityException
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/** Fingerprint unlock: keeps the master password encrypted under a keystore key that needs biometric authentication. */
object BiometricHelper {
    private const val KEY_NAME = "fs_fingerprint_key"
    private const val IV_PREF = "fingerprint_iv"

    /** The fingerprint key, or null when none exists (or the keystore can't be read). */
    @JvmStatic
    fun getKey(): SecretKey? = try {
        // load(null) opens the AndroidKeyStore. Any failure, including a missing provider, yields
        // null instead of throwing.
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        keyStore.getKey(KEY_NAME, null) as SecretKey?
    } catch (e: Exception) {
        null
    }

    private fun createKey(): SecretKey {
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        // Authentication is required and no validity period is set, so each cipher made with this
        // key works only after its own authentication.
        generator.init(KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .setUserAuthenticationRequired(true)
            .build())
        return generator.generateKey()
    }

    /**
     * A cipher for the biometric prompt: with a password, one that encrypts it (the key is made
     * when missing); with null, one that decrypts the stored password. Null when the key was
     * invalidated by a new enrolment or nothing is stored.
     */
    @JvmStatic
    fun createCipher(password: String?): Cipher? = try {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        if (password != null) {
            // The keystore picks a random IV for encryption, and savePassword reads it back from
            // the cipher. The password itself is only checked for null here.
            cipher.init(Cipher.ENCRYPT_MODE, getKey() ?: createKey())
            cipher
        } else {
            val key = getKey()
            val iv = AppPreferences.getString(IV_PREF)
            // Without a key or a stored IV nothing can be decrypted, so no cipher is offered.
            if (key == null || iv.isEmpty()) {
                null
            } else {
                // 128-bit tag with the IV from the last save. A key invalidated since then makes
                // init throw, and the catch turns that into null.
                cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, Base64.decode(iv, Base64.NO_WRAP)))
                cipher
            }
        }
    } catch (e: GeneralSecurityException) {
        null
    }

    /** Encrypts password with an authenticated cipher into "master_password" and keeps its IV; false on failure. */
    @JvmStatic
    fun savePassword(cipher: Cipher, password: String): Boolean = try {
        // doFinal yields the ciphertext with the GCM tag appended. It is stored as Base64 with no
        // line breaks, and the IV is stored the same way.
        val sealed = cipher.doFinal(password.toByteArray(Charsets.UTF_8))
        AppPreferences.putString("master_password", Base64.encodeToString(sealed, Base64.NO_WRAP))
        // Taken from the same cipher as the ciphertext; decryption works only with this exact IV.
        AppPreferences.putString(IV_PREF, Base64.encodeToString(cipher.iv, Base64.NO_WRAP))
        true
    } catch (e: GeneralSecurityException) {
        false
    } catch (e: IllegalStateException) {
        // The key was not unlocked by an authentication.
        false
    }

    /** The stored master password, decrypted with an authenticated cipher; null on failure. */
    @JvmStatic
    fun readPassword(cipher: Cipher): String? = try {
        // Decodes the stored Base64, decrypts it and checks the tag. A changed value or wrong IV
        // throws GeneralSecurityException, and text that is not valid Base64 throws
        // IllegalArgumentException.
        String(cipher.doFinal(Base64.decode(AppPreferences.getString("master_password"), Base64.NO_WRAP)), Charsets.UTF_8)
    } catch (e: GeneralSecurityException) {
        null
    } catch (e: IllegalArgumentException) {
        null
    } catch (e: IllegalStateException) {
        null
    }

    @JvmStatic
    fun showDialog(fragmentManager: FragmentManager, dialog: DialogFragment) {
        // The fixed tag lets the fragment manager find this dialog again later.
        dialog.show(fragmentManager, "fingerprint_dialog")
    }
}
