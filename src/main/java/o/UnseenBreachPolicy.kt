/*
 * Single-method interface, so a lambda can supply the due check.
 */
package o

/** Decides whether the unseen-breach check of UnseenBreachChecker is due now. */
fun interface UnseenBreachPolicy {
    fun shouldCheck(): Boolean
}
