/*
 * Connects a Play Billing client for the lifetime of a lifecycle owner, loads purchases and
 * products, and publishes progress through LiveData fields, mainly connectionState. onCreate must
 * run first, because it sets the coroutine scope that every listener and query launches on. A
 * successful setup starts RefreshPurchasesCoroutine, which reaches refreshPurchases. That queries
 * in-app and, when supported, subscription purchases under the mutex, then hands them to
 * handlePurchase. handlePurchase registers each purchase with storage, then acknowledges
 * subscriptions or consumes other products. refreshProducts then merges storage product configs
 * with Play product details into purchasesResult, and disconnections start
 * ReconnectBackoffCoroutine through the companion accessors.
 */
package com.telteno.billing

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.android.billingclient.api.AccountIdentifiers
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import o.BillingState
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import app.IapsConnector as DefaultIapsConnector
import androidx.lifecycle.DefaultLifecycleObserver
import app.IapsApi as IapsConnector
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import o.AppLog as Logger
import androidx.lifecycle.MutableLiveData
import o.ProductType as Product
import com.android.billingclient.api.ProductDetails
import o.Mode as ProductKind
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import java.io.IOException
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.telteno.billing.ProductDetailsResult as ProductDetailsQueryResult

/**
 * clientFactory is called with both listeners, once at construction and again on each reconnect,
 * so every client reports to the same callbacks.
 */
