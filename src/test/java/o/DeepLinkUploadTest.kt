/*
 * Robolectric test of the analytics path on a fresh install opened by a deep link. VersionedApp
 * runs the app's own start-up with a versionName set, and an EventCollectorStandIn listens at
 * analytics_upload_url. The network is taken away before ActivityMain is launched. awaitBatched
 * runs the main looper and the pipeline's executor until the event leaves the dispatcher's pending
 * list. The collector is then checked for what arrived before the connectivity broadcast, after
 * it, and after consent is switched on.
 */
package o

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import app.AppPreferences
import app.ScreenWalker
import com.telteno.key.mainscreens.ActivityMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.AndroidKeyStoreStandIn
import stubs.EventCollectorStandIn

/**
 * The app started by another app's deep link (SENDER=UCF) on a fresh install: open_from_deep_link
 * waits while there is no network and reaches the event collector once the connectivity receiver
 * reports the network back; the start view, logged without consent, is not sent until consent is
 * given.
 */
@RunWith(RobolectricTestRunner::class)
// instrumentedPackages only gives this class a sandbox of its own: the pipeline is process-wide
// and binds to the first application that starts it, which must be this test's.
@Config(application = DeepLinkUploadTest.VersionedApp::class, instrumentedPackages = ["stubs"])
class DeepLinkUploadTest {
    /** The app's own start-up, with the versionName a release manifest carries (Robolectric leaves it unset; events need it). */
    class VersionedApp : IdpApp() {
        override fun onCreate() {
            // This is set before super.onCreate so the app's start-up already sees the version.
            shadowOf(packageManager).getInternalMutablePackageInfo(packageName).versionName = "7.0"
            super.onCreate()
        }
    }

    companion object {
        /**
         * Installed once for the class, before its test builds any activity.
         */
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    /** The collector at the app's own analytics_upload_url. */
    private val collector = EventCollectorStandIn(RuntimeEnvironment.getApplication().getString(R.string.analytics_upload_url))

    @After
    fun stopCollector() = collector.close()

    /** Runs the main looper and the pipeline's executor until the named event has left the pending list. */
    private fun awaitBatched(name: String) {
        // Runs at most 200 rounds with 50 ms sleeps, about 10 s, before it fails.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            // Blocking on an empty task gives the executor's queued work a turn before the check.
            PipelineHelper.core.executor.submit {}.get()
            val dispatcher = PipelineHelper.core.dispatcher
            // The dispatcher can still be null early on, which counts as not yet batched.
            if (dispatcher != null &&
                synchronized(dispatcher) { dispatcher.pendingEvents.none { it.json.toString().contains(name) } }
            ) return
            Thread.sleep(50)
        }
        throw AssertionError("$name never batched")
    }

    @Test
    fun deepLinkOpenIsSentWhenTheNetworkComesBack() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val connectivity = shadowOf(manager)
        // The network is saved so the same one can be restored later; setting null makes the
        // device look offline.
        val network = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        // A fresh install has no sendStats consent.
        assertFalse(AppPreferences.preferences!!.getBoolean("sendStats", false))

        // The launcher intent is turned into a VIEW intent with SENDER=UCF.
        val link = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .setAction(Intent.ACTION_VIEW).putExtra("SENDER", "UCF")
        val main = Robolectric.buildActivity(ActivityMain::class.java, link).setup()
        ScreenWalker.settle()
        // ScreenWalker.settle() lets the start-up finish before the wait for the deep-link event
        // begins.
        awaitBatched("open_from_deep_link")
        assertSame(app, PipelineHelper.core.context.applicationContext)
        // Two offline attempts fail (at once, then after 10 s); the next retry is 40 s away.
        assertNull("sent with no network", collector.next(12))

        // Restoring the network, broadcasting CONNECTIVITY_ACTION and then idling delivers the
        // change to the app's connectivity receiver.
        connectivity.setActiveNetworkInfo(network)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()

        // The receiver's report cancels that far retry and sends at once.
        val event = checkNotNull(collector.await("open_from_deep_link", 5)) { "not sent when the network came back" }
        // The event is sent with force_send set even though no consent was given. The start view,
        // logged without consent, has not reached the collector.
        assertEquals("application_action", event.getString("type"))
        assertEquals("6661000", event.getString("tenant_id"))
        assertTrue(event.getJSONObject("consent").getBoolean("force_send"))
        assertTrue(collector.received.none { it.find("Start view") != null })

        // Consent given (as the EULA's statistics box or the privacy switch does): the start view is sent.
        AppMeasurement.setCollectionEnabled(true)
        // Once collection is enabled, pausing and resuming the main activity is followed by Start
        // view reaching the collector within 20.
        main.pause().resume()
        assertNotNull(collector.await("Start view", 20))
    }
}
