/*
 * Has only a success method; no failure callback is declared.
 */
package app

/** Told when a licence purchase or re-check has gone through. */
interface PurchaseCallbacks {
    fun onSuccess()
}
