/*
 * A command that sets the buffer selection after clamping both ends into the text.
 */
package o

import kotlin.ranges.coerceIn

data class SetSelectionCommand(val start: Int, val end: Int) : TextEditCommand {
    override fun applyTo(buffer: TextEditBuffer) {
        // Both ends are clamped to 0..length. For example, start -3 on text of length 4 becomes 0,
        // and 9 becomes 4.
        val clampedStart: Int = this.start.coerceIn(0, buffer.content.length())
        val clampedEnd: Int = this.end.coerceIn(0, buffer.content.length())
        // The smaller end is always passed first. For example, (5, 2) on length 4 clamps to (4,
        // 2), and the selection is then set as (2, 4).
        if (clampedStart < clampedEnd) {
            buffer.setSelection(clampedStart, clampedEnd)
        } else {
            buffer.setSelection(clampedEnd, clampedStart)
        }
    }
}
