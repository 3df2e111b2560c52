/*
 * Robolectric tests of the purchase screen reached from the getSubStatus activity's subscribe
 * button, running on the real IdpApp application and its Koin graph. Each test starts a local IAP
 * server on port 8443 and routes every HttpsURLConnection to it through its client socket factory.
 * Meanwhile BillingStandIn supplies the billing client's connection, product details,
 * purchase-flow answer and purchase reports. waitFor() alternates draining the main looper with
 * short sleeps, because billing and server calls finish on other threads and post their results
 * back. tearDown() stops Koin and resets the static billing and vault state so the next test's
 * application starts fresh.
 */
package o

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ScreenWalker
import app.TestVaults
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import com.telteno.billing.IabManager
import java.io.File
import javax.net.ssl.HttpsURLConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.AndroidKeyStoreStandIn
import stubs.IapsStandIn

/**
 * The purchase screen opened from the subscription status screen, on the app's own start (IdpApp:
 * its billing manager connects with the process lifecycle) and the billing and IAP server stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IdpApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PurchaseFragmentTest {
    companion object {
        /** The keystore stand-in is in place before the application class starts. */
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var iaps: IapsStandIn
    /**
     * The manager is fetched from Koin on every read rather than cached, since each test's
     * application builds a new Koin graph and tearDown stops it.
     */
    private val manager: IabManager get() = KoinJavaComponent.get(IabManager::class.java)

    /** The IAP server stand-in at the address the app's IAPS_URL names. */
    @Before
    fun setUp() {
        ScreenWalker.startProviders()
        iaps = IapsStandIn(8443)
        // The default factory is static and applies to HttpsURLConnections created afterwards, so
        // the app's IAP server calls in this test reach the local server.
        HttpsURLConnection.setDefaultSSLSocketFactory(iaps.clientSocketFactory())
    }

    @After
    fun tearDown() {
        // Billing state lives in static methods of BillingStandIn, so without reset() an accepted
        // connection or queued products would leak into the next test.
        stopKoin()
        TestVaults.forgetApplication()
        BillingStandIn.reset()
        iaps.close()
    }

    /**
     * Checks the condition first; after each miss it idles the main looper and sleeps 10 ms,
     * failing with "timed out" once 10 seconds of wall time have passed.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /**
     * Clicking sub_subscribe and idling once shows the purchase fragment in the activity's
     * R.id.fragment container.
     */
    private fun openPurchaseScreen(): getSubStatus {
        val activity = Robolectric.buildActivity(getSubStatus::class.java).setup().get()
        activity.findViewById<View>(R.id.sub_subscribe).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Collects texts depth-first: a TextView yields its own text, a ViewGroup concatenates its
     * children's texts in order, and any other view yields nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun withProducts() {
        // The same two product ids are registered on both sides: the IAP server lists their kinds
        // and lengths, while the billing client offers their titles and prices once the connection
        // is accepted.
        iaps.setProducts("""{"key.sub":{"kind":"continuous","subscription_length":365},"key.month":{"kind":"continuous","subscription_length":30}}""")
        BillingStandIn.acceptConnectionForTest()
        BillingStandIn.addProductForTest(
            """{"productId":"key.sub","type":"subs","title":"KEY Premium year","description":"Sync on all devices",""" +
                """"oneTimePurchaseOfferDetails":{"offerToken":"offer-1","formattedPrice":"€ 19.99","priceCurrencyCode":"EUR"}}"""
        )
        BillingStandIn.addProductForTest(
            """{"productId":"key.month","type":"subs","title":"KEY Premium month","description":"Sync for a month",""" +
                """"oneTimePurchaseOfferDetails":{"offerToken":"offer-2","formattedPrice":"€ 2.99","priceCurrencyCode":"EUR"}}"""
        )
    }

    /** The purchase screen covers the status screen's texts with its own background (target/purchase.png). */
    private fun assertOnlyThePurchaseScreenShows(activity: getSubStatus) {
        // The picture is only saved for viewing; the assertion passes when the fragment root
        // starts at or above sub_plan in the window and has a background, so it covers the status
        // screen.
        ScreenWalker.savePicture(activity, File("target/purchase.png"))
        val status = IntArray(2).also { activity.findViewById<View>(R.id.sub_plan).getLocationInWindow(it) }
        val screen = activity.supportFragmentManager.findFragmentById(R.id.fragment)!!.requireView()
        val covers = IntArray(2).also { screen.getLocationInWindow(it) }
        assertTrue(covers[1] <= status[1] && screen.background != null)
    }

    @Test
    fun withoutPlayStoreTheScreenOpensWithBillingUnavailableAndNothingToBuy() {
        val activity = openPurchaseScreen()
        waitFor { manager.connectionState.value == BillingState.Error.Unavailable }
        assertOnlyThePurchaseScreenShows(activity)

        val list = activity.findViewById<RecyclerView>(R.id.product_list)
        assertEquals(0, list.adapter!!.itemCount)
        assertFalse(activity.findViewById<View>(R.id.subscribe).isEnabled)
        assertEquals(BillingState.Error.Unavailable, manager.connectionState.value)
    }

    @Test
    fun aSubscriptionIsBoughtRegisteredAtTheIapServerAndAcknowledgedButTheAppStaysUnpaid() {
        withProducts()
        // Waiting until the manager holds both products means the list is filled when the screen
        // is created.
        waitFor { manager.purchasesResult.value?.size == 2 }
        val activity = openPurchaseScreen()
        val list = activity.findViewById<RecyclerView>(R.id.product_list)
        // measure(0, 0) is an UNSPECIFIED spec of size 0; the layout call then binds rows so
        // getChildAt can return them, year first and month second, in the order the products were
        // added.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(texts(list.getChildAt(1)).containsAll(listOf("KEY Premium month", "€ 2.99")))
        val row = list.getChildAt(0)
        assertTrue(texts(row).containsAll(listOf("KEY Premium year", "Sync on all devices", "€ 19.99")))

        // Selecting a row enables subscribe; the flow answer 0 (OK in the billing library's
        // response codes) is queued before the click that launches the flow.
        row.performClick()
        val subscribe = activity.findViewById<View>(R.id.subscribe)
        assertTrue(subscribe.isEnabled)
        BillingStandIn.answerPurchaseFlowForTest(0)
        subscribe.performClick()
        waitFor { manager.connectionState.value == BillingState.Purchasing }

        // An unacknowledged purchase of key.sub with token tok-1 and signature sig-1; the wait
        // ends once the manager has acknowledged exactly that token.
        val json = """{"productId":"key.sub","purchaseToken":"tok-1","purchaseState":1,""" +
            """"acknowledged":false,"obfuscatedAccountId":"LICENSE-1"}"""
        BillingStandIn.reportPurchaseForTest(Purchase(json, "sig-1"))
        waitFor { BillingStandIn.acknowledgedTokens() == listOf("tok-1") }

        // Exactly one receipt reached the IAP server, carrying the signature and product id of the
        // reported purchase.
        assertEquals(1, iaps.receipts.size)
        assertTrue(iaps.receipts[0].contains("\"signature\":\"sig-1\""))
        assertTrue(iaps.receipts[0].contains("\"product_id\":\"key.sub\""))
        // The acknowledgement ends the flow: the screen closes, and no licence came of it.
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.fragment) == null }
        // No ticket exists afterwards and sub_plan still shows the free plan text.
        assertNull(TicketUtils.getBestTicket())
        assertEquals(app.getString(R.string.key_free), activity.findViewById<TextView>(R.id.sub_plan).text.toString())
    }

    @Test
    fun aCancelledPurchaseShowsTheCouldNotCompleteMessage() {
        withProducts()
        waitFor { manager.purchasesResult.value?.size == 2 }
        val activity = openPurchaseScreen()
        val list = activity.findViewById<RecyclerView>(R.id.product_list)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).performClick()
        // Answer 1 is USER_CANCELED in the billing library's response codes.
        BillingStandIn.answerPurchaseFlowForTest(1)
        activity.findViewById<View>(R.id.subscribe).performClick()

        val message = app.getString(R.string.could_not_complete_purchase)
        // The message may appear in any view of the window, so the whole decor view is searched; a
        // cancelled flow acknowledges nothing and sends no receipt.
        waitFor { texts(activity.window.decorView).contains(message) }
        assertTrue(BillingStandIn.acknowledgedTokens().isEmpty())
        assertTrue(iaps.receipts.isEmpty())
    }
}
