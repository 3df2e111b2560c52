/*
 * Callback that does nothing when called, with a single shared INSTANCE provided for reuse.
 */
package o

internal class TrimMemoryNoOp : () -> Unit {
    override fun invoke() = Unit

    companion object {
        @JvmField
        val INSTANCE = TrimMemoryNoOp()
    }
}
