/*
 * Holds a start and an end anchor plus a boolean flag. Each anchor stores a text direction, an
 * integer offset and a Long id. Both classes compare, hash and print by all of their fields.
 */
package o

import androidx.compose.ui.text.style.ResolvedTextDirection as AnchorDirection

class AnchorPair {
    /**
     * start and end must be assigned before equals, hashCode or toString runs, because reading an
     * unset lateinit property throws.
     */
    lateinit var start: AnchorInfo
    lateinit var end: AnchorInfo
    var flag: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnchorPair) return false

        if (start != other.start) return false
        if (end != other.end) return false
        if (flag != other.flag) return false

        return true
    }

    /**
     * The hash changes when start, end or flag change, so an instance must not be mutated while it
     * sits in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + if (flag) 1 else 0
        return result
    }

    override fun toString(): String {
        return "setContentInsetsRelative(RegexUtil\$CheckedPatternSyntaxException=$start, read=$end, FormatUtil\$IllegalFormatConversionCategoryException=$flag)"
    }

    class AnchorInfo {
        /**
         * direction and selectableId are private and never reassigned inside this class, so
         * instances can differ only through offset.
         */
        private var direction: AnchorDirection = AnchorDirection.Ltr
        private var selectableId: Long = 0
        var offset: Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AnchorInfo) return false

            // Enum constants are singletons, so comparing references is enough here.
            if (direction !== other.direction) return false
            if (offset != other.offset) return false
            if (selectableId != other.selectableId) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines direction, offset and selectableId.
            var result = direction.hashCode()
            result = 31 * result + offset.hashCode()
            result = 31 * result + selectableId.hashCode()
            return result
        }

        override fun toString(): String {
            return "AnchorInfo(direction=$direction, offset=$offset, selectableId=$selectableId)"
        }
    }
}
