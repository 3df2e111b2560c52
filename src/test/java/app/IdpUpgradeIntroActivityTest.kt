/*
 * Drives IdpUpgradeIntroActivity's pager in Robolectric. AppPreferences is pointed at the
 * KeyStorage file and emptied before each test. The page count depends on whether an
 * operator_license is stored. The get-started button marks user_guide_idp as seen, starts
 * PinCodeActivity and finishes the intro.
 */
package app

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.telteno.key.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IdpUpgradeIntroActivityTest {

    @Before
    fun prefs() {
        AppPreferences.preferences = org.robolectric.RuntimeEnvironment.getApplication()
            .getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        // commit writes at once, so no preference from an earlier test can change the page count.
        AppPreferences.preferences!!.edit().clear().commit()
    }

    private fun start(): IdpUpgradeIntroActivity {
        val activity = Robolectric.buildActivity(IdpUpgradeIntroActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun showsUpgradeStepFirstWithVaultStepWhenNoOperatorLicence() {
        val pager = start().findViewById<ViewPager>(R.id.pager)
        // With no operator_license stored there are four pages, and the first child is the upgrade
        // page.
        assertEquals(4, pager.adapter!!.count)
        val title = pager.getChildAt(0).findViewById<TextView>(R.id.scamPagerItemTitle)
        assertEquals("Upgrade to ID\u00a0PROTECTION", title.text.toString())
    }

    @Test
    fun operatorLicenceLeavesThreeSteps() {
        AppPreferences.putString("operator_license", "op-1")
        // Storing any operator_license value before the start drops one page, leaving three.
        assertEquals(3, start().findViewById<ViewPager>(R.id.pager).adapter!!.count)
    }

    @Test
    fun getStartedMarksGuideSeenAndOpensPinSetup() {
        val activity = start()
        // Index 3 is the last of the four pages a start without an operator licence shows.
        activity.findViewById<ViewPager>(R.id.pager).currentItem = 3
        activity.findViewById<View>(R.id.pager_get_started).performClick()
        assertEquals("seen", AppPreferences.getString("user_guide_idp"))
        assertEquals("app.PinCodeActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
