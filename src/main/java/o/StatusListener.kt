/*
 * Callback pair: onSuccess when the set-up passed, onFailure otherwise.
 */
package o

/** A host of the user-init screen that is told how the IdP user set-up went. */
interface StatusListener {
    fun onSuccess()

    fun onFailure()
}
