package o

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import app.AppPreferences
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import com.telteno.billing.IabManager
import javax.net.ssl.HttpsURLConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.IapsStandIn

/** The purchase screen opened from the subscription status screen, on the billing and IAP server stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PurchaseFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var iaps: IapsStandIn
    private lateinit var manager: IabManager

    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    @Before
    fun setUp() {
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppContextHolder.setContext(app)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "7.0"
        AppMeasurement.initialize(app)
        iaps = IapsStandIn(0)
        HttpsURLConnection.setDefaultSSLSocketFactory(iaps.clientSocketFactory())
    }

    @After
    fun tearDown() {
        stopKoin()
        BillingStandIn.reset()
        iaps.close()
    }

    private fun startBilling() {
        manager = IabManager(app, "IDP/test")
        manager.storage.setSecret(app.getString(R.string.IAPS_ID))
        manager.storage.setToken(iaps.url())
        startKoin {
            modules(module {
                single { manager }
                single { AppPreferences }
                factory { InitStatusViewModel(get(), get()) }
            })
        }
        Owner().lifecycle.addObserver(manager)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    private fun openPurchaseScreen(): getSubStatus {
        val activity = Robolectric.buildActivity(getSubStatus::class.java).setup().get()
        activity.findViewById<View>(R.id.sub_subscribe).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun withProduct() {
        iaps.setProducts("""{"key.sub":{"kind":"continuous","subscription_length":365}}""")
        BillingStandIn.acceptConnectionForTest()
        BillingStandIn.addProductForTest(
            """{"productId":"key.sub","type":"subs","title":"KEY Premium year","description":"Sync on all devices",""" +
                """"oneTimePurchaseOfferDetails":{"offerToken":"offer-1","formattedPrice":"€ 19.99","priceCurrencyCode":"EUR"}}"""
        )
        startBilling()
        waitFor { manager.purchasesResult.value?.size == 1 }
    }

    @Test
    fun withoutPlayStoreTheScreenOpensWithBillingUnavailableAndNothingToBuy() {
        startBilling()
        waitFor { manager.connectionState.value == BillingState.Error.Unavailable }
        val activity = openPurchaseScreen()

        val list = activity.findViewById<RecyclerView>(R.id.product_list)
        assertEquals(0, list.adapter!!.itemCount)
        assertFalse(activity.findViewById<View>(R.id.subscribe).isEnabled)
        assertEquals(BillingState.Error.Unavailable, manager.connectionState.value)
    }

    @Test
    fun aSubscriptionIsBoughtRegisteredAtTheIapServerAndAcknowledgedButTheAppStaysUnpaid() {
        withProduct()
        val activity = openPurchaseScreen()
        val list = activity.findViewById<RecyclerView>(R.id.product_list)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        assertTrue(texts(row).containsAll(listOf("KEY Premium year", "Sync on all devices", "€ 19.99")))

        row.performClick()
        val subscribe = activity.findViewById<View>(R.id.subscribe)
        assertTrue(subscribe.isEnabled)
        BillingStandIn.answerPurchaseFlowForTest(0)
        subscribe.performClick()
        waitFor { manager.connectionState.value == BillingState.Purchasing }

        val json = """{"productId":"key.sub","purchaseToken":"tok-1","purchaseState":1,""" +
            """"acknowledged":false,"obfuscatedAccountId":"LICENSE-1"}"""
        BillingStandIn.reportPurchaseForTest(Purchase(json, "sig-1"))
        waitFor { BillingStandIn.acknowledgedTokens() == listOf("tok-1") }

        assertEquals(1, iaps.receipts.size)
        assertTrue(iaps.receipts[0].contains("\"signature\":\"sig-1\""))
        assertTrue(iaps.receipts[0].contains("\"product_id\":\"key.sub\""))
        // The acknowledgement ends the flow: the screen closes, and no licence came of it.
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.fragment) == null }
        assertNull(TicketUtils.getBestTicket())
        assertEquals(app.getString(R.string.key_free), activity.findViewById<TextView>(R.id.sub_plan).text.toString())
    }

    @Test
    fun aCancelledPurchaseShowsTheCouldNotCompleteMessage() {
        withProduct()
        val activity = openPurchaseScreen()
        val list = activity.findViewById<RecyclerView>(R.id.product_list)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).performClick()
        BillingStandIn.answerPurchaseFlowForTest(1)
        activity.findViewById<View>(R.id.subscribe).performClick()

        val message = app.getString(R.string.could_not_complete_purchase)
        waitFor { texts(activity.window.decorView).contains(message) }
        assertTrue(BillingStandIn.acknowledgedTokens().isEmpty())
        assertTrue(iaps.receipts.isEmpty())
    }
}
