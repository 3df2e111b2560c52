/*
 * Round-trips a password through BiometricHelper on a fresh biometric key. createCipher with the
 * password gives the cipher for savePassword, and createCipher(null) gives the one for
 * readPassword. setUp clears preferences and resets the key, so each test starts with nothing
 * saved.
 */
package o

import android.content.Context
import app.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AndroidKeyStoreStandIn

@RunWith(RobolectricTestRunner::class)
class BiometricHelperTest {

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        AppPreferences.preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppPreferences.preferences!!.edit().clear().commit()
        SecurityUtils.resetBiometricKey()
    }

    @Test
    fun passwordSavedUnderFingerprintKeyReadsBack() {
        // With nothing saved yet, there is no decrypt cipher.
        assertNull(BiometricHelper.createCipher(null))
        assertEquals(true, BiometricHelper.savePassword(BiometricHelper.createCipher("s3cret pass")!!, "s3cret pass"))
        assertEquals("s3cret pass", BiometricHelper.readPassword(BiometricHelper.createCipher(null)!!))
    }

    @Test
    fun droppedKeyGivesNoDecryptCipher() {
        BiometricHelper.savePassword(BiometricHelper.createCipher("s3cret pass")!!, "s3cret pass")
        // Resetting the key after saving removes it, so getKey() and the decrypt cipher are both
        // null even though a password was saved.
        SecurityUtils.resetBiometricKey()
        assertNull(BiometricHelper.getKey())
        assertNull(BiometricHelper.createCipher(null))
    }
}
