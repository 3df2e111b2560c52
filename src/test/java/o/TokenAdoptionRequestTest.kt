/*
 * Hosts TokenAdoptionRequest as the first screen of a FragmentTestHost and checks both what it
 * shows and how it handles login results. Koin is started with the app's modules before each test.
 * shown() builds the host, idles the main looper so the fragment is attached, and returns the host
 * together with the fragment. Screens the fragment asks the host to load are recorded in
 * host.loaded.
 */
package o

import android.app.Activity
import android.os.Looper
import app.BaseFragment
import app.BreachMonitorViewNegotiator
import app.FragmentTestHost
import com.telteno.key.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Hosts the IdP-upgrade fallback login and records the screens it asks for. */
class FallbackLoginHost : FragmentTestHost() {
    /**
     * Each host starts on a new TokenAdoptionRequest built by its newInstance factory.
     */
    override fun firstFragment() = TokenAdoptionRequest.newInstance()
}

@RunWith(RobolectricTestRunner::class)
class TokenAdoptionRequestTest {

    @Before
    fun setUp() {
        startKoin { androidContext(RuntimeEnvironment.getApplication()); modules(getConfigs()) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun shown(): Pair<FallbackLoginHost, TokenAdoptionRequest> {
        val host = Robolectric.buildActivity(FallbackLoginHost::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment is looked up in R.id.fragment, the container where the host places its
        // first screen.
        return host to host.supportFragmentManager.findFragmentById(R.id.fragment) as TokenAdoptionRequest
    }

    @Test
    fun showsLoginButtonUnderIdProtectionTitle() {
        val (host, screen) = shown()
        assertNotNull(screen.requireView().findViewById(R.id.btn_login))
        assertEquals("ID Protection", host.supportActionBar!!.title.toString())
        // newInstance marks the screen with the INITIAL argument set to true.
        assertTrue(screen.requireArguments().getBoolean("INITIAL"))
        assertEquals("Log in", screen.tagFor(host))
    }

    @Test
    fun onlyASuccessfulLoginResultMovesOnToTheTabRoot() {
        val (host, screen) = shown()
        // A cancelled result for request 112 and an OK result for another request code are both
        // ignored.
        screen.onActivityResult(112, Activity.RESULT_CANCELED, null)
        screen.onActivityResult(1, Activity.RESULT_OK, null)
        assertTrue(host.loaded.isEmpty())
        screen.onActivityResult(112, Activity.RESULT_OK, null)
        // Only request 112 with RESULT_OK makes the fragment ask the host for exactly one screen,
        // a BreachMonitorViewNegotiator.
        assertEquals(BreachMonitorViewNegotiator::class.java, host.loaded.single().javaClass)
    }
}
