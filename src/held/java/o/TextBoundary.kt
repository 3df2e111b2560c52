/*
 * Finds character boundaries before or after an offset. It uses the emoji helper's answer when the
 * helper is ready and its data has loaded, and falls back to the JDK character BreakIterator
 * otherwise.
 */
package o

import java.text.BreakIterator

internal fun previousBoundary(str: String, at: Int): Int {
    val emojiBoundary = emojiHelper()?.let {
        // Looks up from the character just before at, clamped so at = 0 stays 0; a result of -1
        // counts as no answer.
        it.emojiStartAt(str, maxOf(0, at - 1))?.let { boundary ->
            if (boundary == -1) null else boundary
        }
    }
    if (emojiBoundary != null) return emojiBoundary

    val boundary = BreakIterator.getCharacterInstance()
    boundary.setText(str)
    // preceding gives BreakIterator.DONE when no boundary lies before at.
    return boundary.preceding(at)
}

internal fun followingBoundary(str: String, at: Int): Int {
    val emojiBoundary = emojiHelper()?.let {
        it.emojiEndAt(str, at)?.let { boundary ->
            if (boundary == -1) null else boundary
        }
    }
    if (emojiBoundary != null) return emojiBoundary
    val boundary = BreakIterator.getCharacterInstance()
    boundary.setText(str)
    return boundary.following(at)
}

private fun emojiHelper(): EmojiHelper? {
    if (EmojiHelper.isReady()) {
        val helper = EmojiHelper.instance()
        // 1 means the emoji data finished loading successfully
        if (helper.loadState() == 1) {
            return helper
        }
    }
    return null
}
