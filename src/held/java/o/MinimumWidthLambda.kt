/*
 * Forwards its captured values and the render context to Overlay.applyDraw after remapping bits of
 * the captured flags; the changed argument is not used.
 */
package o

internal class MinimumWidthLambda(
    val flag: Boolean,
    val function: () -> Unit,
    val width: () -> Float,
    val size: Long,
    val flags: Int
) : (RenderContext, Number) -> Unit {
    public override fun invoke(context: RenderContext, changed: Number) {
        val enabled = this.flag
        val callback = this.function
        val widthProvider = this.width
        val sizeValue = this.size
        // Bit 0 is always set before masking. For example, flags 0 gives updated 1, lowBits and
        // highBits are both 0, and 1 is forwarded.
        val updated = this.flags or 1
        val lowBits = 0x12492492 and updated
        val highBits = 0x24924924 and updated
        // Remaps the paired change-tracking bits before forwarding the flags.
        Overlay.applyDraw(
            enabled, callback, widthProvider, sizeValue, context,
            (updated and 0xc9249249.toInt()) or ((highBits shr 1) or lowBits) or ((lowBits shl 1) and highBits)
        )
    }
}
