/*
 * Forwards each invoke to the wrapped no-argument action, nothing more.
 */
package o

internal class ResultReceiverWrapper(
    private val read: () -> Unit
) : () -> Unit {
    override fun invoke() {
        this.read.invoke()
    }
}
