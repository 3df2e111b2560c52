/*
 * Robolectric test that starts the generatePassword activity with an expired sync ticket and
 * checks its fragments and drawer views. setUp points AppPreferences at a cleared KeyStorage file,
 * hands the context to AppContextHolder, HttpClient and VaultManager, seeds an empty VaultData
 * session and starts Koin with getConfigs. tearDown stops Koin and clears the static token,
 * session and ticket, since those singletons outlive each test.
 */
package o

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.AppPreferences
import app.SubscriptionExpiredFragment
import app.VaultData
import app.VaultManager
import com.telteno.key.R
import com.telteno.key.common.internal.pojo.Ticket
import core.SessionStore
import org.junit.After
import org.junit.Assert.assertEquals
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

/** A subscription that ran out: the ID-protection tab shows the expired screen and the drawer the inactive banner. */
@RunWith(RobolectricTestRunner::class)
class ExpiredSubscriptionTest {

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        // Clearing the file stops flags left by other tests, such as the stored main view, from
        // changing what the activity opens.
        AppPreferences.preferences!!.edit().clear().commit()
        AppContextHolder.setContext(context)
        com.telteno.key.common.internal.http.HttpClient.init(context)
        VaultManager.getInstance(context).reset()
        // A non-null session keeps the activity from leaving for the start screen, as
        // GeneratePasswordTest shows.
        VaultManager.getInstance().session = VaultData()
        startKoin { androidContext(context); modules(getConfigs()) }
    }

    @After
    fun tearDown() {
        // Koin is global, so it must stop here or the next startKoin would fail.
        stopKoin()
        SessionStore.get().token = null
        VaultManager.getInstance().session = null
        VaultManager.getInstance().vault.ticket = null
    }

    @Test
    fun anExpiredTicketShowsTheExpiredScreenAndTheInactiveBanner() {
        // Logged in to ID protection with a 30-day subscription granted 40 days ago.
        AppPreferences.putString("user_client_uuid", "client-1")
        AppPreferences.putString("IDP_USER_INIT_STATUS", "PASSED")
        SessionStore.get().token = "token-1"
        VaultManager.getInstance().vault.ticket = Ticket().apply {
            feature = Ticket.SYNC
            verificationStatus = Ticket.VALID
            product = "key.inapp"
            subscriptionLength = "30"
            // time is in epoch seconds: now minus 40 × 86400 s. With a subscriptionLength of 30
            // days, the end lies 10 days in the past.
            time = (System.currentTimeMillis() / 1000L - 40L * 24 * 3600).toString()
        }

        val hub = Robolectric.buildActivity(generatePassword::class.java).setup().get()
        // Idling the looper lets the posted fragment transaction commit before the fragment list
        // is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(hub.supportFragmentManager.fragments.any { it is SubscriptionExpiredFragment })
        assertEquals("Subscription inactive", hub.findViewById<TextView>(R.id.subscription_end).text.toString())
        assertEquals(View.VISIBLE, hub.findViewById<View>(R.id.subscription_upgrade).visibility)
    }
}
