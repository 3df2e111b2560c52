/*
 * Starts OnboardingActivity directly on an emptied KeyStorage preferences file and checks which
 * step fragment fills R.id.fragment. The EULA step's accept button stays disabled until both
 * consent boxes are checked. Accepting stores the login stop in on_boarding_stop and shows the
 * operator list. A login stop already stored makes a new start open that list straight away.
 */
package app

import android.content.Context
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.telteno.key.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {

    @Before
    fun prefs() {
        AppPreferences.preferences = org.robolectric.RuntimeEnvironment.getApplication()
            .getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppPreferences.preferences!!.edit().clear().commit()
        o.AppContextHolder.setContext(org.robolectric.RuntimeEnvironment.getApplication())
    }

    private fun start(): OnboardingActivity {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Names the class of the fragment in the step container; it throws if the container is empty.
     */
    private fun shownStep(activity: OnboardingActivity): String =
        activity.supportFragmentManager.findFragmentById(R.id.fragment)!!.javaClass.name

    /**
     * Takes the only URLSpan in the view's spanned text; single() fails if there are none or more
     * than one.
     */
    private fun linkOf(activity: OnboardingActivity, id: Int): String =
        (activity.findViewById<TextView>(id).text as android.text.Spanned)
            .getSpans(0, Int.MAX_VALUE, android.text.style.URLSpan::class.java).single().url

    @Test
    fun opensWithEulaAndItsConsentTexts() {
        val activity = start()
        assertEquals("o.EulaFragment", shownStep(activity))
        val consent = activity.findViewById<TextView>(R.id.explicit_privacy_text).text.toString()
        // The shown text is passed as the failure message, so a mismatch reports what was
        // displayed.
        assertTrue(consent, consent.startsWith("I accept the End User License Agreement"))
        // Each consent text links the document it names.
        assertEquals("https://legal.example/eula", linkOf(activity, R.id.explicit_privacy_text))
        assertEquals("https://legal.example/privacy", linkOf(activity, R.id.explicit_terms_text))
    }

    @Test
    fun acceptNeedsBothBoxesAndMovesToLogin() {
        val activity = start()
        val accept = activity.findViewById<Button>(R.id.eula_accept)
        assertFalse(accept.isEnabled)
        activity.findViewById<CheckBox>(R.id.explicit_terms_check).isChecked = true
        // Checking only the terms box leaves the button disabled.
        assertFalse(accept.isEnabled)
        activity.findViewById<CheckBox>(R.id.explicit_privacy_check).isChecked = true
        assertTrue(accept.isEnabled)

        accept.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ScreenState.LOGIN_VIEW.code, AppPreferences.getInt("on_boarding_stop"))
        assertEquals("o.ServiceProviderListFragment", shownStep(activity))
    }

    @Test
    fun loginStopResumesAtLogin() {
        AppPreferences.put("on_boarding_stop", ScreenState.LOGIN_VIEW.code)
        assertEquals("o.ServiceProviderListFragment", shownStep(start()))
    }
}
