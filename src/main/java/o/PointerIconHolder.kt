/*
 * Wraps a platform PointerIcon so it can be used as a Compose pointer icon, with equality and
 * hashing taken only from the wrapped icon.
 */
package o

import android.view.PointerIcon
import androidx.compose.ui.input.pointer.PointerIcon as PointerIconType

internal class PointerIconHolder(var pointerIcon: PointerIcon) : PointerIconType {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Matches the exact class, so an instance of a subclass never compares equal.
        if (javaClass != other?.javaClass) return false
        other as PointerIconHolder
        return pointerIcon == other.pointerIcon
    }

    override fun hashCode(): Int {
        return pointerIcon.hashCode()
    }

    override fun toString(): String {
        return "AndroidPointerIcon(pointerIcon=$pointerIcon)"
    }
}
