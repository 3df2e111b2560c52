package o

import androidx.compose.ui.geometry.Offset

/**
 * Describes how to get from one offset to another.
 */
interface OffsetMapper {
    /**
     * Given an offset in the parent, return the equivalent offset in the child.
     */
    fun mapFromParent(offset: Offset): Offset

    /**
     * Given an offset in the child, return the equivalent offset in the parent.
     */
    fun mapToParent(offset: Offset): Offset
}
