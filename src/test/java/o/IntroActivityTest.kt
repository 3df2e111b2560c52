/*
 * Runs the intro pager under Robolectric and checks four things: its page count, the first page's
 * title, which footer control shows on which page, and that the last page's action opens
 * onboarding and finishes the intro. Each test builds a new activity through start(). The prefs
 * hook has already pointed AppPreferences at the "KeyStorage" shared preferences, so the activity
 * reads the same store the app does.
 */
package o

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.AppPreferences
import com.telteno.key.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {

    @Before
    fun prefs() {
        // Runs before every test, so any activity code that reads AppPreferences finds the
        // "KeyStorage" store already assigned.
        AppPreferences.preferences = org.robolectric.RuntimeEnvironment.getApplication()
            .getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
    }

    private fun start(): IntroActivity {
        val activity = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        // Idling the main looper runs the work the activity posted, such as layout and pager
        // set-up, before the assertions read the views.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun showsWelcomePageFirst() {
        val activity = start()
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        assertEquals(4, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
        // getChildAt(0) is the first page view the pager attached; with currentItem 0 it holds the
        // welcome page.
        val title = pager.getChildAt(0).findViewById<TextView>(R.id.scamPagerItemTitle)
        assertEquals("Welcome to ID PROTECTION", title.text.toString())
    }

    @Test
    fun actionButtonOnlyOnLastPage() {
        val activity = start()
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        val skip = activity.findViewById<View>(R.id.pager_skip)
        val getStarted = activity.findViewById<View>(R.id.pager_get_started)
        assertEquals(View.VISIBLE, skip.visibility)
        assertEquals(View.GONE, getStarted.visibility)

        // Index 3 is the last of the 4 pages. The assertions right after expect the skip control
        // and the get-started control to have swapped already.
        pager.currentItem = 3
        assertEquals(View.GONE, skip.visibility)
        assertEquals(View.VISIBLE, getStarted.visibility)

        // Going back to page 2 brings skip back, so the swap follows the current page and not
        // whether the end was ever reached.
        pager.currentItem = 2
        assertEquals(View.VISIBLE, skip.visibility)
        assertEquals(View.GONE, getStarted.visibility)
    }

    @Test
    fun getStartedOpensOnboarding() {
        val activity = start()
        activity.findViewById<ViewPager>(R.id.pager).currentItem = 3
        activity.findViewById<View>(R.id.pager_get_started).performClick()
        // The next started intent is read from the shadow and its component compared by class
        // name, since the test does not reference the onboarding class itself.
        assertEquals("app.OnboardingActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
