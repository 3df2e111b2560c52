/*
 * Inline wrapper around an Int naming text granularities from NONE (0) to SENTENCES (3); the
 * constructor is public, so other values can exist, and toString prints "Invalid" for them.
 */
package o

@kotlin.jvm.JvmInline
value class TextGranularity(val value: Int) {
    companion object {
        val NONE: TextGranularity = TextGranularity(0)
        val CHARACTERS: TextGranularity = TextGranularity(1)
        val WORDS: TextGranularity = TextGranularity(2)
        val SENTENCES: TextGranularity = TextGranularity(3)
    }

    override fun toString() =
        when (value) {
            NONE.value -> "None"
            CHARACTERS.value -> "Characters"
            WORDS.value -> "Words"
            SENTENCES.value -> "Sentences"
            else -> "Invalid"
        }
}
