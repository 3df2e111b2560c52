/*
 * Robolectric test of IdpSettingsModel over a cleared KeyStorage file. Saving the KEY_FRAGMENT
 * code updates both exposed flags and idp_main_view, and a fresh model reads that choice back.
 */
package o

import android.content.Context
import app.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IdpSettingsModelTest {
    @Before
    fun prefs() {
        AppPreferences.preferences = RuntimeEnvironment.getApplication().getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        // Cleared so the model starts from the empty-store default.
        AppPreferences.preferences!!.edit().clear().commit()
    }

    @Test
    fun savingTheKeyViewStoresItAndTurnsTheIdpViewOff() {
        // Nothing stored reads as the ID-protection view.
        val model = IdpSettingsModel(AppPreferences)
        // Each flag is read through two value layers down to its current Boolean.
        assertTrue(model.isIdpFragment.value.value!!)
        assertFalse(model.selected.value.value!!)

        // Saving updates this model's own flags at once, without building a new model.
        model.saveIdpMode(HttpClient.KEY_FRAGMENT.code)
        assertEquals(HttpClient.KEY_FRAGMENT.code, AppPreferences.getInt("idp_main_view"))
        assertFalse(model.isIdpFragment.value.value!!)
        assertTrue(model.selected.value.value!!)
        // A new model reads the stored choice.
        assertFalse(IdpSettingsModel(AppPreferences).isIdpFragment.value.value!!)
    }
}
