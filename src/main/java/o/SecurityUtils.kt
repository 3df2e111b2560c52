/*
 * Two stateless helpers. One asks the biometric manager about class 3 authenticators, and the
 * other deletes a fixed alias from the Android keystore.
 */
package o

import android.content.Context
import androidx.biometric.BiometricManager
import java.security.KeyStore

/** Device security checks for the login: strong-biometric availability and the fingerprint key reset. */
object SecurityUtils {

    /** True when the device can authenticate with a strong (class 3) biometric right now. */
    @JvmStatic
    fun isBiometricAvailable(context: Context): Boolean =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_SUCCESS

    /**
     * Drops the keystore key that guards the fingerprint-stored master password, so the next
     * fingerprint login enrols a new one.
     */
    @JvmStatic
    fun resetBiometricKey() {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            // A keystore must be loaded before its entries are used; the Android keystore takes
            // null here because it has no input stream.
            keyStore.load(null)
            keyStore.deleteEntry("fs_fingerprint_key")
        } catch (e: Exception) {
            // Any failure is only printed, so the caller cannot tell whether the key was removed.
            e.printStackTrace()
        }
    }
}
