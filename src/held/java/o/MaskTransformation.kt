package o

/**
 * A [TextTransform] which converts the input into a string where every character is
 * replaced with [mask].
 *
 * @param mask Char to be used as a character mask.
 */
class MaskTransformation(val mask: Char = '\u2022') : TextTransform {

    /**
     * The output keeps the input's length, so identity offset mapping stays valid. For example,
     * "abc" becomes three mask chars, and empty text stays empty.
     */
    override fun filter(text: AnnotatedString): TransformedText = TransformedText(
        AnnotatedString(mask.toString().repeat(text.text.length)),
        OffsetMappingMode.identity
    )

    /**
     * Equality depends only on the mask character.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaskTransformation) return false

        return mask == other.mask
    }

    override fun hashCode(): Int {
        return mask.hashCode()
    }
}
