/*
 * Robolectric tests for the master-password creation screen, PinCodeActivity. Each test starts the
 * activity fresh and fills the password and repeat boxes through the type helper. It then checks
 * the two strength meters, the create button, the weak-password dialog or the password box's
 * show/hide toggle. The strong-password test also reads the shared VaultManager instance to see
 * the salt written on creation.
 */
package app

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.telteno.key.R
import o.PasswordStrengthView.PasswordStrength
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PinCodeActivityTest {

    /** Set up as the application class does: a created vault is put to the backend. */
    @Before
    fun httpClient() {
        com.telteno.key.common.internal.http.HttpClient.init(org.robolectric.RuntimeEnvironment.getApplication())
    }

    private fun start(): PinCodeActivity =
        Robolectric.buildActivity(PinCodeActivity::class.java).setup().get()

    /**
     * Setting the text fires the boxes' listeners at once, so the meters and the create button can
     * be checked right after this returns.
     */
    private fun PinCodeActivity.type(password: String, repeat: String) {
        passwordMeter.passwordBox.setText(password)
        confirmMeter.passwordBox.setText(repeat)
    }

    @Test
    fun ratesStrengthAndEnablesCreateOnlyForAMatchingRepeat() {
        val activity = start()
        val create = activity.findViewById<Button>(R.id.create_master_password_button)
        assertFalse(create.isEnabled)

        // The two values differ ("abc" against "abd"): the first meter rates "abc" too weak and
        // the repeat meter reports no match.
        activity.type("abc", "abd")
        assertEquals(PasswordStrength.TOO_WEAK, activity.passwordMeter.strength)
        assertEquals("Too weak", activity.passwordMeter.findViewById<TextView>(R.id.password_state).text.toString())
        assertEquals(PasswordStrength.NO_MATCH, activity.confirmMeter.strength)
        assertFalse(create.isEnabled)

        // Only the repeat changes; a match enables create even though the password is still rated
        // too weak.
        activity.confirmMeter.passwordBox.setText("abc")
        assertEquals(PasswordStrength.MATCH, activity.confirmMeter.strength)
        assertTrue(create.isEnabled)
    }

    @Test
    fun weakPasswordAsksFirstAndCancelKeepsTheScreen() {
        val activity = start()
        activity.type("abc", "abc")
        // A weak password opens a confirmation dialog instead of creating; cancelling closes it
        // and the activity does not finish.
        activity.findViewById<View>(R.id.create_master_password_button).performClick()

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.create_pincode_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun strongPasswordIsCreatedUnderAFreshSalt() {
        val activity = start()
        val strong = "Tr0ub4dour&3-correct-horse-battery-staple"
        activity.type(strong, strong)
        assertEquals(PasswordStrength.STRONG, activity.passwordMeter.strength)
        // The salt is cleared first, so the 64-character salt checked below must have been made by
        // this creation.
        VaultManager.getInstance().vault.salt = null

        activity.findViewById<View>(R.id.create_master_password_button).performClick()
        // Creation completes through work posted to the main looper, so the looper is run before
        // the salt and the result are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(64, VaultManager.getInstance().vault.salt.length)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theEyeOfThePasswordBoxShowsAndHidesThePassword() {
        val box = start().passwordMeter.passwordBox as PasswordEditText
        box.setText("hunter22")
        // The box is laid out exactly 1000 pixels wide so touch positions map to fixed places: x
        // 10 lies at the left, x 995 within five pixels of the right edge.
        box.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        box.layout(0, 0, 1000, box.measuredHeight)
        // Only an ACTION_UP is sent, at height 5, with no matching down event.
        fun touch(x: Float) = box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5f, 0))

        touch(10f)
        assertFalse(box.helper.isPasswordShown)
        touch(995f)
        // A touch at the right edge makes the text visible and keeps the cursor at the end, offset
        // 8 being the length of "hunter22".
        assertTrue(box.helper.isPasswordShown)
        assertEquals(8, box.selectionStart)
        // A second touch at the same place hides it again.
        touch(995f)
        assertFalse(box.helper.isPasswordShown)
    }
}