class IabManager private constructor(
    private val context: Context,
    val storage: IapsConnector,
    private val clientFactory: (Context, PurchasesUpdatedListener, BillingClientStateListener) -> BillingClient
) : DefaultLifecycleObserver {
    /**
     * Uses DefaultIapsConnector(name) as storage and BillingClientFactory to build clients.
     */
    constructor(context: Context, name: String) : this(
        context,
        DefaultIapsConnector(name),
        BillingClientFactory
    )

    /**
     * Set only in onCreate; any listener callback or refreshProducts call before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scope: CoroutineScope
    /**
     * Serialises queryPurchases with the handling of purchase lists, so a refresh and an update
     * from the purchases listener do not register the same purchases at once.
     */
    private val mutex = Mutex()

    /**
     * Receives every list passed to handlePurchases after its handling finishes, whatever the
     * response code was.
     */
    private val purchasesFlow = MutableLiveData<List<Purchase>>()
    /**
     * Receives the list from each queryPurchases call that did not throw.
     */
    private val purchasesFlowInner = MutableLiveData<List<Purchase>>()

    /**
     * Starts as Disconnected; later values are posted from IO coroutines with postValue, so
     * readers on the main thread see them asynchronously.
     */
    val connectionState = MutableLiveData<BillingState>(BillingState.Disconnected)

    /**
     * Filled by refreshProducts; handlePurchase reads it to match a purchase to its product type.
     */
    val purchasesResult = MutableLiveData<List<Product>>()

    val consumedFlag = MutableLiveData<Boolean>()
    /**
     * Posted true after a subscription purchase is acknowledged.
     */
    val acknowledgedFlag = MutableLiveData<Boolean>()

    /**
     * A null purchase list is ignored; a non-null one is passed on with its result, so
     * handlePurchases can skip handling when the code is not OK.
     */
    private val purchasesListener = PurchasesUpdatedListener { billingResult, purchases ->
        Logger.d(TAG, "Purchases updated")
        scope.launch(Dispatchers.IO) {
            if (purchases != null) {
                handlePurchases(billingResult, purchases)
            }
        }
    }

    /**
     * isRepeating records that a successful setup has already started a refresh; a disconnect or a
     * failed setup clears it.
     */
    private val setupListener = object : BillingClientStateListener {
        private val isRepeating = AtomicBoolean(false)

        override fun onBillingServiceDisconnected() {
            Logger.e(TAG, "Billing service disconnected", true)
            connectionState.postValue(BillingState.Disconnected)
            isRepeating.set(false)
            // queueCount starts at 3 and is reset to maxRetries after each successful setup; the
            // backoff coroutine reads and changes it through the companion accessors.
            if (queueCount >= 0) {
                scope.launch(Dispatchers.IO) {
                    // The delay doubles on each failed attempt: 1000 ms, then 2000, 4000 and 8000
                    // ms; each attempt builds a new client (reconnect).
                    ReconnectBackoffCoroutine(this@IabManager).run()
                }
                return
            }
            // Reached only when queueCount has gone negative, so no further reconnect is
            // scheduled.
            connectionState.postValue(BillingState.Error.Connection)
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            Logger.i(TAG, "Billing setup finished: response ${billingResult.responseCode}", true)
            // Response code 0 is BillingResponseCode.OK.
            if (billingResult.responseCode == 0) {
                // getAndSet lets only the first OK setup after a disconnect or failure start a
                // refresh; repeated OK callbacks fall through to the log line below.
                if (!isRepeating.getAndSet(true)) {
                    Logger.i(TAG, "Last billing response was not OK")
                    scope.launch(Dispatchers.IO) {
                        // Resets the retry budget and delay, so a later disconnect starts its
                        // backoff from the beginning.
                        queueCount = maxRetries
                        retryDelayMs = INITIAL_RETRY_DELAY_MS
                        RefreshPurchasesCoroutine(this@IabManager).run()
                    }
                    return
                }
                Logger.e(TAG, "Last billing response was OK, but still called onBillingSetupFinished", true)
                return
            }
            isRepeating.set(false)
            // Any other code is mapped to a state by BillingState.fromResponseCode.
            connectionState.postValue(BillingState.fromResponseCode(billingResult.responseCode))
        }
    }

    /**
     * Kotlin initialises properties in declaration order, so this must stay below both listeners;
     * declared above them, the factory would receive null listeners.
     */
    private var billingClient: BillingClient = clientFactory(context, purchasesListener, setupListener)
    /**
     * Stored as Int milliseconds; currentDelay and setCurrentDelay convert it to and from Long.
     */
    private var retryDelayMs = INITIAL_RETRY_DELAY_MS
    private var maxRetries = 3
    private var queueCount = 3

    /**
     * The outcome of startConnection arrives later in setupListener.
     */
    private fun connect() {
        connectionState.postValue(BillingState.Connecting)
        billingClient.startConnection(setupListener)
    }

    /**
     * Returns false when the client is not ready or the state is outside the listed ones, so while
     * the state is Purchasing or RegisteringPurchase a call is rejected. Otherwise it launches the
     * load and returns true at once, before any products are posted.
     */
    fun refreshProducts(): Boolean {
        if (!billingClient.isReady) {
            return false
        }
        if (connectionState.value != BillingState.Ready &&
            connectionState.value != BillingState.Connecting &&
            connectionState.value != BillingState.Error.Iaps &&
            connectionState.value != BillingState.Error.Connection &&
            connectionState.value != BillingState.Error.PurchaseFlow
        ) {
            return false
        }
        scope.launch(Dispatchers.IO) {
            // queryProducts posts Ready when it completes without an exception.
            connectionState.postValue(BillingState.LoadingProducts)
            purchasesResult.postValue(queryProducts())
        }
        return true
    }

    fun launchPurchaseFlow(activity: Activity, product: Product) {
        // Build the billing flow parameters for the product's one-time offer
        val productDetails = product.productDetails
        // A one-time offer token is required. A product without oneTimePurchaseOfferDetails, such
        // as a subscription, fails the offerToken check in build().
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .build()
        // The flow covers exactly one product; the outcome of a launched purchase arrives through
        // purchasesListener.
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productParams))
            .build()
        try {
            connectionState.postValue(BillingState.Purchasing)
            val result = billingClient.launchBillingFlow(activity, flowParams)
            // A non-OK launch result becomes an exception, so the catch can post
            // Error.PurchaseFlow.
            if (result.responseCode != 0) {
                throw IabBillingClientException(result.responseCode, result.debugMessage)
            }
        } catch (e: IabException) {
            connectionState.postValue(BillingState.Error.PurchaseFlow)
        }
    }

    /**
     * Launches a new coroutine rather than locking directly. When queryPurchases calls this while
     * holding the mutex, the new coroutine simply waits for the lock instead of deadlocking. The
     * list is posted to purchasesFlow even when the code is not OK and nothing was handled.
     */
    private fun handlePurchases(billingResult: BillingResult, purchases: List<Purchase>) {
        scope.launch(Dispatchers.IO) {
            mutex.withLock {
                if (billingResult.responseCode == 0) {
                    purchases.forEach { handlePurchase(it) }
                }
            }
            purchasesFlow.postValue(purchases)
        }
    }

    /**
     * lifecycle.coroutineScope is cancelled when the lifecycle is destroyed, which ends the
     * coroutines launched by this manager.
     */
    override fun onCreate(owner: LifecycleOwner) {
        // Obtain the lifecycle's coroutine scope, created and registered on first use
        val lifecycle = owner.lifecycle
        val lifecycleScope: LifecycleCoroutineScope = lifecycle.coroutineScope
        Logger.i(TAG, "created")
        // Must be set before connect, because setup callbacks launch on this scope.
        scope = lifecycleScope
        connect()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Logger.i(TAG, "destroyed")
        billingClient.endConnection()
    }

    /**
     * Performs an asynchronous restoration of billing client connection.
     */
    fun reconnect() {
        Logger.d(TAG, "retrying billing client synchronization")
        // Ends the old client before building its replacement with the same two listeners, then
        // reconnects it.
        billingClient.endConnection()
        billingClient = clientFactory(context, purchasesListener, setupListener)
        connect()
    }

    /**
     * Returns PENDING without registering when the state is not 1 (PURCHASED), and HANDLED without
     * registering when the purchase is already acknowledged. Otherwise it registers the purchase
     * with storage, then acknowledges or consumes it. An IAPsException yields ERROR.
     */
    private suspend fun handlePurchase(purchase: Purchase): PurchaseStatus {
        // PENDING (2) marks a pending purchase, anything else counts as purchased (1)
        val purchaseState = purchase.purchaseState
        if (purchaseState != 1) {
            Logger.v(TAG, "pending purchase: $purchase")
            return PurchaseStatus.PENDING
        }
        try {
            if (purchase.isAcknowledged) {
                Logger.v(TAG, "purchase already acknowledged: $purchase")
                return PurchaseStatus.HANDLED
            }
            val accountIdentifiers = purchase.accountIdentifiers
            val licenseKey = accountIdentifiers?.obfuscatedAccountId
            // A missing or empty account id is only logged; registration goes ahead with an empty
            // string.
            if (licenseKey.isNullOrEmpty()) {
                Logger.w(TAG, "Empty license key for purchase of: $purchase")
            }
            connectionState.postValue(BillingState.RegisteringPurchase)
            // Only the first product id of the purchase is registered.
            storage.registerPurchase(
                purchase.products.first(),
                licenseKey ?: "",
                purchase.originalJson,
                purchase.signature
            )
            Logger.i(TAG, "iapsconnector done")
            // Finds the loaded product whose name equals that same first product id.
            val product = purchasesResult.value!!.first { it.name == purchase.products.first() }
            // Subscriptions are acknowledged; other products are consumed so they can be bought
            // again.
            if (product.productDetails.productType == "subs") {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                // A failed acknowledgement throws IabBillingClientException from the callback.
                suspendCoroutine<BillingResult> { continuation ->
                    billingClient.acknowledgePurchase(params, AcknowledgeCallback(purchase, continuation))
                }
                acknowledgedFlag.postValue(true)
            } else {
                consumePurchase(purchase)
            }
            return PurchaseStatus.HANDLED
        } catch (e: IAPsException) {
            Logger.e(TAG, "IAPS update failure", e)
            return PurchaseStatus.ERROR
        }
    }

    /**
     * Whatever the query outcome, refreshProducts runs afterwards, so products load even after a
     * failed purchase query.
     */
    private suspend fun refreshPurchases() {
        try {
            purchasesFlowInner.postValue(queryPurchases())
        } catch (e: IabBillingClientException) {
            Logger.e(TAG, "querying Google for inventory failed", e)
            connectionState.postValue(BillingState.fromResponseCode(e.responseCode))
        } catch (e: IOException) {
            Logger.e(TAG, "querying for inventory failed", e)
            connectionState.postValue(BillingState.Error.Connection)
        }
        refreshProducts()
    }

    /**
     * Sends every id in one request of the given type; for example, "inapp" with ["a","b"] builds
     * two Product entries. An empty id list, a non-OK code or an IAPsException gives an empty
     * list, and the failures also post an error state.
     */
    private suspend fun queryProductDetails(productType: String, productIds: List<String>): List<ProductDetails> {
        try {
            if (productIds.isEmpty()) {
                Logger.w(TAG, "Empty list of products supplied for query")
                return emptyList()
            }
            val products = productIds.map { productId ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductType(productType)
                    .setProductId(productId)
                    .build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            // ProductDetailsResponseContinuation resumes this suspension with the callback's
            // result.
            val result = suspendCoroutine<ProductDetailsQueryResult> { continuation ->
                billingClient.queryProductDetailsAsync(params, ProductDetailsResponseContinuation(continuation))
            }
            val billingResult = result.billingResult
            if (billingResult.responseCode != 0) {
                throw IabBillingClientException(billingResult.responseCode, billingResult.debugMessage)
            }
            return result.productDetailsList
        } catch (e: IabBillingClientException) {
            connectionState.postValue(BillingState.fromResponseCode(e.responseCode))
            return emptyList()
        } catch (e: IAPsException) {
            connectionState.postValue(BillingState.Error.Iaps)
            return emptyList()
        }
    }

    /**
     * Holds the mutex for the whole query and throws IabBillingClientException when either
     * purchase query is not OK. When the combined list is empty it posts Ready; otherwise
     * handlePurchases takes over the state.
     */
    private suspend fun queryPurchases(): List<Purchase> = mutex.withLock {
        val inappResult = queryPurchasesResult("inapp")
        if (inappResult.billingResult.responseCode != 0) {
            throw IabBillingClientException(
                inappResult.billingResult.responseCode,
                inappResult.billingResult.debugMessage
            )
        }
        val purchases = inappResult.purchases.toMutableList()
        val productDetails = queryProductDetails(
            "inapp",
            inappResult.purchases.map { it.products }.flatten()
        ).toMutableList()
        // Subscriptions are queried only when the client reports the feature as supported (code
        // 0).
        if (billingClient.isFeatureSupported("subscriptions").responseCode == 0) {
            val subsResult = queryPurchasesResult("subs")
            if (subsResult.billingResult.responseCode != 0) {
                throw IabBillingClientException(
                    subsResult.billingResult.responseCode,
                    subsResult.billingResult.debugMessage
                )
            }
            purchases.addAll(subsResult.purchases)
            productDetails.addAll(
                queryProductDetails("subs", subsResult.purchases.map { it.products }.flatten())
            )
        }
        if (purchases.isNotEmpty()) {
            // inappResult is known to be OK here, since a non-OK code threw above, so
            // handlePurchases will handle the combined list.
            handlePurchases(inappResult.billingResult, purchases)
        } else {
            connectionState.postValue(BillingState.Ready)
        }
        purchases
    }

    /**
     * Wraps the asynchronous query in a suspension that PurchasesResponseContinuation resumes with
     * the callback's result.
     */
    private suspend fun queryPurchasesResult(productType: String): PurchaseResult =
        suspendCoroutine { continuation ->
            val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()
            val client = billingClient
            client.queryPurchasesAsync(params, PurchasesResponseContinuation(continuation))
        }

    /**
     * Splits storage configs by kind: CONTINUOUS keys are queried as "subs", all others as
     * "inapp". For example, {a: CONTINUOUS, b: other} queries b as in-app and a as a subscription.
     * A config whose key has no matching details is dropped.
     */
    suspend fun queryProducts(): List<Product> {
        val products = ArrayList<Product>()
        var succeeded = false
        try {
            val productConfigs = storage.fetchProducts()
            val inappIds = productConfigs.mapNotNull { (key, config) ->
                if (ProductKind.parse(config.kind) == ProductKind.CONTINUOUS) null else key
            }
            val subsIds = (productConfigs.keys - inappIds).toList()
            val inappDetails = queryProductDetails("inapp", inappIds)
            val allDetails = inappDetails + queryProductDetails("subs", subsIds)
            productConfigs.mapNotNull { (key, config) ->
                allDetails.firstOrNull { it.productId == key }?.let { products.add(Product(key, config, it)) }
            }
            // Failures inside queryProductDetails return empty lists rather than throwing, so they
            // do not prevent this flag from being set.
            succeeded = true
        } catch (e: IabBillingClientException) {
            Logger.e(TAG, "queryProducts - IabBillingClientException: $e")
            connectionState.postValue(BillingState.fromResponseCode(e.responseCode))
        } catch (e: IAPsException) {
            Logger.e(TAG, "queryProducts - IAPsException: $e")
            connectionState.postValue(BillingState.Error.Iaps)
        } catch (e: IOException) {
            Logger.e(TAG, "queryProducts - IOException: $e")
            connectionState.postValue(BillingState.Error.Connection)
        }
        if (succeeded) {
            connectionState.postValue(BillingState.Ready)
        }
        return products
    }

    private suspend fun consumePurchase(purchase: Purchase) {
        Logger.d(TAG, "consuming purchase... $purchase")
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // The deferred turns the consume callback into a suspending wait.
        val deferred = CompletableDeferred<ConsumeResult>()
        billingClient.consumeAsync(params) { result, token -> deferred.complete(ConsumeResult(result, token)) }
        val billingResult = deferred.await().billingResult
        // A non-OK consume result throws IabBillingClientException to the caller.
        if (billingResult.responseCode != 0) {
            throw IabBillingClientException(billingResult.responseCode, billingResult.debugMessage)
        }
        Logger.d(TAG, "Purchase consumed: $purchase")
    }

    /**
     * Equality and hash cover both the billing result and the purchase list.
     */
    class PurchaseResult(val billingResult: BillingResult, val purchases: List<Purchase>) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PurchaseResult) return false
            return billingResult == other.billingResult && purchases == other.purchases
        }

        override fun hashCode(): Int = billingResult.hashCode() * 31 + purchases.hashCode()

        override fun toString() =
            "PurchaseResult(billingResult=$billingResult, purchases=$purchases)"
    }

    /**
     * Result of handlePurchase; handlePurchases ignores it.
     */
    enum class PurchaseStatus {
        HANDLED,
        PENDING,
        ERROR
    }

    companion object {
        private const val TAG = "IabManager"
        /**
         * Starting value for retryDelayMs, restored after every successful setup.
         */
        private const val INITIAL_RETRY_DELAY_MS = 1000
        /**
         * Returned unchanged by backoffFactor.
         */
        private const val BACKOFF_FACTOR = 2L

        // The manager's state as its coroutine bodies (RefreshPurchasesCoroutine, ReconnectBackoffCoroutine) reach it.
        internal suspend fun refreshPurchases(manager: IabManager) = manager.refreshPurchases()
        internal fun retryCount(manager: IabManager) = manager.queueCount
        internal fun setRetryCount(manager: IabManager, count: Int) { manager.queueCount = count }
        internal fun currentDelay(manager: IabManager) = manager.retryDelayMs.toLong()
        /**
         * The Long is narrowed to Int, so a delay above Int.MAX_VALUE milliseconds wraps around.
         */
        internal fun setCurrentDelay(manager: IabManager, delayMs: Long) { manager.retryDelayMs = delayMs.toInt() }
        internal fun backoffFactor(manager: IabManager) = BACKOFF_FACTOR
        internal fun reconnect(manager: IabManager) = manager.reconnect()
    }
}
