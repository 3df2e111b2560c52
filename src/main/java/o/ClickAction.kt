/*
 * Single-method fun interface, so a Kotlin lambda can be passed where one is expected.
 */
package o

/** The action a confirm button runs before its dialog closes (ConfirmClickListener). */
fun interface ClickAction {
    fun perform()
}
