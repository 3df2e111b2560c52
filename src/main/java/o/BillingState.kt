/*
 * A closed set of states: plain objects for the normal steps and a nested sealed Error family, so
 * a when over BillingState can cover every case without an else.
 */
package o

/** States of the in-app billing connection and purchase flow that IabManager posts. */
sealed class BillingState {
    object Disconnected : BillingState()

    object Connecting : BillingState()

    object Ready : BillingState()

    object LoadingProducts : BillingState()

    object Purchasing : BillingState()

    object RegisteringPurchase : BillingState()

    sealed class Error : BillingState() {
        /** The billing service or the network could not be reached. */
        object Connection : Error()

        /** Billing is not available on this device (no Play Store, or the feature is missing). */
        object Unavailable : Error()

        /** The IAP server failed. */
        object Iaps : Error()

        /** The purchase flow failed. */
        object PurchaseFlow : Error()
    }

    companion object {
        /** Maps a Play billing response code; OK is Ready. */
        fun fromResponseCode(code: Int): BillingState = when (code) {
            0 -> Ready
            // SERVICE_TIMEOUT, SERVICE_DISCONNECTED, SERVICE_UNAVAILABLE, NETWORK_ERROR
            -3, -1, 2, 12 -> Error.Connection
            // FEATURE_NOT_SUPPORTED, BILLING_UNAVAILABLE
            -2, 3 -> Error.Unavailable
            else -> Error.PurchaseFlow
        }
    }
}
