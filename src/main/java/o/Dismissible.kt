/*
 * One method only, so a holder can close the dialog without knowing its type.
 */
package o

/** A shown dialog its owner can take down (WaitingDialog). */
interface Dismissible {
    fun dismiss()
}
