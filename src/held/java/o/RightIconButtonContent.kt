/*
 * Composable content for a right icon button that resolves R.color.operator_color and passes it,
 * the string and derived flags to FocusRequesterElement.
 */
package o

/**
 * Content of the right icon button.
 */
internal class RightIconButtonContent(
    private val changed: Int,
    private val bits: Int,
    private val stringResId: String
) :
    Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Skips to the group end only when (p2 and 0xb) equals 2 and the composer is skipping.
        when {
            ((p2 and 0xb) == 2 && p1.skipping) -> p1.skipToGroupEnd()
            else -> {
                val composer = p1
                // The flags are bits and 0x70 with bit 8 set; for example, bits 0x35 gives 0x38.
                FocusRequesterElement.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(
                    changed.changedBits(composer, bits and 0xe), stringResId,
                    null, ContentColors.resolve(R.color.operator_color, composer), composer,
                    bits and 0x70 or 8, 0b100
                )
            }
        }
    }

}
