/*
 * Two separate callbacks, one for each outcome, instead of a boolean.
 */
package app

/** Host of the subscription-expired screen, told whether the subscription is valid again. */
interface SubscriptionStateListener {
    fun onSubscriptionValid()
    fun onSubscriptionInvalid()
}
