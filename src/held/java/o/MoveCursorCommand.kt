/*
 * Moves the cursor by a count of characters found by a character BreakIterator, so a letter with a
 * combining accent counts as one step. Any selection first collapses to its start.
 */
package o

import java.text.BreakIterator

/**
 * A [MoveCommand] to move the cursor by [amount] characters.
 */
data class MoveCursorCommand(private val amount: Int) : MoveCommand {
    override fun applyMove(at: TextEditBuffer) {
        // A selection is collapsed to its start before moving
        if ((if (at.selectionStart != at.selectionEnd) -1 else at.selectionEnd) == -1) {
            at.setSelection(at.selectionStart, at.selectionStart)
        }
        var end = at.selectionStart
        val string = at.toString()
        if (amount > 0) {
            repeat(amount) {
                val iterator = BreakIterator.getCharacterInstance()
                iterator.setText(string)
                val nextIndex = iterator.following(end)
                // At either end of the text the iterator returns -1, and return@repeat only skips
                // this step. So with text "ab", cursor 0 and amount 5, the cursor stops at 2.
                if (nextIndex == -1) {
                    return@repeat
                } else {
                    end = nextIndex
                }
            }
        } else {
            // An amount of zero also lands here and does not move the collapsed cursor.
            repeat(-amount) {
                val iterator = BreakIterator.getCharacterInstance()
                iterator.setText(string)
                val nextIndex = iterator.preceding(end)
                if (nextIndex == -1) {
                    return@repeat
                } else {
                    end = nextIndex
                }
            }
        }

        at.setSelection(end, end)
    }
}
