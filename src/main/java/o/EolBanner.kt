/*
 * State is a fun interface, so a lambda can supply the refresh action.
 */
package o

/** The end-of-life banner of the purchase screen: its state, refreshed on a purchase, and whether the user may dismiss it. */
class EolBanner(val state: State, val isDismissable: Boolean) {
    fun interface State {
        fun refresh()
    }
}
