package com.telteno.billing

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import o.AccountIdentifiers
import o.AcknowledgePurchaseParams
import o.BillingClient
import o.BillingClientStateListener
import o.BillingFlowParams
import o.BillingResult
import o.BillingState
import o.ConsumeParams
import o.ConsumeResult
import o.DefaultIapsConnector
import o.DefaultLifecycleObserver
import o.DeferredConsumeResponseListener
import o.IapsConnector
import o.ImmutableListCompat
import o.LifecycleCoroutineScope
import o.LifecycleOwner
import o.Logger
import o.MutableLiveData
import o.Preconditions
import o.Product
import o.ProductDetails
import o.ProductKind
import o.Purchase
import o.PurchasesUpdatedListener
import o.QueryProductDetailsParams
import o.QueryPurchasesParams
import java.io.IOException
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class IabManager private constructor(
    private val context: Context,
    val storage: IapsConnector,
    private val clientFactory: (Context, PurchasesUpdatedListener, BillingClientStateListener) -> BillingClient
) : DefaultLifecycleObserver {
    constructor(context: Context, name: String) : this(
        context,
        DefaultIapsConnector(name),
        { clientContext, listener, _ ->
            BillingClient.newBuilder(clientContext)
                .setListener(listener)
                .enablePendingPurchases()
                .build()
        }
    )

    private lateinit var scope: CoroutineScope
    private val mutex = Mutex()

    private val purchasesFlow = MutableLiveData<List<Purchase>>()
    private val purchasesFlowInner = MutableLiveData<List<Purchase>>()

    val connectionState = MutableLiveData<BillingState>(BillingState.Disconnected)

    val purchasesResult = MutableLiveData<List<Product>>()

    val consumedFlag = MutableLiveData<Boolean>()
    val acknowledgedFlag = MutableLiveData<Boolean>()

    private val purchasesListener = PurchasesUpdatedListener { billingResult, purchases ->
        Logger.d(TAG, "Purchases updated")
        scope.launch(Dispatchers.IO) {
            if (purchases != null) {
                handlePurchases(billingResult, purchases)
            }
        }
    }

    private val setupListener = object : BillingClientStateListener {
        private val isRepeating = AtomicBoolean(false)

        override fun onBillingServiceDisconnected() {
            Logger.e(TAG, "Billing service disconnected", true)
            connectionState.postValue(BillingState.Disconnected)
            isRepeating.set(false)
            // Retries while queueCount is non-negative, so starting from 3 the client reconnects
            // up to four times before giving up with Error.Connection.
            if (queueCount >= 0) {
                scope.launch(Dispatchers.IO) {
                    // The delay doubles on each failed attempt: 1000 ms, then 2000, 4000 and 8000
                    // ms.
                    delay(retryDelayMs.toLong())
                    retryDelayMs *= 2
                    queueCount--
                    connect()
                }
                return
            }
            connectionState.postValue(BillingState.Error.Connection)
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            Logger.i(TAG, "Billing setup finished: response ${billingResult.responseCode}", true)
            if (billingResult.responseCode == 0) {
                // The first OK setup sets the flag, and any later OK callback is only logged. The
                // flag is cleared on disconnect or a non-OK setup, so the next OK setup runs
                // again.
                if (!isRepeating.getAndSet(true)) {
                    Logger.i(TAG, "Last billing response was not OK")
                    scope.launch(Dispatchers.IO) {
                        // A successful setup restores the full retry budget and the initial delay
                        // for the next disconnect.
                        queueCount = maxRetries
                        retryDelayMs = INITIAL_RETRY_DELAY_MS
                        refreshPurchases()
                    }
                    return
                }
                Logger.e(TAG, "Last billing response was OK, but still called onBillingSetupFinished", true)
                return
            }
            isRepeating.set(false)
            connectionState.postValue(BillingState.fromResponseCode(billingResult.responseCode))
        }
    }

    private var billingClient: BillingClient = clientFactory(context, purchasesListener, setupListener)
    private var retryDelayMs = INITIAL_RETRY_DELAY_MS
    private var maxRetries = 3
    private var queueCount = 3

    private fun connect() {
        connectionState.postValue(BillingState.Connecting)
        billingClient.startConnection(setupListener)
    }

    fun refreshProducts(): Boolean {
        if (!billingClient.isReady) {
            return false
        }
        // Products are refreshed only from Ready, Connecting or one of the three error states. Any
        // other state, such as LoadingProducts, Purchasing or RegisteringPurchase, makes this
        // return false.
        if (connectionState.value != BillingState.Ready &&
            connectionState.value != BillingState.Connecting &&
            connectionState.value != BillingState.Error.Iaps &&
            connectionState.value != BillingState.Error.Connection &&
            connectionState.value != BillingState.Error.PurchaseFlow
        ) {
            return false
        }
        scope.launch(Dispatchers.IO) {
            connectionState.postValue(BillingState.LoadingProducts)
            purchasesResult.postValue(queryProducts())
        }
        return true
    }

    fun launchPurchaseFlow(activity: Activity, product: Product) {
        // Build the billing flow parameters for the product's one-time offer
        val productDetails = product.productDetails
        // A one-time offer token is required. A product without oneTimePurchaseOfferDetails, such
        // as a subscription, fails the offerToken check below.
        val productParamsBuilder = BillingFlowParams.ProductDetailsParams.Builder(0.toByte())
        productParamsBuilder.productDetails = productDetails
        if (productDetails.oneTimePurchaseOfferDetails != null) {
            Objects.requireNonNull(productDetails.oneTimePurchaseOfferDetails)
            productParamsBuilder.offerToken = productDetails.oneTimePurchaseOfferDetails.offerToken
        }
        Preconditions.checkNotNull(
            productParamsBuilder.productDetails,
            "ProductDetails is required for constructing ProductDetailsParams."
        )
        Preconditions.checkNotNull(
            productParamsBuilder.offerToken,
            "offerToken is required for constructing ProductDetailsParams."
        )
        val productParamsList = listOf(BillingFlowParams.ProductDetailsParams(productParamsBuilder))
        val builder = BillingFlowParams.Builder(0.toByte())
        builder.productDetailsParamsList = ArrayList(productParamsList)
        // Only productDetailsParamsList is ever set on this builder, so the SKU branch below is
        // never taken here.
        val skuDetailsList = builder.skuDetailsList
        val hasSkuDetails = skuDetailsList != null && !skuDetailsList.isEmpty()
        val paramsList = builder.productDetailsParamsList
        val hasProductDetailsParams = paramsList != null && !paramsList.isEmpty()
        if (!hasSkuDetails && !hasProductDetailsParams) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        if (hasSkuDetails && hasProductDetailsParams) {
            throw IllegalArgumentException("Set SkuDetails or ProductDetailsParams, not both.")
        }
        if (hasSkuDetails) {
            if (builder.skuDetailsList.contains(null)) {
                throw IllegalArgumentException("SKU cannot be null.")
            }
            if (builder.skuDetailsList.size > 1) {
                val firstSku = builder.skuDetailsList[0]
                val type = firstSku.parsedJson.optString("type")
                val typeList = builder.skuDetailsList
                for (index in 0 until typeList.size) {
                    val sku = typeList[index]
                    if (type != "play_pass_subs" && sku.parsedJson.optString("type") != "play_pass_subs" &&
                        type != sku.parsedJson.optString("type")
                    ) {
                        throw IllegalArgumentException("SKUs should have the same type.")
                    }
                }
                val packageName = firstSku.parsedJson.optString("packageName")
                val packageList = builder.skuDetailsList
                for (index in 0 until packageList.size) {
                    val sku = packageList[index]
                    if (type != "play_pass_subs" && sku.parsedJson.optString("type") != "play_pass_subs" &&
                        packageName != sku.parsedJson.optString("packageName")
                    ) {
                        throw IllegalArgumentException("All SKUs must have the same package name.")
                    }
                }
            }
        } else {
            val firstParams = builder.productDetailsParamsList[0]
            for (index in 0 until builder.productDetailsParamsList.size) {
                val params = builder.productDetailsParamsList[index]
                    ?: throw IllegalArgumentException("ProductDetailsParams cannot be null.")
                if (index != 0 &&
                    params.productDetails.productType != firstParams.productDetails.productType &&
                    params.productDetails.productType != "play_pass_subs"
                ) {
                    throw IllegalArgumentException("All products should have same ProductType.")
                }
            }
            val packageName = firstParams.productDetails.parsedJson.optString("packageName")
            for (params in builder.productDetailsParamsList) {
                if (firstParams.productDetails.productType != "play_pass_subs" &&
                    params.productDetails.productType != "play_pass_subs" &&
                    packageName != params.productDetails.parsedJson.optString("packageName")
                ) {
                    throw IllegalArgumentException("All products must have the same package name.")
                }
            }
        }
        val flowParams = BillingFlowParams(0.toByte())
        flowParams.hasPackageName = hasSkuDetails &&
            !builder.skuDetailsList[0].parsedJson.optString("packageName").isEmpty() ||
            hasProductDetailsParams &&
            !builder.productDetailsParamsList[0].productDetails.parsedJson.optString("packageName").isEmpty()
        flowParams.obfuscatedAccountId = builder.obfuscatedAccountId
        flowParams.obfuscatedProfileId = builder.obfuscatedProfileId
        val updateParamsBuilder = builder.subscriptionUpdateParams
        // Because of the second operand, this reduces to whether the old purchase token is
        // non-empty.
        val hasOldPurchaseToken =
            !(TextUtils.isEmpty(updateParamsBuilder.oldPurchaseToken) && TextUtils.isEmpty(null))
        val hasOriginalTransactionId = !TextUtils.isEmpty(updateParamsBuilder.originalExternalTransactionId)
        if (hasOldPurchaseToken && hasOriginalTransactionId) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        // If neither value is given, this throws unless the update params allow empty, so a plain
        // purchase needs allowEmpty.
        if (!updateParamsBuilder.allowEmpty && !hasOldPurchaseToken && !hasOriginalTransactionId) {
            throw IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.")
        }
        val updateParams = BillingFlowParams.SubscriptionUpdateParams(0.toByte())
        updateParams.oldPurchaseToken = updateParamsBuilder.oldPurchaseToken
        updateParams.replaceProrationMode = 0
        updateParams.replacementMode = 0
        updateParams.originalExternalTransactionId = updateParamsBuilder.originalExternalTransactionId
        flowParams.subscriptionUpdateParams = updateParams
        val skuList = builder.skuDetailsList
        flowParams.skuDetailsList = if (skuList != null) ArrayList(skuList) else ArrayList()
        flowParams.vrPurchaseFlow = false
        val productParams = builder.productDetailsParamsList
        flowParams.productDetailsParamsList = if (productParams != null) {
            ImmutableListCompat.copyOf(productParams)
        } else {
            ImmutableListCompat.of()
        }
        try {
            connectionState.postValue(BillingState.Purchasing)
            val result = billingClient.launchBillingFlow(activity, flowParams)
            // A non-OK launch result becomes Error.PurchaseFlow only if IabBillingClientException
            // is an IabException.
            if (result.responseCode != 0) {
                throw IabBillingClientException(result.responseCode, result.debugMessage)
            }
        } catch (e: IabException) {
            connectionState.postValue(BillingState.Error.PurchaseFlow)
        }
    }

    private fun handlePurchases(billingResult: BillingResult, purchases: List<Purchase>) {
        scope.launch(Dispatchers.IO) {
            // The lock keeps batches of purchases from being processed at the same time. The list
            // is posted even when the response code is not OK.
            mutex.withLock {
                if (billingResult.responseCode == 0) {
                    purchases.forEach { handlePurchase(it) }
                }
            }
            purchasesFlow.postValue(purchases)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Obtain the lifecycle's coroutine scope, creating and registering it on first use
        val lifecycle = owner.lifecycle
        var lifecycleScope: LifecycleCoroutineScope
        // The compare-and-set loop makes sure exactly one scope is registered per lifecycle, even
        // if calls race. A loser of the race reuses the winner's scope.
        while (true) {
            val existing = lifecycle.internalScopeRef.get() as LifecycleCoroutineScopeImpl?
            if (existing != null) {
                lifecycleScope = existing
                break
            }
            val newScope = LifecycleCoroutineScopeImpl(lifecycle, SupervisorJob() + Dispatchers.Main.immediate)
            if (lifecycle.internalScopeRef.compareAndSet(null, newScope)) {
                newScope.register()
                lifecycleScope = newScope
                break
            }
        }
        Logger.i(TAG, "created")
        scope = lifecycleScope
        // scope is lateinit and set just before this call. Any listener that fires before onCreate
        // would throw when it uses scope.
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
        // The old client is closed before the new one is created, so a stale connection cannot
        // keep delivering callbacks. The retry counters are not reset here.
        billingClient.endConnection()
        billingClient = clientFactory(context, purchasesListener, setupListener)
        connect()
    }

    private suspend fun handlePurchase(purchase: Purchase): PurchaseStatus {
        // A purchase state of 4 marks a pending purchase, anything else counts as purchased
        val purchaseState = if (purchase.parsedJson.optInt("purchaseState", 1) != 4) 1 else 2
        if (purchaseState != 1) {
            Logger.v(TAG, "pending purchase: $purchase")
            return PurchaseStatus.PENDING
        }
        try {
            // A missing "acknowledged" field defaults to true, so such a purchase is treated as
            // already handled and is never registered.
            if (purchase.parsedJson.optBoolean("acknowledged", true)) {
                Logger.v(TAG, "purchase already acknowledged: $purchase")
                return PurchaseStatus.HANDLED
            }
            val accountId = purchase.parsedJson.optString("obfuscatedAccountId")
            val profileId = purchase.parsedJson.optString("obfuscatedProfileId")
            // optString returns a non-null string, so this check never yields null and identifiers
            // are always built.
            val accountIdentifiers = if (accountId == null && profileId == null) {
                null
            } else {
                AccountIdentifiers(accountId, profileId)
            }
            val licenseKey = accountIdentifiers?.obfuscatedAccountId
            // Registration still goes ahead with an empty license key; the empty key is only
            // logged.
            if (licenseKey.isNullOrEmpty()) {
                Logger.w(TAG, "Empty license key for purchase of: $purchase")
            }
            connectionState.postValue(BillingState.RegisteringPurchase)
            storage.registerPurchase(
                purchase.products.first(),
                licenseKey ?: "",
                purchase.originalJson,
                purchase.signature
            )
            Logger.i(TAG, "iapsconnector done")
            // This requires purchasesResult to already contain this product. If it is null, the !!
            // throws; if the product is missing, first throws. Neither is caught by the
            // IAPsException handler.
            val product = purchasesResult.value!!.first { it.id == purchase.products.first() }
            // Subscriptions are acknowledged and everything else is consumed. Consuming lets a
            // one-time product be bought again.
            if (product.productDetails.productType == "subs") {
                val paramsBuilder = AcknowledgePurchaseParams.Builder(0.toByte())
                val json = purchase.parsedJson
                // The purchase token comes from "token", or from "purchaseToken" when "token" is
                // absent.
                paramsBuilder.purchaseToken = json.optString("token", json.optString("purchaseToken"))
                val purchaseToken = paramsBuilder.purchaseToken
                    ?: throw IllegalArgumentException("Purchase token must be set")
                val params = AcknowledgePurchaseParams(0.toByte())
                params.purchaseToken = purchaseToken
                // The callback result is ignored, so a failed acknowledgement still reports
                // HANDLED.
                suspendCoroutine<Unit> { continuation ->
                    billingClient.acknowledgePurchase(params) { continuation.resume(Unit) }
                }
            } else {
                consumePurchase(purchase)
            }
            return PurchaseStatus.HANDLED
        } catch (e: IAPsException) {
            Logger.e(TAG, "IAPS update failure", e)
            return PurchaseStatus.ERROR
        }
    }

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
        // Products are refreshed even after a failed purchase query. Failure states like
        // Error.Connection are allowed by refreshProducts.
        refreshProducts()
    }

    private suspend fun queryProductDetails(productType: String, productIds: List<String>): List<ProductDetails> {
        try {
            // An empty id list returns early, because the builder below rejects an empty product
            // list.
            if (productIds.isEmpty()) {
                Logger.w(TAG, "Empty list of products supplied for query")
                return emptyList()
            }
            val products = productIds.map { productId ->
                val productBuilder = QueryProductDetailsParams.Product.Builder(0.toByte())
                productBuilder.productType = productType
                productBuilder.productId = productId
                if ("first_party" == productBuilder.productType) {
                    throw IllegalArgumentException("Serialized doc id must be provided for first party products.")
                }
                if (productBuilder.productId == null) {
                    throw IllegalArgumentException("Product id must be provided.")
                }
                if (productBuilder.productType == null) {
                    throw IllegalArgumentException("Product type must be provided.")
                }
                QueryProductDetailsParams.Product(productBuilder)
            }
            val paramsBuilder = QueryProductDetailsParams.Builder(0.toByte())
            if (products.isEmpty()) {
                throw IllegalArgumentException("Product list cannot be empty.")
            }
            val productTypes = HashSet<String>()
            for (product in products) {
                if ("play_pass_subs" != product.productType) {
                    productTypes.add(product.productType)
                }
            }
            // play_pass_subs is left out of the type set, so it may be mixed with one other type.
            if (productTypes.size > 1) {
                throw IllegalArgumentException("All products should be of the same product type.")
            }
            paramsBuilder.productList = ImmutableListCompat.copyOf(products)
            val params = QueryProductDetailsParams(paramsBuilder)
            val result = suspendCoroutine<ProductDetailsQueryResult> { continuation ->
                billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                    continuation.resume(ProductDetailsQueryResult(billingResult, productDetailsList))
                }
            }
            val billingResult = result.billingResult
            // A non-OK response is turned into an exception so the catch below can map the code to
            // a connection state and return an empty list.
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
     * queryPurchases holds the mutex, and handlePurchases only launches a new coroutine that takes
     * the same lock. That coroutine therefore waits until this query has released the lock, which
     * avoids a deadlock.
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
        // Subscriptions are queried only when the device reports the feature. Otherwise only
        // in-app purchases and their details are returned.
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
            // Both lists are handed over under the in-app billing result, which the code has
            // already checked is OK.
            handlePurchases(inappResult.billingResult, purchases)
        } else {
            // With no purchases, the state goes straight to Ready. Otherwise, handling the
            // purchases moves it through RegisteringPurchase.
            connectionState.postValue(BillingState.Ready)
        }
        purchases
    }

    private suspend fun queryPurchasesResult(productType: String): PurchaseResult =
        suspendCoroutine { continuation ->
            val paramsBuilder = QueryPurchasesParams.Builder(0.toByte())
            paramsBuilder.productType = productType
            val client = billingClient
            if (paramsBuilder.productType == null) {
                throw IllegalArgumentException("Product type must be set")
            }
            client.queryPurchasesAsync(QueryPurchasesParams(paramsBuilder)) { billingResult, purchases ->
                continuation.resume(PurchaseResult(billingResult, purchases))
            }
        }

    suspend fun queryProducts(): List<Product> {
        val products = ArrayList<Product>()
        var succeeded = false
        try {
            val productConfigs = storage.fetchProducts()
            // Every kind except CONTINUOUS is queried as "inapp"; the remaining keys are queried
            // as "subs".
            val inappIds = productConfigs.mapNotNull { (key, config) ->
                if (ProductKind.from(config.kind) == ProductKind.CONTINUOUS) null else key
            }
            val subsIds = (productConfigs.keys - inappIds).toList()
            val inappDetails = queryProductDetails("inapp", inappIds)
            val allDetails = inappDetails + queryProductDetails("subs", subsIds)
            // A configured product without matching store details is skipped silently. The result
            // keeps the order of productConfigs.
            productConfigs.mapNotNull { (key, config) ->
                allDetails.firstOrNull { it.productId == key }?.let { products.add(Product(key, config, it)) }
            }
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
        // Ready is posted only when no exception was caught; after an error, the error state
        // posted above stays.
        if (succeeded) {
            connectionState.postValue(BillingState.Ready)
        }
        return products
    }

    private suspend fun consumePurchase(purchase: Purchase) {
        Logger.d(TAG, "consuming purchase... $purchase")
        val paramsBuilder = ConsumeParams.Builder(0.toByte())
        val json = purchase.parsedJson
        paramsBuilder.purchaseToken = json.optString("token", json.optString("purchaseToken"))
        val params = paramsBuilder.build()
        val deferred = CompletableDeferred<ConsumeResult>()
        billingClient.consumeAsync(params, DeferredConsumeResponseListener(deferred))
        val billingResult = deferred.await().billingResult
        if (billingResult.responseCode != 0) {
            throw IabBillingClientException(billingResult.responseCode, billingResult.debugMessage)
        }
        Logger.d(TAG, "Purchase consumed: $purchase")
    }

    class PurchaseResult(val billingResult: BillingResult, val purchases: List<Purchase>) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PurchaseResult) return false
            return billingResult == other.billingResult && purchases == other.purchases
        }

        /**
         * Combines the two hashes with the usual 31 multiplier, consistent with equals.
         */
        override fun hashCode(): Int = billingResult.hashCode() * 31 + purchases.hashCode()

        override fun toString() =
            "PurchaseResult(billingResult=$billingResult, purchases=$purchases)"
    }

    enum class PurchaseStatus {
        HANDLED,
        PENDING,
        ERROR
    }

    companion object {
        private const val TAG = "IabManager"
        private const val INITIAL_RETRY_DELAY_MS = 1000
    }
}
