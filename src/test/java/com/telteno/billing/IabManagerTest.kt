/*
 * Tests IabManager, which connects the billing library's client to the app's IAP server. The
 * billing side is driven through BillingStandIn hooks that accept connections, add products,
 * report purchases and record acknowledged and consumed tokens; tearDown resets these hooks after
 * each test. Each test attaches the manager to an always-resumed lifecycle owner and then polls
 * connectionState and purchasesResult while pumping the main looper. The purchase tests build the
 * manager through a reflective constructor, so a recording IapsApi sees each registration. They
 * check that a subscription is acknowledged and a one-time product consumed. The reconnection test
 * uses a local HTTPS IapsStandIn instead.
 */
package com.telteno.billing

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.robolectric.RuntimeEnvironment
import app.IapsApi
import app.ProductInfo
import app.PurchaseResponse
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import o.BillingState
import o.ProductType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.IapsStandIn
import javax.net.ssl.HttpsURLConnection

@RunWith(RobolectricTestRunner::class)
class IabManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Already RESUMED, so adding the manager as an observer delivers the lifecycle callbacks up to
     * resume at once.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    /** Records what the app registers at the IAP server. */
    private class RecordingIaps(private val products: Map<String, ProductInfo>) : IapsApi {
        /**
         * Each registration is one list of productId, clientId, partitionId and partitionName,
         * kept in call order.
         */
        val registered = mutableListOf<List<String>>()
        /**
         * The uuid, token and secret setters do nothing, and fetchProducts always returns the
         * fixed map.
         */
        override fun setUuid(uuid: String?) {}
        override fun setToken(token: String) {}
        override fun setSecret(secret: String) {}
        override suspend fun fetchProducts() = products
        override suspend fun registerPurchase(
            productId: String, clientId: String, partitionId: String, partitionName: String
        ): PurchaseResponse {
            registered += listOf(productId, clientId, partitionId, partitionName)
            return PurchaseResponse()
        }
    }

    @After
    fun tearDown() = BillingStandIn.reset()

    /**
     * Fails with "timed out" after five seconds of wall time rather than after a fixed number of
     * rounds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    private fun managerWith(iaps: IapsApi): IabManager {
        // The state listener argument is ignored; the client is built from
        // BillingClient.newBuilder with the purchase listener.
        val factory = { ctx: Context, listener: PurchasesUpdatedListener, _: BillingClientStateListener ->
            BillingClient.newBuilder(ctx).setListener(listener).enablePendingPurchases().build()
        }
        // Looked up by its parameter types, where the three-argument Kotlin lambda is a Function3,
        // and made accessible before newInstance.
        val ctor = IabManager::class.java.getDeclaredConstructor(
            Context::class.java, IapsApi::class.java, Function3::class.java
        )
        ctor.isAccessible = true
        return ctor.newInstance(context, iaps, factory)
    }

    @Test
    fun withoutPlayStoreBillingIsUnavailableAndThePurchaseFlowFailsCleanly() {
        val manager = IabManager(context, "IDP/test")
        Owner().lifecycle.addObserver(manager)
        // No connection is accepted in this test, and the manager is expected to settle in
        // Unavailable.
        waitFor { manager.connectionState.value == BillingState.Error.Unavailable }

        // While unavailable, refreshProducts returns false and no purchase result is published.
        assertFalse(manager.refreshProducts())
        assertNull(manager.purchasesResult.value)

        // The product details include a one-time offer token, so launchPurchaseFlow has an offer
        // to start with.
        val details = BillingStandIn.addProductForTest(
            """{"productId":"key.year","type":"inapp","oneTimePurchaseOfferDetails":{"offerToken":"offer-1"}}"""
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        manager.launchPurchaseFlow(activity, ProductType("key.year", ProductInfo("fixed", 365), details))
        // The flow ends in the PurchaseFlow error state and no token is acknowledged.
        waitFor { manager.connectionState.value == BillingState.Error.PurchaseFlow }
        assertTrue(BillingStandIn.acknowledgedTokens().isEmpty())
    }

    private fun buyAndWait(kind: String, type: String, handled: () -> Boolean): RecordingIaps {
        val iaps = RecordingIaps(mapOf("key.sub" to ProductInfo(kind, 365)))
        // Accepting the connection lets the manager go on to publish a purchasesResult; the wait
        // below requires it to hold exactly one item.
        BillingStandIn.acceptConnectionForTest()
        BillingStandIn.addProductForTest("""{"productId":"key.sub","type":"$type"}""")
        val manager = managerWith(iaps)
        Owner().lifecycle.addObserver(manager)
        waitFor { manager.purchasesResult.value?.size == 1 }

        // A purchased, unacknowledged purchase whose account id is expected as the registration's
        // clientId.
        val json = """{"productId":"key.sub","purchaseToken":"tok-1","purchaseState":1,""" +
            """"acknowledged":false,"obfuscatedAccountId":"LICENSE-1"}"""
        BillingStandIn.reportPurchaseForTest(Purchase(json, "sig-1"))
        waitFor(handled)
        // One registration: the product id, the account id, the full purchase JSON and its
        // signature, in IapsApi's parameter order.
        assertEquals(listOf(listOf("key.sub", "LICENSE-1", json, "sig-1")), iaps.registered)
        return iaps
    }

    @Test
    fun newSubscriptionIsRegisteredThenAcknowledged() {
        // A continuous product of type subs must be acknowledged and never consumed.
        buyAndWait("continuous", "subs") { BillingStandIn.acknowledgedTokens() == listOf("tok-1") }
        assertTrue(BillingStandIn.consumedTokens().isEmpty())
    }

    @Test
    fun newOneTimePurchaseIsRegisteredThenConsumed() {
        // A fixed product of type inapp must be consumed and never acknowledged.
        buyAndWait("fixed", "inapp") { BillingStandIn.consumedTokens() == listOf("tok-1") }
        assertTrue(BillingStandIn.acknowledgedTokens().isEmpty())
    }

    @Test
    fun aDroppedConnectionIsRestoredWithANewClientAfterTheBackoff() {
        // use closes the server when the block ends, including when an assertion fails.
        IapsStandIn(0).use { iaps ->
            HttpsURLConnection.setDefaultSSLSocketFactory(iaps.clientSocketFactory())
            BillingStandIn.acceptConnectionForTest()
            val manager = IabManager(context, "IDP/test")
            manager.storage.setSecret("vendor.key.android")
            manager.storage.setToken(iaps.url())
            Owner().lifecycle.addObserver(manager)
            waitFor { manager.purchasesResult.value != null && manager.connectionState.value == BillingState.Ready }
            // Exactly one client is built for the first connection.
            assertEquals(1, BillingStandIn.clientsBuilt())

            BillingStandIn.dropConnectionForTest()
            waitFor { manager.connectionState.value == BillingState.Disconnected }
            // After the drop, the manager must report Disconnected and then reach Ready on a
            // second client, all within waitFor's five-second limit.
            waitFor { BillingStandIn.clientsBuilt() == 2 && manager.connectionState.value == BillingState.Ready }
        }
    }

    @Test
    fun responseCodesMapToStates() {
        assertEquals(BillingState.Ready, BillingState.fromResponseCode(0))
        assertEquals(BillingState.Error.Connection, BillingState.fromResponseCode(-1))
        assertEquals(BillingState.Error.Connection, BillingState.fromResponseCode(12))
        assertEquals(BillingState.Error.Unavailable, BillingState.fromResponseCode(3))
        assertEquals(BillingState.Error.PurchaseFlow, BillingState.fromResponseCode(7))
    }
}
