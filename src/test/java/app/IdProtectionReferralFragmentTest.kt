/*
 * Shows the referral screen in Host, a main screen built in code that has only a toolbar and the
 * R.id.fragment container. The test first checks the description, the image and the hidden action
 * bar. Koin is started with the app's configs only just before Continue is pressed, so the next
 * screen can resolve what it needs. tearDown stops Koin after each test so a later test can start
 * it again.
 */
package app

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telteno.key.R
import o.getConfigs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class IdProtectionReferralFragmentTest {

    /** A main screen with the toolbar and fragment container the referral screen uses. */
    class Host : BaseActivity() {
        /**
         * Zero names no layout resource; setContentView below builds the views in code instead.
         */
        override val contentView: Int get() = 0
        override val upstreamViewName: String? get() = null
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
        /**
         * The toolbar and the container carry R.id.toolbar and R.id.fragment, the ids the test and
         * the fragment transaction look up.
         */
        override fun setContentView() {
            setContentView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                addView(androidx.appcompat.widget.Toolbar(context).apply { id = R.id.toolbar })
                addView(FrameLayout(context).apply { id = R.id.fragment })
            })
        }
        override fun loadContentViews() {
            loadFragment(IdProtectionReferralFragment())
        }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTheReferralScreenWithTheToolbarHidden() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Runs the pending main-looper work so the fragment transaction and the toolbar changes
        // are done before anything is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment is looked up by its tag "ID PROTECTION"; a null result fails the next
        // assertion.
        val fragment = host.supportFragmentManager.findFragmentByTag("ID PROTECTION")
        assertNotNull(fragment)
        val view = fragment!!.requireView()
        assertEquals(AppInfo.getTitle(), view.findViewById<TextView>(R.id.description).text.toString())
        assertNotNull(view.findViewById<ImageView>(R.id.referral_beforestored).drawable)
        assertEquals(View.GONE, host.findViewById<View>(R.id.toolbar).visibility)
        assertFalse(host.supportActionBar!!.isShowing)

        // Continue loads the ID protection screen in its place; with no IdP login it then routes
        // on to its sign-in screen.
        startKoin { androidContext(host.application); modules(getConfigs()) }
        view.findViewById<Button>(R.id.btn_continue).performClick()
        // Idling lets the replacement and the onward routing finish before the container's
        // fragment is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.supportFragmentManager.findFragmentById(R.id.fragment) is LoginRequiredFragment)
    }
}
